package com.lanribex.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens screens and shows short messages.
 */
public class UIHelper {

	public static void toActivityCommon(Context context, Class<?> clazz) {
		// context should be an activity, since FLAG_ACTIVITY_NEW_TASK is not set.
		context.startActivity(new Intent(context, clazz));
	}

	/**
	 * obj goes into the "obj" extra, where the detail screens read the device as JSON.
	 */
	public static void toActivityCommon(Context context, Class<?> clazz, String obj) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("obj", obj);
		context.startActivity(intent);
	}

	public static void ToastMessage(Context context, String msg) {
		// Call this from a thread with a looper, normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
