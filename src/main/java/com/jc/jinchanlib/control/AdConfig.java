/*
 * Parses an ad configuration JSON whose top-level keys are groups, each holding an array of
 * channel entries, plus an optional "mainchannel" name. The constructor does all the work once.
 * For every group it stores each channel's raw entry text and a map from keys such as "video_2" to
 * the channel enabled at that priority, and it gathers every known channel into one list. The
 * getters only read these maps. The per-format param methods re-parse a stored entry and take one
 * field from its "init", "inter", "banner", "video" or "open" object.
 */
package com.jc.jinchanlib.control;

import android.text.TextUtils;

import com.jc.gameAdapter.JCChannel;
import com.jc.jinchanlib.common.CommonLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

	protected String json;
	protected JSONObject baseJsonObject;
	protected JCChannel mainChannel;
	protected List<JCChannel> jcChannels = new ArrayList<JCChannel>();
	/**
	 * Group key to priority map, whose keys are a format prefix, an underscore and the priority
	 * number, e.g. "banner_1".
	 */
	private Map<String, Map<String,JCChannel>> mAllGroupChannelPriorityMap = new HashMap<>();
	/**
	 * Group key to each channel's entry as JSON text; it is public, so callers can read or change
	 * it directly.
	 */
	public Map<String,Map<JCChannel, String>> mAllGroupChannelJSONStringMap = new HashMap<String, Map<JCChannel, String>>();

	public AdConfig(String config) {
		// An empty string is only logged here; the parse below then throws JSONException, which is
		// caught, so the object ends up with no groups.
		if (TextUtils.isEmpty(config))
			CommonLogUtil.e("jcExtlog>", " config is is empty !!!!!");
		json = config;
		try {
			//如果config 不是json  会在此抛出异常 不会执行下面的代码
			mAllGroupChannelJSONStringMap.clear();
			mAllGroupChannelPriorityMap.clear();
			baseJsonObject = new JSONObject(config);
			// An empty object "{}" returns here, leaving mainChannel null and every map empty.
			if (baseJsonObject.length() == 0){
				CommonLogUtil.e("jcExtlog>", " config is not json ----> ads data is empty !!!");
				return;
			}
			if (baseJsonObject.has("mainchannel")){
				// An unknown channel name gives null, which is only logged.
				mainChannel = JCChannel.getChannelByName(baseJsonObject.optString("mainchannel"));//主渠道
				if (mainChannel == null){
					CommonLogUtil.e("jcExtlog>", "has no main channel");
				}
			}
			Iterator<String> iterator = baseJsonObject.keys();
			String groupKey = null;
			while (iterator.hasNext()) {//组 插屏 视频
				groupKey = iterator.next();
				if(groupKey.equals("mainchannel")){
					continue;
				}

				JSONArray jsonArray = baseJsonObject.optJSONArray(groupKey);
				// A key whose value is not an array, or is an empty array, is skipped and gets no
				// entry in either map, so the getters return null for that group.
				if(jsonArray == null || jsonArray.length() == 0){
					CommonLogUtil.e("jcExtlog>", "group["+groupKey+"] config is not json ---> ads array is empty !!!");
					continue;
				}
				Map<JCChannel,String> configJSONStringMap = new HashMap<>();
				Map<String,JCChannel> channelPriorityMap = new HashMap<>();
				int unCustomADCount = 0; //非自定义渠道的数量
				for (int index = 0; index < jsonArray.length(); index++) {
					// getJSONObject throws JSONException when an element is not an object. That
					// ends the whole loop in the catch below, which keeps groups already stored
					// and drops the current one, while channels it already added stay in
					// jcChannels.
					JSONObject object = jsonArray.getJSONObject(index);
					if(object == null){
						CommonLogUtil.e("jcExtlog>", "config array["+index+"] is null");
						continue;
					}
					String channelName = object.optString("name");
					CommonLogUtil.d("jcExtlog>", "group["+groupKey+"] channel["+channelName+"]--->"+object);
					JCChannel channel = JCChannel.getChannelByName(channelName);
					if(channel == null){
						CommonLogUtil.e("jcExtlog>", "jcchannel is null");
						continue;
					}
					// jcChannels spans all groups and holds each channel once.
					if(!jcChannels.contains(channel))
						jcChannels.add(channel);

					// Only a channel's first entry in a group is used; a later duplicate is logged
					// and ignored.
					if(!configJSONStringMap.containsKey(channel)){
						configJSONStringMap.put(channel, object.toString());
						JSONObject oBanner = object.optJSONObject("banner");
						// optInt yields 0 for a missing status, so a format counts as enabled only
						// with a nonzero status. A missing priority becomes 0, giving "banner_0".
						// Two channels with the same priority share one key, and the later one
						// wins.
						if (oBanner != null && oBanner.optInt("status") != 0) {
							channelPriorityMap.put("banner_"+oBanner.optInt("priority"), channel);//横幅
						}
						JSONObject oInter = object.optJSONObject("inter");
						if (oInter != null && oInter.optInt("status") != 0) {
							channelPriorityMap.put("inter_"+oInter.optInt("priority"), channel);//插屏
							//不是自定义
							if (!channel.isSame(JCChannel.CHANNEL_H5AD.getChannelName()))
								unCustomADCount ++;
						}
						JSONObject oVideo = object.optJSONObject("video");
						if (oVideo != null && oVideo.optInt("status") != 0) {
							channelPriorityMap.put("video_"+oVideo.optInt("priority"), channel);//视频
						}
						JSONObject oOpen = object.optJSONObject("open");
						if (oOpen != null && oOpen.optInt("status") != 0) {
							channelPriorityMap.put("open_"+oOpen.optInt("priority"), channel);//开屏
						}

						// After each new channel, any inter_99 mapping is removed and
						// inter_<count> is set to CHANNEL_H5AD, replacing what that key held.
						// Count is the number of non-H5AD channels with an enabled inter seen so
						// far in this group, so with two such channels the key is inter_2.
						channelPriorityMap.remove("inter_99");
						//保证自定义放到最后
						channelPriorityMap.put("inter_"+unCustomADCount, JCChannel.CHANNEL_H5AD);//插屏
					}else{
						CommonLogUtil.e("jcExtlog>", " jchannel is exits.  !!!");
					}
				}
				// Both maps are stored only after the whole array has been read.
				mAllGroupChannelJSONStringMap.put(groupKey, configJSONStringMap);
				mAllGroupChannelPriorityMap.put(groupKey,channelPriorityMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CommonLogUtil.e("jcExtlog>", " config is not json --->" + e.getMessage());
		}
	}

	public String getAllParamJson() {
		return json;
	}

	/**
	 * 当前主渠道
	 * @return
	 */
	public JCChannel getCurrMainChannel(){
		return mainChannel;
	}

	/**
	 * 已加入的渠道
	 * @return
	 */
	public List<JCChannel> getJCChannels() {
		return jcChannels;
	}

	/**
	 * Returns the stored map itself, not a copy, so a caller's changes affect later lookups; an
	 * unknown group gives null.
	 */
	public Map<String, JCChannel> getChannelPriorityMap(String groupKey) {
		if(mAllGroupChannelPriorityMap.containsKey(groupKey))
			return mAllGroupChannelPriorityMap.get(groupKey);
		return null;
	}

	/**
	 * Null when the group is unknown or has no entry for this channel.
	 */
	public String getChannelParamJson(String groupKey, JCChannel channel) {
		if(mAllGroupChannelJSONStringMap.containsKey(groupKey)){
			Map<JCChannel, String> channelJSONStringMap = mAllGroupChannelJSONStringMap.get(groupKey);
			if(channelJSONStringMap != null && channelJSONStringMap.containsKey(channel))
				return channelJSONStringMap.get(channel);
		}
		return null;
	}

	/**
	 * paramJson is the raw entry returned by getChannelParamJson. A null or malformed entry, or
	 * one without an "init" object, returns null. A missing key gives the text "null".
	 */
	public String getChannelInitParams(String paramJson, String key) {
		if (paramJson == null)
			return null;
		try {
			//如果config 不是json  会在此抛出异常 不会执行下面的代码
			JSONObject object = new JSONObject(paramJson);
			JSONObject initObject = object.getJSONObject("init");
			return String.valueOf(initObject.opt(key)).trim();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Yields null when the group or channel is unknown, because its entry is null.
	 */
	public String getChannelInitParamsByGroup(String groupKey,JCChannel channelType, String key){
		return getChannelInitParams(getChannelParamJson(groupKey,channelType), key);
	}

	/**
	 * Works like getChannelInitParams but reads the "inter" object; a value such as the number 3
	 * comes back as "3".
	 */
	public String getChannelInterParams(String paramJson,String key) {
		if (paramJson == null)
			return null;
		try {
			//如果config 不是json  会在此抛出异常 不会执行下面的代码
			JSONObject object = new JSONObject(paramJson);
			JSONObject interObject = object.getJSONObject("inter");
			return String.valueOf(interObject.opt(key)).trim();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null when the group or channel has no stored entry.
	 */
	public String getChannelInterParamsByGroup(String groupKey,JCChannel channelType, String key){
		return getChannelInterParams(getChannelParamJson(groupKey,channelType),key);
	}

	/**
	 * Same lookup as getChannelInterParams, against the "banner" object.
	 */
	public String getChannelBannerParams(String paramJson, String key) {
		if (paramJson == null)
			return null;
		try {
			//如果config 不是json  会在此抛出异常 不会执行下面的代码
			JSONObject object = new JSONObject(paramJson);
			JSONObject bannerObject = object.getJSONObject("banner");
			return String.valueOf(bannerObject.opt(key)).trim();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getChannelBannerParamsByGroup(String groupKey,JCChannel channelType, String key){
		return getChannelBannerParams(getChannelParamJson(groupKey,channelType),key);
	}

	/**
	 * Same lookup as getChannelInterParams, against the "video" object.
	 */
	public String getChannelVideoParams(String paramJson, String key) {
		if (paramJson == null)
			return null;
		try {
			//如果config 不是json  会在此抛出异常 不会执行下面的代码
			JSONObject object = new JSONObject(paramJson);
			JSONObject videoObject = object.getJSONObject("video");
			return String.valueOf(videoObject.opt(key)).trim();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getChannelVideoParamsByGroup(String groupKey,JCChannel channelType, String key){
		return getChannelVideoParams(getChannelParamJson(groupKey,channelType),key);
	}

	/**
	 * Same lookup as getChannelInterParams, against the "open" object.
	 */
	public String getChannelOpenParams(String paramJson, String key) {
		if (paramJson == null)
			return null;
		try {
			//如果config 不是json  会在此抛出异常 不会执行下面的代码
			JSONObject object = new JSONObject(paramJson);
			JSONObject openObject = object.getJSONObject("open");
			return String.valueOf(openObject.opt(key)).trim();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getChannelOpenParamsByGroup(String groupKey,JCChannel channelType, String key){
		return getChannelOpenParams(getChannelParamJson(groupKey,channelType),key);
	}

}
