/*
 * Holds the application context and fetches the floating-view strategy from the network, caching
 * the returned JSON text in the "mpext" shared preferences. init must be called first, because
 * getStrategy and requestFloatStrategy both read mContext. getStrategy reads the cached text and
 * wraps it in a FloatStrategy. When nothing is cached, it starts a fetch and returns null, so a
 * caller gets a strategy only on a later call, after the fetch has stored one.
 */
package com.jc.view;

import android.content.Context;
import android.text.TextUtils;

import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.jinchanlib.common.net.OnHttpLoaderListener;
import com.jc.view.control.FloatStrategy;
import com.jc.view.core.net.FloatStrategyLoader;

public class FloatContext {
    private static final String TEST_FLOATSTRATEGY_CONTENT = "{\n" +
            "        \"ads\": 1,\n" +
            "        \"excitation\": 1,\n" +
            "        \"excitationpacing\": 60,\n" +
            "        \"groupId\": 16,\n" +
            "        \"show\": 1,\n" +
            "        \"hideshowcount\": 2,\n" +
            "        \"startcount\": 2,\n" +
            "        \"ballon\": 1,\n" +
            "        \"ballonpacing\": 30,\n" +
            "        \"adjg\": 600,\n" +
            "        \"novice\": 1,\n" +
            "        \"novice_url\": \"http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID\"" +
            "    }";
    /**
     * Set only by init and stays null before it; the preference reads and the loader all receive
     * it.
     */
    public Context mContext;

    private FloatContext(){}

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that happen once, even across threads.
     */
    private static class FLOATCONTEXT_HOLDER{
        private static final FloatContext INSTANCE = new FloatContext();
    }

    public static FloatContext getInstance(){
        return FLOATCONTEXT_HOLDER.INSTANCE;
    }

    public void init(Context context){
        mContext = context;
        requestFloatStrategy();
    }

    public FloatStrategy getStrategy(){
        // The default is an empty string, so a missing key and a stored empty value are handled
        // alike.
        String strategy = SharedPreferencesUtil.getString(mContext, "mpext","SPU_FLOAT_STRATEGY", "");
        if(TextUtils.isEmpty(strategy)){
            // Each call made while the cache is empty starts another request, and the null
            // returned means the caller must try again later.
            requestFloatStrategy();
            return null;
        }
        return new FloatStrategy(strategy);
    }

    public void requestFloatStrategy(){
        String appid = SDKContext.getInstance().getAppId();
        String channal = SDKContext.getInstance().getChannal();

        FloatStrategyLoader loader = new FloatStrategyLoader(mContext, appid, channal);
        loader.start(0, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int reqCode) {
                CommonLogUtil.d("jcExtlog-view", "float onLoadStart");
            }

            @Override
            public void onLoadFinish(int reqCode, Object target) {
                CommonLogUtil.d("jcExtlog-view", "float onLoadFinish");
                // Only a non-null result overwrites the cache; a failed, cancelled or null load
                // leaves any earlier stored strategy in place.
                if (target != null){
                    // target is the trimmed response string returned by
                    // FloatStrategyLoader.onParseResponse.
                    String jsonStr = target.toString();

                    CommonLogUtil.i("jcExtlog-view", "float strategy json---->:" + jsonStr);
                    SharedPreferencesUtil.putString(mContext, "mpext", "SPU_FLOAT_STRATEGY", jsonStr);
                }else {
                    CommonLogUtil.e("jcExtlog>", "app float f!");
                }
            }
            @Override
            public void onLoadError(int errorCode, String message, JCError error) {
                CommonLogUtil.d("jcExtlog>", "float onLoadError");
            }

            @Override
            public void onLoadCanceled(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "float onLoadCanceled");
            }
        });
    }
}
