/*
 * Each post builds the URL from the server_url string plus a path and runs the request on a new
 * thread. It sends the params as a JSON body, reads a JSON answer with code, message and data, and
 * posts the outcome to the main looper. Only code 0 counts as success. Any exception, including an
 * HTTP error status or a missing code, becomes code -1 with the exception's message.
 */
package com.lf.mm.control.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.tool.R;
import com.lf.mm.control.core.Callback;
import com.lf.mm.control.money.FileUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The one HTTP helper: POSTs JSON to the server (string resource server_url) on a background
 * thread and answers on the main looper with the answer's "data", or its code and message.
 */
public final class ServerRequest implements Runnable {
	private final String url;
	private final JSONObject params;
	private final Callback callback;
	/**
	 * Bound to the main looper, so callbacks always run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ServerRequest(String url, JSONObject params, Callback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	public static void post(Context ctx, String path, JSONObject params, Callback cb) {
		// For example, server_url plus "money" gives the balance endpoint.
		String url = ctx.getString(R.string(ctx, "server_url")) + path;
		new Thread(new ServerRequest(url, params, cb), "server " + path).start();
	}

	@Override
	public void run() {
		int code = -1;
		String message;
		Object data = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			// readStream also closes the input stream.
			String body = FileUtil.readStream(conn.getInputStream());
			conn.disconnect();
			JSONObject answer = new JSONObject(body);
			// getInt throws when code is missing, which ends in the catch with -1.
			code = answer.getInt("code");
			message = answer.optString("message");
			// Data may be null when the answer has none.
			data = answer.opt("data");
		} catch (Exception e) {
			code = -1;
			// String.valueOf turns a null message into "null".
			message = String.valueOf(e.getMessage());
		}
		final int c = code;
		final String m = message;
		final Object d = data;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (c == 0)
					callback.onSuccess(d);
				else
					callback.onFailure(c, m);
			}
		});
	}
}
