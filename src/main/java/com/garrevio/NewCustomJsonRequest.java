package com.garrevio;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class NewCustomJsonRequest extends StringRequest {
	Map<String, String> params;

	public NewCustomJsonRequest(int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.params = params;
		setShouldCache(false);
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
