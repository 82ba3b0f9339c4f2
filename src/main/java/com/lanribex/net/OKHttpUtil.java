/*
 * Wraps one shared OkHttp client to send GET, POST, PUT and DELETE requests with JSON, form, file
 * or query-string payloads, and hands each result to an HttpRequestCallback on the thread the
 * helper was built on. Every public request method builds a body or query string and then calls
 * execute. execute checks connectivity, merges headers, tags the request with Base's tag and
 * enqueues it. Responses arrive on OkHttp's worker threads and are reposted through mDelivery,
 * which also drives Base's loading indicator when showLoad is set, while cancelTag uses the same
 * tag to stop queued or running calls.
 */
package com.lanribex.net;

import android.net.Uri;
import android.os.Handler;

import com.lanribex.Base;
import com.lanribex.utils.LibUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**网络框架*/
public class OKHttpUtil{
	private static OKHttpUtil instance;

	public static final MediaType jsonContentType = MediaType.parse("application/json; charset=utf-8");
	public static final MediaType fileContentType = MediaType.parse("application/octet-stream");

	/**
	 * Used by every request except postNoRetry, which derives its own client from this one.
	 */
	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;
	/**
	 * Values for execute's method_type; any other value makes execute return null without sending
	 * anything.
	 */
	public static final int GET = 0x00;
	public static final int POST = 0x01;
	public static final int DELETE = 0x02;
	public static final int PUT = 0x03;

	public OKHttpUtil()
	{
		// All three timeouts are 100 seconds, and clients derived through newBuilder keep them.
		mOkHttpClient = new OkHttpClient.Builder()
				.readTimeout(100, TimeUnit.SECONDS)
				.writeTimeout(100, TimeUnit.SECONDS)
				.connectTimeout(100, TimeUnit.SECONDS).build();
		// new Handler() binds to the Looper of the creating thread, so the first getInstance call
		// needs a thread with a Looper, normally the main thread, and every callback later runs
		// there.
		mDelivery = new Handler();
	}

