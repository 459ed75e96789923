/*
 * Generic in T, so one listener type serves lists of any item class.
 */
package com.example.aerospace.listener;

/**
 * 列表项中的点击回调，带出该项数据和位置
 */
public interface MyOnclickListener<T> {
	void onClick(T t, int position);
}
