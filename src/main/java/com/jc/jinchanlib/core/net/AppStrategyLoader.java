/*
 * Supplies the request settings for fetching the app strategy config. It has the same shape as
 * AdConfigLoader except for the endpoint path. The constructor's app id and channel are handed to
 * the base loader, and the app id is also written into the base info object. Requests send the
 * inherited request parameters as the body, with no extra headers or extra parameters. The reply
 * is returned as a trimmed, logged string for the caller to parse.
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

public class AppStrategyLoader extends AbsHttpLoader {
    /**
     * Simple class name, used as the log tag for response logging.
     */
    private static final String TAG = AppStrategyLoader.class.getSimpleName();
    private String appid;
    private String channel;
    private Context mContext;

    public AppStrategyLoader(Context context, String appid, String channel) {
        this.appid = appid;
        this.channel = channel;
        this.mContext = context;
    }

    @Override
    protected byte[] onPrepareContent() {
        // Body text comes from the base class's getReqParam, encoded with the platform default
        // charset.
        return getReqParam().getBytes();
    }

    @Override
    protected int onPrepareType() {
        return 1;
    }

    @Override
    protected boolean onParseStatusCode(int statusCode) {
        // Returns false for any status code; the base loader decides what that means.
        return false;
    }

    @Override
    protected Map<String, String> onPrepareHeaders() {
        return null;
    }

    @Override
    protected String onPrepareURL() {
        // Only the last path segment differs from the ad list request.
        return "https://api.adserver.example/v3/scheme/adpconfig";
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
            // A null appid makes JSONObject.put drop the key rather than store it.
            jsonObject.put("appid", appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected Object onParseResponse(Map<String, List<String>> map, String data) throws IOException {
        // Null data throws NullPointerException here; the trimmed text is what callers receive, so
        // whitespace never reaches their parsing.
        data = data.trim();
        CommonLogUtil.i(TAG, "data:" + data);
        return data;
    }

}