	/**单例*/
	public static OKHttpUtil getInstance()
	{
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both passed the outer one from each building an instance.
		if (instance == null) {
			synchronized (OKHttpUtil.class) {
				if (instance == null) {
					instance = new OKHttpUtil();
				}
			}
		}
		return instance;
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/**按tag取消请求*/
	public void cancelTag(Object tag)
	{
		// Waiting calls and in-flight calls are held in separate dispatcher lists, so both are
		// scanned; tag must not be null because equals is called on it.
		for (Call call : mOkHttpClient.dispatcher().queuedCalls())
		{
			if (tag.equals(call.request().tag()))
			{
				call.cancel();
			}
		}
		for (Call call : mOkHttpClient.dispatcher().runningCalls())
		{
			if (tag.equals(call.request().tag()))
			{
				call.cancel();
			}
		}
	}

	/**get*/
	public Call get(String url, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		return get(url, null, null, showLoad, httpRequestCallback);
	}

	/**g请求*/
	public Call get(String url, Map<String, String> param, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		url = addQueryForUrl(url, param);
		return execute(url, GET, null, header, showLoad, mOkHttpClient, httpRequestCallback);
	}

	/**p请求*/
	public Call post(String url, String jsonString, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		return post(url, jsonString, null, showLoad, httpRequestCallback);
	}

	/**p请求*/
	public Call post(String url, String jsonString, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		RequestBody body = RequestBody.create(jsonContentType, jsonString);
		return execute(url, POST, body, header, showLoad, mOkHttpClient, httpRequestCallback);
	}

	/**p请求,连接失败不重试*/
	public Call postNoRetry(String url, String jsonString, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		RequestBody body = RequestBody.create(jsonContentType, jsonString);
		// A new client is built on each call with connection-failure retry turned off, keeping the
		// other settings of the shared client.
		OkHttpClient noRetryClient = mOkHttpClient.newBuilder().retryOnConnectionFailure(false).build();
		return execute(url, POST, body, header, showLoad, noRetryClient, httpRequestCallback);
	}

	/**上传文件*/
	public Call postFile(String url, File file, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		return postFile(url, file, null, showLoad, httpRequestCallback);
	}

	/**上传文件*/
	public Call postFile(String url, File file, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		// The file is sent as one raw octet-stream body, not as a multipart form.
		RequestBody body = RequestBody.create(fileContentType, file);
		return execute(url, POST, body, header, showLoad, mOkHttpClient, httpRequestCallback);
	}

	/**表单请求*/
	public Call postForm(String url, Map<String, String> params, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		return postForm(url, params, null, showLoad, httpRequestCallback);
	}

	/**表单请求*/
	public Call postForm(String url, Map<String, String> data, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		// A null data map yields an empty form body that is still sent as a POST.
		FormBody.Builder requestbuilder = new FormBody.Builder();
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet())
			{
				requestbuilder.add(entry.getKey(), entry.getValue());
			}
		}
		return execute(url, POST, requestbuilder.build(), header, showLoad, mOkHttpClient, httpRequestCallback);
	}


	/**delete请求*/
	public Call delete(String url, Map<String, String> param, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		url = addQueryForUrl(url, param);
		return execute(url, DELETE, null, header, showLoad, mOkHttpClient, httpRequestCallback);
	}

	/**带body的delete请求*/
	public Call deleteBody(String url, String content, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		RequestBody body = RequestBody.create(jsonContentType, content);
		return execute(url, DELETE, body, header, showLoad, mOkHttpClient, httpRequestCallback);
	}


	public Call put(String url, Map<String, String> param, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		url = addQueryForUrl(url, param);
		return execute(url, PUT, null, header, showLoad, mOkHttpClient, httpRequestCallback);
	}

	/**带body的put请求*/
	public Call putBody(String url, String content, Map<String, String> header, boolean showLoad, final HttpRequestCallback httpRequestCallback)
	{
		RequestBody body = RequestBody.create(jsonContentType, content);
		return execute(url, PUT, body, header, showLoad, mOkHttpClient, httpRequestCallback);
	}

	/**请求*/
	public Call execute(String url, int method_type, RequestBody body, Map<String, String> header, boolean showLoad, OkHttpClient okHttpClient, final HttpRequestCallback httpRequestCallback)
	{
		// With no network nothing is sent: the failure callback gets a fixed message and null is
		// returned, so callers must accept a null Call.
		boolean isNetConnect = LibUtil.isNetworkAvailable(Base.getInstance());
		Call call = null;
		if(!isNetConnect){
			sendFailureCallBack("网络异常.", httpRequestCallback, showLoad);
		}else{
			Request.Builder builder = new Request.Builder().url(url)
					.tag(Base.getInstance().getTag());
			// A caller's map is modified in place, and base entries replace caller entries with
			// the same name; getBaseHead returns an empty map here, so the merge only adds
			// anything if it is overridden.
			if (header==null)
			{
				header = getBaseHead();
			}
			else
			{
				header.putAll(getBaseHead());
			}
			if(header!=null){
				for (Map.Entry<String, String> entry : header.entrySet())
				{
					builder.addHeader(entry.getKey(), entry.getValue());
				}
			}
			switch (method_type)
			{
				case GET:
					builder.get();
					break;
				case POST:
					if(body!=null){
						builder.post(body);
					}
					break;
				case DELETE:
					if(body!=null){
						builder.delete(body);
					}else{
						builder.delete();
					}
					break;
				case PUT:
					if(body!=null){
						builder.put(body);
					}else{
						// OkHttp refuses a PUT without a body, so an empty body with no content
						// type is sent instead.
						builder.put(RequestBody.create(null, new byte[0]));
					}
					break;
				default:
					// An unrecognised method_type ends here, before any call is created or any
					// callback is sent.
					return call;
			}
			call = okHttpClient.newCall(builder.build());
			// Posting the show step before enqueue puts it on mDelivery ahead of the result
			// runnable, so the indicator is shown before the callback's hideLoad runs.
			if(showLoad){
				mDelivery.post(new Runnable() {
					@Override public void run() {
						Base.getInstance().showLoad();
					}});
			}
			call.enqueue(new Callback()
			{

				@Override
				public void onResponse(final Response response) throws IOException
				{
					// Only status 200 counts as success; a 201 or 204 response, for example, goes
					// to onFailure with its body text.
					if (response.isSuccessful() && response.code() == 200)
					{
						// The body is read fully on OkHttp's worker thread, and only the resulting
						// string is passed to the delivery handler.
						sendSuccessCallBack(response.body().string(), httpRequestCallback, showLoad);
					}
					else
					{
						sendFailureCallBack(response.body().string(), httpRequestCallback, showLoad);
					}
				}

				@Override
				public void onFailure(final Request request, IOException e)
				{
					// e.getMessage() can be null, so onFailure may receive null.
					sendFailureCallBack(e.getMessage(), httpRequestCallback, showLoad);
				}

			});
		}
		return call;
	}

	/**
	 * Runs the callback and then hides the indicator, both on mDelivery's thread; load should
	 * match the showLoad given to execute so that show and hide calls pair up.
	 */
	protected void sendSuccessCallBack(final String result, final HttpRequestCallback callback, final boolean load) {
		mDelivery.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onSuccess(result);
				if(load){
					Base.getInstance().hideLoad();
				}
			}
		});
	}

	protected void sendFailureCallBack(final String result, final HttpRequestCallback callback, final boolean load)
	{
		mDelivery.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onFailure(result);
				if(load){
					Base.getInstance().hideLoad();
				}
			}
		});
	}


	/**
	 * Keys and values are appended URL-encoded. Example: "a/b" with {x=1, y=a&b} gives
	 * "a/b?x=1&y=a%26b" (order follows the map). A null map returns url unchanged; an empty map only
	 * adds "?".
	 */
	public String addQueryForUrl(String url, Map<String, String> queries)
	{
		if (queries != null) {
			if(!url.contains("?")){
				url += "?";
			}
			for (Map.Entry<String, String> entry : queries.entrySet())
			{
				// A separator is added only when the url does not already end with one, so "a?x=1"
				// with {y=2} becomes "a?x=1&y=2".
				if(!url.endsWith("?") && !url.endsWith("&")){
					url += "&";
				}
				url += String.format("%s=%s", Uri.encode(entry.getKey()), Uri.encode(entry.getValue()));
			}
		}
		return url;
	}

	/**
	 * A fresh map is returned on each call, so headers merged by execute are not shared between
	 * requests.
	 */
	public Map<String, String> getBaseHead()
	{
		return new HashMap<String, String>();
	}

}
