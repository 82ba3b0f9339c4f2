/*
 * Downloads a file to SDPATH.SD_PATH while reporting progress. It builds a copy of OKHttpUtil's
 * client with a network interceptor that wraps each response body in ProgressResponseBody, so
 * reading the body reports bytes as they arrive. The file is named after the URL's last path
 * segment. Success and failure are posted to the main thread through handler.
 */
package com.lanribex.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanribex.Base;
import com.lanribex.net.OKHttpUtil;
import com.lanribex.net.ProgressResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update file into SDPATH.SD_PATH through OKHttpUtil's client. Progress is reported
 * on the reading thread; the callback runs on the main thread.
 */
public class DownLoadForUpDate {

	public interface DownLoadCallBack {
		void onsuccess(File file);

		void onfaile(String errMsg);
	}

	/**
	 * Bound to the main looper, so callBack runs on the UI thread whatever thread OkHttp answers
	 * on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void downLoadFile(String url, final ProgressResponseBody.ProgressResponseListener progressListener,
			final DownLoadCallBack callBack) {
		// newBuilder keeps the shared client's settings; the interceptor is added only to this
		// copy, so other requests get no progress wrapping.
		OkHttpClient client = OKHttpUtil.getInstance().getOkHttpClient().newBuilder()
				.addNetworkInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						Response response = chain.proceed(chain.request());
						return response.newBuilder()
								.body(new ProgressResponseBody(response.body(), progressListener)).build();
					}
				}).build();
		// The name is the text after the last '/'; e.g. ".../files/app.apk" gives app.apk, and a
		// URL with no '/' is used whole.
		final File file = new File(SDPATH.SD_PATH, url.substring(url.lastIndexOf('/') + 1));
		client.newCall(new Request.Builder().url(url).tag(Base.getInstance().getTag()).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				fail(callBack, e.getMessage());
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A non-success status reports the response message, and no file is written.
				if (!response.isSuccessful()) {
					fail(callBack, response.message());
					return;
				}
				InputStream in = response.body().byteStream();
				try {
					// FileOutputStream truncates any existing file of the same name.
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						// Both streams are closed even if a read or write fails; that IOException
						// then reaches the catch and is reported.
						out.close();
						in.close();
					}
				} catch (IOException e) {
					fail(callBack, e.getMessage());
					return;
				}
				// Success is posted only after the whole body has been written and both streams
				// closed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onsuccess(file);
					}
				});
			}
		});
	}

	private void fail(final DownLoadCallBack callBack, final String errMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onfaile(errMsg);
			}
		});
	}
}
