/*
 * Callback receiving the position of a clicked span.
 */
package com.example.aerospace.spannable;

public interface ISpanClick {
    void onClick(int position);
}
