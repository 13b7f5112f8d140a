/*
 * Keeps one JSON config in static fields and answers typed lookups from it. The config is loaded
 * from the app's assets by initData or from any string by parseJson. Until a load succeeds, or
 * whenever a key is absent, the getters give "", -1, false or 0.
 */
package com.jc.jinchanlib.control;

import android.content.Context;
import android.text.TextUtils;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsCommonHelper {

	public static Context sContext;
	public static JSONObject sJSONObject;
	
	public static String getStrBykey(String key){
		if(sJSONObject != null && sJSONObject.has(key))
			return sJSONObject.optString(key);
		return "";
	}
	public static int getIntBykey(String key){
		if(sJSONObject != null && sJSONObject.has(key))
			return sJSONObject.optInt(key);
		return -1;
	}
	
	public static boolean getBoolBykey(String key){
		if(sJSONObject != null && sJSONObject.has(key))
			return sJSONObject.optBoolean(key);
		return false;
	}
	
	public static long getLongBykey(String key){
		if(sJSONObject != null && sJSONObject.has(key))
			return sJSONObject.optLong(key);
		return 0;
	}
	public static boolean initData(Context context) {
		if(context == null){
			CommonLogUtil.e("jcExtlog>", "[initData] Context is null...please check...");
			return false;
		}
		sContext = context;
		CommonLogUtil.i("jcExtlog>", "[initData] config is empty. reload from file...");
		// The asset is read through SDKUtils.getAssetString; null or blank content returns false
		// and keeps any earlier sJSONObject.
		String configData = SDKUtils.getAssetString(sContext);
		if(configData == null || configData.trim().length() <= 0){
			CommonLogUtil.e("jcExtlog>", "[initData] config is null...please check...");
			return false;
		}
		return parseJson(configData);
	}

	public static boolean parseJson(String data) {
		CommonLogUtil.i("jcExtlog>", "parseJson data:" + data);
		if (!TextUtils.isEmpty(data)) {
			try {
				// All newlines and spaces are stripped before parsing, including spaces inside
				// string values, so "a b" is stored as "ab". A parse failure returns false and
				// leaves the previous object in place.
				sJSONObject = new JSONObject(data.replaceAll("\n", "").replace(" ", ""));
				return true;
			} catch (JSONException e) {
				CommonLogUtil.e("jcExtlog>", "[adconfig] config is parse error");
			}
		}
		return false;
	}
	
	/**
	 * Each of these accessors returns "" when the key is missing or nothing has been loaded.
	 */
	public static String getMGameid(){
		return AssetsCommonHelper.getStrBykey("m_gameid");
	}
	public static String getMChannel(){
		return AssetsCommonHelper.getStrBykey("m_channal");
	}
	
	/**umeng*/
	public static String getUMENGKEY() {
		return AssetsCommonHelper.getStrBykey("umeng_key");
	}

	public static String getUMENGChannel() {
		return AssetsCommonHelper.getStrBykey("umeng_channal");
	}
}
