package com.jc.jinchanlib.control;

import android.text.TextUtils;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds app-wide pacing and switches read from a strategy JSON. A config that is not JSON leaves
 * every field at its default.
 */
public class AppStrategy {

	protected String json;
	protected JSONObject baseJsonObject;

	public static final int ON = 1; // 1开启

	protected int status = 0; // 广告开关;
	public long interShowPacing = 0; // 广告间隔时间;
	public long bannerRefreshPacing; // 广告间隔时间;
	public long videoShowPacing; // 广告间隔时间;
	public int showVideoEndNeedShowInter = 0;// 视频结束是否插屏
	public long serviceTime;

	public int gameExpected;
	public int dayExpected;
	private String umengKey;
	private String mtaKey;
	private String talkingKey;
	private String umengChannel;
	private String groupId;

	public AppStrategy(String config) {
		try {
			if (TextUtils.isEmpty(config))
				CommonLogUtil.e("jcExtlog>", "strategy config is is empty !!!!!");

			baseJsonObject = new JSONObject(config);

			// Ads stay on unless "ads" is present and differs from 1.
			status = baseJsonObject.optInt("ads", ON);
			SDKContext.getInstance().setLogLevel(baseJsonObject.optInt("logLevel"));
			
			// A value of 0 falls back to "adjg", which is 0 when that key is absent too, so the
			// later fields are still read. The result is in milliseconds, e.g. 30 becomes 30000.
			interShowPacing = baseJsonObject.optInt("interpacing");//四个时间分开配置间隔时间  这里做兼容优化  如果新时间为空 取老时间
			if(interShowPacing == 0){
				interShowPacing = baseJsonObject.optInt("adjg");
			}
			interShowPacing *= 1000;
			
			videoShowPacing = baseJsonObject.optInt("videopacing");
			if(videoShowPacing == 0){
				videoShowPacing = baseJsonObject.optInt("adjg");
			}
			videoShowPacing *= 1000;
			
			showVideoEndNeedShowInter = baseJsonObject.optInt("videoendshowinter");

			// Falls back to the inter pacing in seconds, then converts to milliseconds.
			bannerRefreshPacing = baseJsonObject.optInt("bannerpacing");
			if(bannerRefreshPacing == 0){
				// interShowPacing 已是毫秒，这里换回秒
				bannerRefreshPacing = interShowPacing / 1000;
			}
			bannerRefreshPacing *= 1000;
			
			// Given in seconds and defaults to 30, which gives 30000 ms.
			serviceTime = baseJsonObject.optInt("servicetime",30) * 1000;

			gameExpected = baseJsonObject.optInt("gameExpected",5);
			dayExpected = baseJsonObject.optInt("dayExpected",30);

			umengKey = baseJsonObject.optString("umengkey");
			mtaKey = baseJsonObject.optString("mtakey");
			talkingKey = baseJsonObject.optString("talkingkey");
			umengChannel = baseJsonObject.optString("umengchannel");

			groupId = baseJsonObject.optString("groupId");
		} catch (JSONException e) {
			e.printStackTrace();
			CommonLogUtil.e("jcExtlog>", " strategy config is not json --->" + e.getMessage());
		}
	}

	public String getGroupId(){
		return groupId;
	}

	public String getUmengKey() {
		return umengKey;
	}

	public String getMtaKey() {
		return mtaKey;
	}

	public String getTalkingKey() {
		return talkingKey;
	}

	public String getUmengChannel() {
		return umengChannel;
	}

	/**
	 * 是否能发起广告请求
	 * 
	 * @return
	 */
	public boolean canBastRequest() {
		if (status != ON) {
			CommonLogUtil.e("jcExtlog>", "strategy status off");
			return false;
		}
		return true;
	}
}
