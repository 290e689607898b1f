/*
 * Compile-time constants; because they are static final primitives and strings, Java inlines them
 * into callers, so changing one requires recompiling those callers.
 */
package com.quicksdk.a;

public final class Constants{
	
	public final static String VERSION="2.2.5";
	
	public final static int MODE = 1;
	
	public final static boolean DEBUG = false;
	
	public final static String LOG_TAG = "com_quicksdk";
	
	public final static String DEVICE_ID_KEY = "device_id";
	
	public final static String FLAG_TRUE = "1";
	
	public final static String NULL_STRING = "null";

	public final static String DEFAULT_ERROR_CODE = "30001";

	public final static String LIBRARY_NAME = "BaseLib";
	
}
