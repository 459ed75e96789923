package com.example.aerospace.bean;

/**
 * 被回复的用户
 */
public class User {
}
