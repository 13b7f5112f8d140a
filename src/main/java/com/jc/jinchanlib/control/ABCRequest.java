/*
 * Allows a request only when SDKContext reports neither a VPN nor a Wi-Fi proxy in use.
 */
package com.jc.jinchanlib.control;

import android.content.Context;

import com.jc.jinchanlib.SDKContext;

/**
 * 非主渠道的请求检查：使用 VPN 或 Wi-Fi 代理时不请求
 */
public class ABCRequest {

    public static boolean canReqByLocation(Context context) {
        return !SDKContext.getInstance().isVpnUsed() && !SDKContext.getInstance().isWifiProxy(context);
    }
}
