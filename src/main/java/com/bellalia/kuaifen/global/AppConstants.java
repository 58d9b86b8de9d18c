package com.bellalia.kuaifen.global;

/**
 * Description: App 常量
 */
public class AppConstants {
    // 第一次打开App
    public final static String FIRST_OPEN = "first_open";
}
