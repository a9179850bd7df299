/*
 * Key strings for text size, plus a mutable TEXT_SIZE that stays 0 until code assigns it.
 */
package com.miveren.qixin.utils.constant;

public class FontConstants {

	private static final String TAG = "FontConstants";

	public static final String FONTS_SIZE_CONSTANT = "text_size";

	public static final String FONTS_SIZE_CONSTANT_TEMP = "text_size_temp";
	
	public static int TEXT_SIZE;
	
}
