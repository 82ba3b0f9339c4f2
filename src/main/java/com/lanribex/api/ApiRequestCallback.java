package com.lanribex.api;

/**
 * Answer of an ApiManage call, delivered on the main thread: the parsed value, or the server's
 * message (or the network's) when the call was refused or failed.
 */
public interface ApiRequestCallback<T> {

	/**
	 * Can receive null when the answer carries no data.
	 */
	void onSuccess(T result);

	void onFailure(String result);
}
