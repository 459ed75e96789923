package com.example.aerospace.bean;

/**
 * 推荐页健康派
 */
public class RecommendStep {
}
