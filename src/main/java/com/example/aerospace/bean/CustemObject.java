package com.example.aerospace.bean;

/**
 * 发布页的自定义对象
 */
public class CustemObject {
}
