package com.garrevio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class NewCustomJsonRequest extends StringRequest {
	static RequestQueue queue;
	Map<String, String> params;

	public NewCustomJsonRequest(int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.params = params;
		setShouldCache(false);
	}

	/** The app's one request queue: every screen adds its requests here, so its dispatcher threads are started once. */
	public static RequestQueue queue(Context context) {
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		return queue;
	}

	/** Sends this request again after a pause; a request cancelled meanwhile is dropped by the queue. */
	public void retryLater(final Context context) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				queue(context).add(NewCustomJsonRequest.this);
			}
		}, 2000);
	}

	@Override
	protected Map<String, String> getParams() {
		if (params == null)
			return null;
		Map<String, String> sent = new HashMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet())
			sent.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		return sent;
	}
}
