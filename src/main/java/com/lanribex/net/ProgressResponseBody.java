package com.lanribex.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports to the listener each time a part of it has been read.
 */
public class ProgressResponseBody extends ResponseBody {

	public interface ProgressResponseListener {
		/**
		 * Called on the thread that reads the body; done is true once the end has been read.
		 */
		void onResponseProgress(long bytesRead, long contentLength, boolean done);
	}

	private final ResponseBody responseBody;
	private final ProgressResponseListener progressListener;
	private BufferedSource bufferedSource;

	public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener progressListener) {
		this.responseBody = responseBody;
		this.progressListener = progressListener;
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return responseBody.contentLength();
	}

	@Override
	public BufferedSource source() {
		// Wrapped once, so totalBytesRead accumulates over every read of the body.
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
				long totalBytesRead = 0L;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long bytesRead = super.read(sink, byteCount);
					// The -1 at the end adds nothing and marks done.
					totalBytesRead += bytesRead != -1 ? bytesRead : 0;
					// Called on every read, including the final one; contentLength can be -1 when
					// the length is unknown.
					progressListener.onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
					return bytesRead;
				}
			});
		}
		return bufferedSource;
	}
}
