/*
 * Builds AdConfig, AppStrategy and FloatStrategy from inline JSON and checks the parsing rules:
 * priority keys, h5ad ordering, repeated and unknown channels, malformed input, seconds to
 * milliseconds with fallbacks, the assets config and the channel names.
 */
package com.jc.jinchanlib.control;

import com.jc.SdkTestBase;
import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.JCChannelAdapterName;
import com.jc.view.control.FloatStrategy;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules by which the configs, the assets config and the channel names are read. */
public class ConfigRulesTest extends SdkTestBase {

    @Test
    public void adConfigKeysEachEnabledTypeByItsPriority() {
        AdConfig config = new AdConfig("{\"mainchannel\":\"Vivo\",\"g\":[{\"name\":\"Vivo\","
                + "\"banner\":{\"priority\":2,\"status\":1},\"video\":{\"priority\":1,\"status\":1},"
                + "\"open\":{\"priority\":0,\"status\":0}}]}");
        // Keys are the type name, an underscore and the priority, e.g. banner with priority 2
        // gives banner_2; a type with status 0, like open here, gets no key.
        Map<String, JCChannel> priorities = config.getChannelPriorityMap("g");
        assertEquals(JCChannel.CHANNEL_VIVO, priorities.get("banner_2"));
        assertEquals(JCChannel.CHANNEL_VIVO, priorities.get("video_1"));
        assertFalse(priorities.containsKey("open_0"));
        assertEquals(JCChannel.CHANNEL_VIVO, config.getCurrMainChannel());
    }

    @Test
    public void adConfigPutsH5adAfterTheOtherInterChannels() {
        AdConfig config = new AdConfig("{\"g\":[{\"name\":\"h5ad\",\"inter\":{\"priority\":0,\"status\":1}},"
                + "{\"name\":\"Vivo\",\"inter\":{\"priority\":0,\"status\":1}},"
                + "{\"name\":\"XiaoMi\",\"inter\":{\"priority\":1,\"status\":1}}]}");
        // Vivo and h5ad both ask for inter priority 0, yet h5ad ends at inter_2 after XiaoMi's 1,
        // so h5ad takes the slot after the other channels rather than its own priority.
        Map<String, JCChannel> priorities = config.getChannelPriorityMap("g");
        assertEquals(JCChannel.CHANNEL_VIVO, priorities.get("inter_0"));
        assertEquals(JCChannel.CHANNEL_XIAOMI, priorities.get("inter_1"));
        assertEquals(JCChannel.CHANNEL_H5AD, priorities.get("inter_2"));
    }

    @Test
    public void adConfigSkipsARepeatedChannelAndAnUnknownName() {
        AdConfig config = new AdConfig("{\"g\":[{\"name\":\"Vivo\",\"inter\":{\"adid\":\"first\",\"priority\":0,\"status\":1}},"
                + "{\"name\":\"Vivo\",\"inter\":{\"adid\":\"second\",\"priority\":1,\"status\":1}},"
                + "{\"name\":\"vivo\",\"inter\":{\"priority\":2,\"status\":1}}]}");
        // The second Vivo entry is dropped, so one channel is kept and its params come from the
        // first entry; lowercase vivo matches no channel.
        assertEquals(1, config.getJCChannels().size());
        assertEquals("first", config.getChannelInterParamsByGroup("g", JCChannel.CHANNEL_VIVO, "adid"));
        // No init block was given, so the init param lookup yields null.
        assertNull(config.getChannelInitParamsByGroup("g", JCChannel.CHANNEL_VIVO, "Vivo_AppId"));
        // H5AD holds inter_1 even though the config lists no h5ad entry, and no key exists at
        // inter_2.
        assertEquals(JCChannel.CHANNEL_H5AD, config.getChannelPriorityMap("g").get("inter_1"));
        assertFalse(config.getChannelPriorityMap("g").containsKey("inter_2"));
    }

    @Test
    public void aMalformedAdConfigLeavesNoGroups() {
        // The array is never closed, so parsing fails and every lookup below returns null or
        // nothing.
        AdConfig config = new AdConfig("{\"g\":[{\"name\":\"Vivo\"}");
        assertNull(config.getChannelPriorityMap("g"));
        assertTrue(config.getJCChannels().isEmpty());
        assertNull(config.getChannelParamJson("g", JCChannel.CHANNEL_VIVO));
        assertNull(config.getChannelInterParamsByGroup("g", JCChannel.CHANNEL_VIVO, "status"));
    }

    @Test
    public void appStrategyTurnsSecondsIntoMilliseconds() {
        // Each pacing key is read in seconds and kept in milliseconds, e.g. 60 becomes 60000; ads
        // 0 turns requests off.
        AppStrategy strategy = new AppStrategy("{\"interpacing\":60,\"videopacing\":120,\"bannerpacing\":30,"
                + "\"servicetime\":20,\"ads\":0}");
        assertEquals(60000, strategy.interShowPacing);
        assertEquals(120000, strategy.videoShowPacing);
        assertEquals(30000, strategy.bannerRefreshPacing);
        assertEquals(20000, strategy.serviceTime);
        assertFalse(strategy.canBastRequest());
    }

