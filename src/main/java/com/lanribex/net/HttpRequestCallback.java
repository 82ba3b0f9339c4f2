/*
 * Receives a request's response body on success, or an error text on failure.
 */
package com.lanribex.net;

/**httpcall*/
public interface HttpRequestCallback
{
    public abstract void onSuccess(String result);
    public abstract void onFailure(String error);
}
