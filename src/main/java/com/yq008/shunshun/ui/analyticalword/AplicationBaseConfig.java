/*
 * Holds mutable static storage paths: an absolute sdcard base, its library subfolder, and the same
 * library path relative to the base.
 */
package com.yq008.shunshun.ui.analyticalword;

public class AplicationBaseConfig {
	// sdcard 的基礎目錄
	public static  String BASE_FILE = "/sdcard/analyticalword/";
	/**
	 * Computed once at class load, so reassigning BASE_FILE later does not change this value.
	 */
	public static  String BASE_WORD_FILE_DIR = BASE_FILE + "library";
	public static  String BASE_WORD_FILE =  "analyticalword/" + "library";
}
