/*
 * Defines the fixed set of ad channels, each tied to a case-sensitive name string, and resolves a
 * name back to its constant. isSame is the single comparison used both by the lookup here and by
 * callers holding a constant, and getChannelByName returns null when no name matches.
 */
package com.jc.gameAdapter;

/**
 * 该枚举类用于记录渠道的类型，提供记录类型的渠道名称
 */

public enum JCChannel {
    /**
     * 目前已知的渠道类型
     */
    CHANNEL_360("360"),//当前渠道类型为360
    CHANNEL_UPARPU("uparpu"),//当前渠道类型为uparpu
    CHANNEL_XIAOMI("XiaoMi"),//当前渠道类型为小米
    CHANNEL_H5AD("h5ad"),//当前渠道类型为h5ad
    CHANNEL_BAIDU("Baidu"),//当前渠道类型为百度
    CHANNEL_JINLI("JinLi"),//当前渠道类型为金立
    CHANNEL_LENOVO("Lenovo"),//当前渠道类型为联想
    CHANNEL_ZTE("ZTE"),//当前渠道类型为zte
    CHANNEL_VIVO("Vivo"),//当前渠道类型为vivo
    CHANNEL_SOGOU("Sogou"),//当前渠道类型为sogou
    CHANNEL_LEDOU("ledou"),//当前渠道类型为乐逗
    CHANNEL_TG("TG"),//当前渠道类型为 TG
    CHANNEL_NUBIA("Nubia"),//当前渠道类型为 努比亚
    CHANNEL_4399("4399"),//当前渠道类型为4399
    CHANNEL_TAPTAP("Taptap"),//当前渠道类型为taptap
    CHANNEL_OFFLINE("Offline"),//当前渠道类型为离线
    CHANNEL_UC("UC"),//当前渠道类型为UC
    CHANNEL_OPPO("Oppo");//当前渠道类型为OPPO
    /**
     * Set once by the constructor. Every constant's value differs from every other, so at most one
     * constant can match a given name.
     */
    private String channelName = "";

    JCChannel(String name) {
        channelName = name;
    }

    /**
     * Exact, case-sensitive match through String.equals: "oppo" does not match CHANNEL_OPPO
     * ("Oppo"), and a null argument yields false rather than throwing.
     */
    public boolean isSame(String name) {
        if (channelName.equals(name)) return true;
        return false;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Tests each constant in turn. Because the names are distinct, the order of the tests does not
     * change the result: "Vivo" returns CHANNEL_VIVO and "vivo" falls through to the end.
     */
    public static JCChannel getChannelByName(String channelName){
        if (CHANNEL_360.isSame(channelName))
            return CHANNEL_360;
        if (CHANNEL_UPARPU.isSame(channelName))
            return CHANNEL_UPARPU;
        if (CHANNEL_XIAOMI.isSame(channelName))
            return CHANNEL_XIAOMI;
        if (CHANNEL_BAIDU.isSame(channelName))
            return CHANNEL_BAIDU;
        if (CHANNEL_JINLI.isSame(channelName))
            return CHANNEL_JINLI;
        if (CHANNEL_LENOVO.isSame(channelName))
            return CHANNEL_LENOVO;
        if (CHANNEL_H5AD.isSame(channelName))
            return CHANNEL_H5AD;
        if (CHANNEL_ZTE.isSame(channelName))
            return CHANNEL_ZTE;
        if (CHANNEL_VIVO.isSame(channelName))
            return CHANNEL_VIVO;
        if (CHANNEL_SOGOU.isSame(channelName))
            return CHANNEL_SOGOU;
        if (CHANNEL_LEDOU.isSame(channelName))
            return CHANNEL_LEDOU;
        if (CHANNEL_TG.isSame(channelName))
            return CHANNEL_TG;
        if (CHANNEL_NUBIA.isSame(channelName))
            return CHANNEL_NUBIA;
        if (CHANNEL_4399.isSame(channelName))
            return CHANNEL_4399;
        if (CHANNEL_TAPTAP.isSame(channelName))
            return CHANNEL_TAPTAP;
        if (CHANNEL_OFFLINE.isSame(channelName))
            return CHANNEL_OFFLINE;
        if (CHANNEL_UC.isSame(channelName))
            return CHANNEL_UC;
        if (CHANNEL_OPPO.isSame(channelName))
            return CHANNEL_OPPO;
        // Reached for null, unknown or wrongly cased names, so callers must handle a null result.
        return null;
    }
}
