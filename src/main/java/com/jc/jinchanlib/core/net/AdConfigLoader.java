/*
 * Supplies the request settings for fetching the ad list. It uses a fixed HTTPS endpoint, a body
 * built from the inherited request parameters, no extra headers or extra parameters, and the app
 * id and channel passed to the constructor. The app id is also added to the base info object. The
 * response body is returned as a trimmed, logged string; no JSON parsing happens here.
 */
package com.jc.jinchanlib.core.net;

import android.content.Context;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.net.AbsHttpLoader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigLoader extends AbsHttpLoader {
	private static final String TAG = AdConfigLoader.class.getSimpleName();
	private String appid;
	private String channel;
	private Context mContext;

	public AdConfigLoader(Context context, String appid, String channel) {
		this.appid = appid;
		this.channel = channel;
	    this.mContext = context;
	}

	@Override
	protected boolean onParseStatusCode(int code) {
		return false;
	}

	@Override
	protected byte[] onPrepareContent() {
		// getBytes uses the platform default charset.
		return getReqParam().getBytes();
	}

	@Override
	protected Map<String, String> onPrepareHeaders() {
		return null;
	}

	@Override
	protected int onPrepareType() {
		return 1;
	}

	@Override
	protected String onPrepareURL() {
		return "https://api.adserver.example/v3/scheme/adplist";
	}

	@Override
	protected Map<String, Object> reqParamEx() {
		return null;
	}

	@Override
	protected String getApiVersion() {
		return "1.0";
	}

	@Override
	protected String getAppId() {
		return appid;
	}

	@Override
	protected Context getContext() {
		return mContext;
	}

	@Override
	protected String getChannel() {
		return channel;
	}

	@Override
	protected JSONObject getBaseInfoObject() {
		JSONObject jsonObject = super.getBaseInfoObject();
		try {
			// With a null appid, JSONObject.put removes the key instead of storing it.
			jsonObject.put("appid", appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected Object onParseResponse(Map<String, List<String>> map, String data) throws IOException {
		// Null data throws NullPointerException here; otherwise only outer whitespace goes, so "
		// {..}\n" becomes "{..}".
		data = data.trim();
		CommonLogUtil.i(TAG, "data:"+data);
		return data;
	}

}
