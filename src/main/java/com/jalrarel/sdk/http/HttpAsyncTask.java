/*
 * The four setters must be called before execute. execute runs doInBackground on the shared thread
 * pool, so several tasks can run at the same time rather than in a queue. The code and response
 * fields carry the result from that thread to onPostExecute, which reads them once the work is
 * done.
 */
package com.jalrarel.sdk.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET or POST (with a JSON body) in the background; the callback, if set, hears the answer on
 * the main thread: its body for 200, else the HTTP code (-1 when nothing came back).
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, Void> {
	private String url;
	private boolean post;
	private String body;
	private HttpCallback callback;
	/**
	 * Stays -1 unless getResponseCode returns, so a failure to connect or to write the body is
	 * reported as -1.
	 */
	private int code = -1;
	private String response;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPost(boolean post) {
		this.post = post;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCallback(HttpCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Void doInBackground(Void... params) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream out = conn.getOutputStream();
				// A POST with a null body sends an empty one.
				out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
				out.close();
			}
			code = conn.getResponseCode();
			in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// getErrorStream can give null, and in that case the loop never runs and the response
			// is an empty string.
			for (int n; in != null && (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			response = bytes.toString("UTF-8");
		} catch (Exception e) {
			// A failure after a 200, while reading the body, becomes -1 so that it is not reported
			// as success. Any other code stays as it is, and the exception's message becomes the
			// response.
			if (code == HttpURLConnection.HTTP_OK) {
				code = -1;
			}
			response = e.getMessage();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (callback == null) {
			return;
		}
		if (code == HttpURLConnection.HTTP_OK) {
			callback.onSuccess(response);
		} else {
			callback.onFailure(code, response);
		}
	}
}
