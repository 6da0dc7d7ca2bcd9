/*
 * Helpers shared by the screens: date formatting, counting calendar days up to today, trimming
 * trailing whitespace, checking the network with an optional alert dialog, alerts from background
 * threads, toasts, and reading the app's version name.
 */
package com.lorvilor.ihackernews.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.constants.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static String formattedDateStringWithoutTime(Date date) {
		return dateToString(Constants.kShowDateFormat, date);
	}

	public static String dateToString(String format, Date date) {
		// A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
		// is ever shared between threads.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * Calendar days from the given time (in milliseconds) to today: 0 for a time earlier today.
	 */
	public static long getDayDiff(long time) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		long days = 0;
		// The earlier date moves forward one day at a time until its year and day of year reach
		// today's. For example, a time on 30 December seen on 1 January counts 31 December, then 1
		// January, giving 2.
		while (then.get(Calendar.YEAR) < now.get(Calendar.YEAR) || then.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR)) {
			then.add(Calendar.DAY_OF_YEAR, 1);
			days++;
		}
		return days;
	}

	public static CharSequence trimTrailingWhitespace(CharSequence source) {
		int end = source.length();
		// The loop walks back from the end past whitespace. For example, "ab \n" gives "ab", and
		// an empty or all-whitespace input gives an empty sequence.
		while (end > 0 && Character.isWhitespace(source.charAt(end - 1))) {
			end--;
		}
		return source.subSequence(0, end);
	}

	/**
	 * Tells the user when there is no connection, if showAlert is set.
	 */
	public static boolean isNetworkConnected(Context context, boolean showAlert) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// A null active network counts as no connection.
		boolean connected = network != null && network.isConnected();
		if (!connected && showAlert) {
			alert(context, context.getString(R.string.no_network_msg));
		}
		return connected;
	}

	public static void alert(Context context, String message) {
		// With a null listener, the OK button only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * For callbacks off the main thread; a detached screen (no activity) is not told.
	 */
	public static void showAlertOnMainThread(final Activity activity, final String message) {
		if (activity != null) {
			// The dialog is posted to the main thread, because a caller on a request thread cannot
			// show it directly.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alert(activity, message);
				}
			});
		}
	}

	public static void showToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, an empty version name is returned.
			return "";
		}
	}
}