    @Test
    public void appStrategyFallsBackToAdjgAndTheBannerToTheInterPacing() {
        // With only adjg, its 40 seconds fill inter and video pacing and the banner takes the
        // inter value; service time defaults to 30 seconds and gameExpected to 5.
        AppStrategy strategy = new AppStrategy("{\"adjg\":40}");
        assertEquals(40000, strategy.interShowPacing);
        assertEquals(40000, strategy.videoShowPacing);
        assertEquals(40000, strategy.bannerRefreshPacing);
        assertEquals(30000, strategy.serviceTime);
        assertEquals(5, strategy.gameExpected);
        assertTrue(strategy.canBastRequest());

        AppStrategy noAdjg = new AppStrategy("{\"interpacing\":60,\"groupId\":\"group_1\"}");
        // Without adjg a missing video pacing is 0 rather than the inter pacing.
        assertEquals(0, noAdjg.videoShowPacing);
        assertEquals(30000, noAdjg.serviceTime);
        assertEquals("group_1", noAdjg.getGroupId());
    }

    @Test
    public void floatStrategyReadsItsSwitchesAndThePacingInMilliseconds() {
        FloatStrategy strategy = new FloatStrategy("{\"show\":1,\"groupId\":\"group_2\",\"hideshowcount\":2,"
                + "\"ballon\":1,\"ballonpacing\":30,\"novice\":0,\"novice_url\":\"u\"}");
        assertTrue(strategy.isShow());
        assertTrue(strategy.canBastRequest());
        assertEquals("group_2", strategy.getGroupId());
        assertTrue(strategy.isShowBallon());
        assertEquals(30000, strategy.getBalonPacing());
        assertEquals(2, strategy.getShowCountToHide());
        assertFalse(strategy.isNovice());
        assertEquals("u", strategy.getNoviceUrl());

        // ads 0 turns requests off; the absent show and ballon keys read as 0, which is off.
        FloatStrategy off = new FloatStrategy("{\"ads\":0}");
        assertFalse(off.isShow());
        assertFalse(off.canBastRequest());
        assertFalse(off.isShowBallon());
    }

    @Test
    public void assetsConfigIsReadWithoutBlanksAndFallsBackForMissingKeys() {
        // These first values come from the assets config that parseJson replaces below.
        assertEquals("10001", AssetsCommonHelper.getMGameid());
        assertEquals("Vivo", AssetsCommonHelper.getMChannel());
        assertEquals("5f1234567890abcdef000001", AssetsCommonHelper.getUMENGKEY());

        // Whitespace inside values is dropped, so "1 2" reads as 12; a key missing from the new
        // JSON reads as an empty string, or -1 through getIntBykey, and a non-number value reads
        // as 0.
        assertTrue(AssetsCommonHelper.parseJson("{\n \"m_gameid\": \"1 2\",\n \"n\": \"x\"}"));
        assertEquals("12", AssetsCommonHelper.getMGameid());
        assertEquals("", AssetsCommonHelper.getMChannel());
        assertEquals(-1, AssetsCommonHelper.getIntBykey("count"));
        assertEquals(0, AssetsCommonHelper.getIntBykey("n"));
        // An unterminated object makes parseJson return false.
        assertFalse(AssetsCommonHelper.parseJson("{"));
    }

    @Test
    public void channelNamesMatchExactlyAndEachChannelHasItsAdapterClass() {
        // Lookup is case-sensitive and null gives null; the loop checks that every channel's name
        // maps back to it and has an adapter class name.
        assertEquals(JCChannel.CHANNEL_VIVO, JCChannel.getChannelByName("Vivo"));
        assertNull(JCChannel.getChannelByName("vivo"));
        assertNull(JCChannel.getChannelByName(null));
        for (JCChannel channel : JCChannel.values()) {
            assertEquals(channel, JCChannel.getChannelByName(channel.getChannelName()));
            assertNotNull(JCChannelAdapterName.getAdapterNameByChannel(channel));
        }
        assertEquals("com.jc.vivolib.VivoAdHelper", JCChannelAdapterName.getAdapterNameByChannel(JCChannel.CHANNEL_VIVO));
        assertEquals("com.jc.h5adlib.AdHelper", JCChannelAdapterName.getAdapterNameByChannel(JCChannel.CHANNEL_H5AD));
        assertEquals("com.jc.oppolib.OppoAdHelper", JCChannelAdapterName.getAdapterNameByChannel(JCChannel.CHANNEL_OPPO));
    }
}
