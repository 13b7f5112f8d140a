/*
 * Each start() call runs one request on a new thread: subclasses supply the URL, method, headers,
 * body and response parsing, and load() reports start, finish or error to the listener on that
 * same thread. Status 200, or any status the subclass accepts through onParseStatusCode, is read
 * and passed to onParseResponse; other statuses and I/O failures go to onLoadError.
 */
package com.jc.jinchanlib.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Base of the config loaders: start() sends the request on its own thread and reports to the
 * listener there. The system property "jcsdk.server" (e.g. http://127.0.0.1:8123), when set,
 * replaces the scheme and host of onPrepareURL().
 */
public abstract class AbsHttpLoader {
    private static final String TAG = "jcExtlog>";

    /**
     * Lets a subclass accept statuses besides 200; for an accepted status of 400 or above the body
     * is read from the error stream.
     */
    protected abstract boolean onParseStatusCode(int code);

    protected abstract byte[] onPrepareContent();

    protected abstract Map<String, String> onPrepareHeaders();

    /**
     * 1 为 POST，其它为 GET
     */
    protected abstract int onPrepareType();

    protected abstract String onPrepareURL();

    /**
     * Extra request fields merged after the base ones; a key equal to channel or apiversion
     * overwrites that value.
     */
    protected abstract Map<String, Object> reqParamEx();

    protected abstract String getApiVersion();

    protected abstract String getAppId();

    protected abstract Context getContext();

    protected abstract String getChannel();

    /**
     * Gets the body text, or "" when there is no stream; its return value becomes onLoadFinish's
     * target, and an IOException thrown here turns into onLoadError with -1.
     */
    protected abstract Object onParseResponse(Map<String, List<String>> headers, String data) throws IOException;

    /**
     * A null channel or api version leaves that key out, since org.json's put with a null value
     * removes the key.
     */
    protected JSONObject getBaseInfoObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", getChannel());
            jsonObject.put("apiversion", getApiVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * load never calls this itself; a subclass that wants the JSON body has to call it, for
     * example from onPrepareContent.
     */
    protected String getReqParam() {
        JSONObject jsonObject = getBaseInfoObject();
        Map<String, Object> ex = reqParamEx();
        if (ex != null) {
            for (Map.Entry<String, Object> entry : ex.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * Every call starts a fresh thread, so listener callbacks never run on the caller's thread;
     * nothing in this class calls onLoadCanceled.
     */
    public void start(final int reqCode, final OnHttpLoaderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(reqCode, listener);
            }
        }).start();
    }

    private void load(int reqCode, OnHttpLoaderListener listener) {
        // onLoadStart fires before any network work, even when preparing the URL later fails.
        listener.onLoadStart(reqCode);
        HttpURLConnection conn = null;
        try {
            String url = onPrepareURL();
            String server = System.getProperty("jcsdk.server");
            if (!TextUtils.isEmpty(server)) {
                url = server + new URL(url).getFile();
            }
            CommonLogUtil.d(TAG, "http request---->" + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            Map<String, String> headers = onPrepareHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Only type 1 sends POST; any other value, including 0, sends GET with no body.
            if (onPrepareType() == 1) {
                conn.setRequestMethod("POST");
                byte[] content = onPrepareContent();
                // A null body still sends a POST, just without writing any output.
                if (content != null) {
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(content);
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || onParseStatusCode(code)) {
                // getInputStream throws for statuses of 400 and above, so those bodies come from
                // getErrorStream, which may return null.
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                // Parsing happens inside the try before onLoadFinish, so an IOException while
                // reading or parsing reports onLoadError instead of finish.
                listener.onLoadFinish(reqCode, onParseResponse(conn.getHeaderFields(), in == null ? "" : SDKUtils.readString(in)));
            } else {
                CommonLogUtil.e(TAG, "http status error---->" + code);
                // Both errorCode and the JCError code hold the HTTP status, e.g. 404 with message
                // "http status 404".
                listener.onLoadError(code, "http status " + code, new JCError(code, "http status " + code));
            }
        } catch (IOException e) {
            CommonLogUtil.e(TAG, "http io error---->" + e.getMessage());
            // -1 marks I/O failures apart from HTTP statuses; only IOException is caught, so a
            // runtime exception from a subclass hook ends the thread with no listener call.
            listener.onLoadError(-1, e.getMessage(), new JCError(-1, e.getMessage()));
        } finally {
            if (conn != null) {
                // disconnect runs on every path once a connection object exists, including errors
                // after it opened.
                conn.disconnect();
            }
        }
    }
}
