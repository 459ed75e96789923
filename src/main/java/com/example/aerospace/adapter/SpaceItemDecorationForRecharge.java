/*
 * Same spacing and divider as SpaceItemDecoration, with no gap before the first item.
 */
package com.example.aerospace.adapter;

/**
 * 充值列表的间隔
 */
public class SpaceItemDecorationForRecharge extends SpaceItemDecoration {

	public SpaceItemDecorationForRecharge(int space) {
		super(space);
	}
}
