/*
 * Declares an empty class with no fields or methods.
 */
package com.example.aerospace.bean;

public class version {
}
