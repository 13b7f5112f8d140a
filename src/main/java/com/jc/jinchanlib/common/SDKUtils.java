/*
 * Reads the bundled SDK config from assets, turns streams into UTF-8 strings and shows short
 * toasts.
 */
package com.jc.jinchanlib.common;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKUtils {
    /**
     * assets 中的 SDK 配置（m_gameid、m_channal 等）
     */
    public static final String ASSETS_CONFIG = "jc_sdk_config.json";

    public static String getAssetString(Context context) {
        try {
            // Returns null when the asset is missing or unreadable, after logging the reason, so
            // callers must handle null.
            return readString(context.getAssets().open(ASSETS_CONFIG));
        } catch (IOException e) {
            CommonLogUtil.e("jcExtlog>", "read assets " + ASSETS_CONFIG + " error---" + e.getMessage());
            return null;
        }
    }

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies 1024 bytes at a time until read returns -1; decoding happens once at the end, so
        // a multibyte character split across two reads stays intact.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static void toast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
