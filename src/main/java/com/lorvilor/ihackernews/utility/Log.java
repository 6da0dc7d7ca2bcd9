/*
 * Sends debug, info and error messages to Android's log, under Constants.kAshTag unless a tag is
 * given. Each message goes through String.valueOf, so a null message is logged as the text null
 * instead of failing.
 */
package com.lorvilor.ihackernews.utility;

import com.lorvilor.ihackernews.constants.Constants;

/**
 * Android logging under the app's tag unless another is given.
 */
public class Log {

	public static void d(String msg) {
		d(Constants.kAshTag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(Constants.kAshTag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(Constants.kAshTag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
