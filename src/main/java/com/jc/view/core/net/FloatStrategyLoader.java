/*
 * Fills in an AbsHttpLoader request for the floating strategy: it supplies the app id, channel and
 * context given at construction, adds the app id to the base info JSON, and sends the request
 * parameters as the body. The base class drives the request; these overrides only supply its
 * pieces. The trimmed response text becomes the result, which FloatContext's listener receives and
 * caches.
 */
package com.jc.view.core.net;

import android.content.Context;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.net.AbsHttpLoader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatStrategyLoader extends AbsHttpLoader {
    private final static String TAG = "FloatStrategyLoader";

    private String appid;
    private String channel;
    private Context mContext;

    public FloatStrategyLoader(Context context, String appid, String channel) {
        super();
        this.appid = appid;
        this.channel = channel;
        mContext = context;
    }

    @Override
    protected byte[] onPrepareContent() {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return getReqParam().getBytes();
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
    protected JSONObject getBaseInfoObject(){
        // The base object is extended rather than replaced, so its fields are kept alongside
        // appid.
        JSONObject object = super.getBaseInfoObject();
        try {
            object.put("appid", appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected Object onParseResponse(Map<String, List<String>> map, String data) throws IOException {
        // The text is not parsed as JSON here; trimming only strips surrounding whitespace before
        // it is cached.
        String json = data.trim();
        CommonLogUtil.i(TAG, "data:" + json);
        return json;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean onParseStatusCode(int code) {
        return false;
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
        return "https://api.floatconfig.example/v3/scheme/adpsz";
    }

    @Override
    protected Map<String, Object> reqParamEx() {
        return null;
    }
}
