/*
 * Keeps the theme data array in one static field shared across the app.
 */
package com.example.aerospace.app;

import com.example.aerospace.bean.ThemePicModel;

public class CommonShare {

	// 主题数据
	public static ThemePicModel[] arrThemeMode;

}
