/*
 * Drives AdConfigLoader against an unknown app id, answered with 404, and against a closed port,
 * recording which listener callback fires, and checks that a failed fetch through SDKContext
 * leaves the cached ad config unchanged.
 */
package com.jc.jinchanlib.common.net;

import com.jc.SdkTestBase;
import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.core.net.AdConfigLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The error path of the config loaders. */
public class AbsHttpLoaderTest extends SdkTestBase {
    /**
     * Volatile because the loader's callbacks may run on another thread while waitFor polls these
     * from the test thread.
     */
    private volatile JCError error;
    private volatile Object loaded;

    private void load(String appid) throws InterruptedException {
        new AdConfigLoader(RuntimeEnvironment.getApplication(), appid, "Vivo").start(0, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int reqCode) {
            }

            @Override
            public void onLoadFinish(int reqCode, Object target) {
                loaded = target;
            }

            @Override
            public void onLoadError(int errorCode, String message, JCError jcError) {
                error = jcError;
            }

            @Override
            public void onLoadCanceled(int reqCode) {
            }
        });
        // Returns once either callback has stored a result; after 5 seconds without one the test
        // fails.
        assertTrue(waitFor(5000, () -> error != null || loaded != null));
    }

    @Test
    public void aNotFoundAnswerIsAnErrorAndTheCachedConfigStays() throws Exception {
        load("99999");
        assertNull(loaded);
        assertEquals(404, error.getCode());

        String cached = mpext.getString("SPU_APP_ADCONFIG", "");
        SDKContext.getInstance().setAppId("99999");
        SDKContext.getInstance().requestAdConfig();
        assertTrue(waitFor(5000, () -> ShadowLog.getLogsForTag("jcExtlog>").stream()
                .anyMatch(log -> log.msg.equals("ads onLoadError"))));
        assertEquals(cached, mpext.getString("SPU_APP_ADCONFIG", ""));
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        String server = System.getProperty("jcsdk.server");
        // Binding port 0 and closing the socket yields a local port with nothing listening, so no
        // server answers there.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("jcsdk.server", "http://127.0.0.1:" + socket.getLocalPort());
        try {
            load("10001");
        } finally {
            // Restores the server address so later tests in this JVM reach the config server
            // again.
            System.setProperty("jcsdk.server", server);
        }
        assertNull(loaded);
        // Unlike the 404 case no HTTP status exists here, and the error carries -1.
        assertEquals(-1, error.getCode());
    }
}
