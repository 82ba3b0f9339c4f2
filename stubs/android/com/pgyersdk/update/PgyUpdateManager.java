// Stand-in for the Pgyer update service, which no registry here serves: only what the app calls.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update-check address, the manifest's PGYER_UPDATE_URL setting, off the main thread and
 * hands its answer to the listener on the main thread.
 */
public class PgyUpdateManager {

	public static void register(Activity activity, final UpdateManagerListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		final String address;
		try {
			address = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("PGYER_UPDATE_URL");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String answer = fetch(address);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (answer != null)
							listener.onUpdateAvailable(answer);
						else
							listener.onNoUpdateAvailable();
					}
				});
			}
		}).start();
	}

	/** The answer's body, or null when the address can't be asked. */
	private static String fetch(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
