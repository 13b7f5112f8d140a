/*
 * Pairs each channel with a string in fully qualified class-name form for that channel's ad
 * helper. getAdapterNameByChannel compares the given JCChannel's name against each JCChannel
 * constant's name through isSame, then returns the string of the paired constant here. The two
 * enums are linked only by that hand-written chain of branches, not by ordinal or constant name
 * (CHANNEL_360 pairs with _360), so adding or renaming a channel means updating the chain by hand.
 */
package com.jc.gameAdapter;

/**
 * 渠道适配器所在的类名
 */
public enum JCChannelAdapterName {

    /**
     * @see com.jc.qh360lib.QihooAdHelper
     */
    _360("com.jc.qh360lib.QihooAdHelper"),
    /**
     * @see com.jc.mtglib.MTGAdHelper
     */
    UPARPU("com.jc.mtglib.MTGAdHelper"),
    /**
     * @see com.jc.milib.MiAdHelper
     */
    XIAOMI("com.jc.milib.MiAdHelper"),
    /**
     * @see com.jc.h5adlib.AdHelper
     */
    H5AD("com.jc.h5adlib.AdHelper"),
    /**
     * @see com.jc.baidulib.AdHelper
     */
    BAIDU("com.jc.baidulib.AdHelper"),
    /**
     * @see com.jc.jinlilib.JinliAdHelper
     */
    JINLI("com.jc.jinlilib.JinliAdHelper"),
    /**
     * @see com.jc.lenovolib.LenovoAdHelper
     */
    LENOVO("com.jc.lenovolib.LenovoAdHelper"),
    /**
     * @see com.jc.ztelib.ZTEAdHelper
     */
    ZTE("com.jc.ztelib.ZTEAdHelper"),
    /**
     * @see com.jc.vivolib.VivoAdHelper
     */
    VIVO("com.jc.vivolib.VivoAdHelper"),
    /**
     * @see com.jc.sogoulib.SogouAdHelper
     */
    SOGOU("com.jc.sogoulib.SogouAdHelper"),
    /**
     * @see com.jc.ledoulib.LedouAdHelper
     */
    LEDOU("com.jc.ledoulib.LedouAdHelper"),
    /**
     * @see com.jc.tguolib.TGAdHelper
     */
    TG("com.jc.tguolib.TGAdHelper"),
    /**
     * @see com.jc.nubialib.NubiaAdHelper
     */
    NUBIA("com.jc.nubialib.NubiaAdHelper"),
    /**
     * @see com.jc.m4399lib.M4399AdHelper
     */
    _4399("com.jc.m4399lib.M4399AdHelper"),
    /**
     * @see com.jc.taptaplib.TaptapAdHelper
     */
    TAPTAP("com.jc.taptaplib.TaptapAdHelper"),
    /**
     * @see com.jc.offlinelib.OfflineAdHelper
     */
    OFFLINE("com.jc.offlinelib.OfflineAdHelper"),
    /**
     * @see com.jc.uclib.UCAdHelper
     */
    UC("com.jc.uclib.UCAdHelper"),
    /**
     * @see com.jc.oppolib.OppoAdHelper
     */
    OPPO("com.jc.oppolib.OppoAdHelper");

    private String adapterName = "";

    JCChannelAdapterName(String name){
        adapterName = name;
    }

    /**
     * Returns the stored string as is; no class lookup or loading happens here.
     */
    public String getAdapterName(){
        return adapterName;
    }

    /**
     * The argument must be non-null, since isSame is called on it. Each branch asks whether
     * pChannel carries one constant's name. For example, CHANNEL_BAIDU has the name "Baidu", fails
     * the first four checks, matches the fifth and returns "com.jc.baidulib.AdHelper".
     */
    public static String getAdapterNameByChannel(JCChannel pChannel){
        if (pChannel.isSame(JCChannel.CHANNEL_360.getChannelName()))
            return JCChannelAdapterName._360.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_UPARPU.getChannelName()))
            return JCChannelAdapterName.UPARPU.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_XIAOMI.getChannelName()))
            return JCChannelAdapterName.XIAOMI.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_H5AD.getChannelName()))
            return JCChannelAdapterName.H5AD.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_BAIDU.getChannelName()))
            return JCChannelAdapterName.BAIDU.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_JINLI.getChannelName()))
            return JCChannelAdapterName.JINLI.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_LENOVO.getChannelName()))
            return JCChannelAdapterName.LENOVO.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_ZTE.getChannelName()))
            return JCChannelAdapterName.ZTE.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_VIVO.getChannelName()))
            return JCChannelAdapterName.VIVO.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_SOGOU.getChannelName()))
            return JCChannelAdapterName.SOGOU.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_LEDOU.getChannelName()))
            return JCChannelAdapterName.LEDOU.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_TG.getChannelName()))
            return JCChannelAdapterName.TG.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_NUBIA.getChannelName()))
            return JCChannelAdapterName.NUBIA.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_4399.getChannelName()))
            return JCChannelAdapterName._4399.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_TAPTAP.getChannelName()))
            return JCChannelAdapterName.TAPTAP.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_OFFLINE.getChannelName()))
            return JCChannelAdapterName.OFFLINE.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_UC.getChannelName()))
            return JCChannelAdapterName.UC.getAdapterName();
        if (pChannel.isSame(JCChannel.CHANNEL_OPPO.getChannelName()))
            return JCChannelAdapterName.OPPO.getAdapterName();
        // Each of the 18 JCChannel constants has a branch above, so null comes back only for a
        // channel added without a matching branch here.
        return null;
    }
}
