package com.mimera.finance.a0000.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * GET of the advert configuration (advert/app_advert.php): {code, msg, data: [{key, title,
 * image_url, url, v}]}.
 */
public class AdvertRequest extends JsonObjectRequest
{
	public AdvertRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(Method.GET, url, null, listener, errorListener);
	}
}
