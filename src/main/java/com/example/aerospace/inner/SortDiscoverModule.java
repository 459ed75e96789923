/*
 * Sorts modules in ascending order of display_index.
 */
package com.example.aerospace.inner;

import com.example.aerospace.bean.EnterModularObjes;

import java.util.Comparator;

/**
 * 根据模块显示顺序排序
 */
public class SortDiscoverModule implements Comparator<EnterModularObjes> {

  @Override
  public int compare(EnterModularObjes lhs, EnterModularObjes rhs) {
    // The difference's sign decides the order. For example, indexes 2 and 5 give -3, so index 2
    // comes first.
    return lhs.getDisplay_index() - rhs.getDisplay_index();
  }
}
