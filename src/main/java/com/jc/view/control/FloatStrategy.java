/*
 * Reads the float window's JSON config once, in the constructor, into fields that the getters
 * return unchanged; a switch is on only when its value equals ON exactly.
 */
package com.jc.view.control;

import android.text.TextUtils;

import com.jc.jinchanlib.common.CommonLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗策略，解析方式同 AppStrategy
 */
public class FloatStrategy {

	public static final int ON = 1; // 1开启

	protected JSONObject baseJsonObject;

	private int show = 0; // 悬浮窗开关
	private int status = ON; // 广告开关
	private String groupId;
	private int ballon = 0; // 气球开关
	private long ballonPacing; // 气球间隔时间
	private int showCountToHide; // 关闭助手需观看的广告次数
	private int novice = 0; // 新手引导开关
	private String noviceUrl;

	public FloatStrategy(String config) {
		try {
			if (TextUtils.isEmpty(config))
				CommonLogUtil.e("jcExtlog-view", "float strategy config is is empty !!!!!");

			// An empty config logs above yet still reaches this parse, which throws, so every
			// field keeps its default: the window stays off while ads stay allowed.
			baseJsonObject = new JSONObject(config);

			show = baseJsonObject.optInt("show");
			// Defaults to ON when the key is absent, unlike the other switches, which default to
			// 0.
			status = baseJsonObject.optInt("ads", ON);
			groupId = baseJsonObject.optString("groupId");
			ballon = baseJsonObject.optInt("ballon");
			// Seconds become milliseconds as a long, e.g. 30 gives 30000; a missing key gives 0.
			ballonPacing = baseJsonObject.optInt("ballonpacing") * 1000L;
			showCountToHide = baseJsonObject.optInt("hideshowcount");
			novice = baseJsonObject.optInt("novice");
			noviceUrl = baseJsonObject.optString("novice_url");
		} catch (JSONException e) {
			e.printStackTrace();
			CommonLogUtil.e("jcExtlog-view", " float strategy config is not json --->" + e.getMessage());
		}
	}

	public boolean isShow() {
		return show == ON;
	}

	/**
	 * 是否能发起广告请求
	 */
	public boolean canBastRequest() {
		return status == ON;
	}

	public String getGroupId() {
		return groupId;
	}

	public boolean isShowBallon() {
		return ballon == ON;
	}

	public long getBalonPacing() {
		return ballonPacing;
	}

	public int getShowCountToHide() {
		return showCountToHide;
	}

	public boolean isNovice() {
		return novice == ON;
	}

	public String getNoviceUrl() {
		return noviceUrl;
	}
}
