/*
 * Activity that starts the SDK in onCreate with its own ChannelSDKListener and passes its resume,
 * pause and destroy steps on to the JCSDK facade. Each listener method goes through got(), which
 * prints the call with a "[game]" prefix and appends it to calls, so calls holds the callbacks in
 * arrival order. JCSDK.init runs after setContentView, so the activity already has its content
 * view when the SDK receives it.
 */
package com.jc.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.jinchanlib.JCSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: its activity inits the SDK and hands on its lifecycle; every callback the game
 * gets is printed and kept in {@link #calls}.
 */
public class GameActivity extends Activity {
    /**
     * Public so code holding the activity, such as ExampleGame, can print every callback after
     * play; it is a plain ArrayList, filled on whatever thread the SDK calls the listener from.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Handed to JCSDK.init; each method only records the call, so the activity reacts to no SDK
     * event beyond logging it.
     */
    private final ChannelSDKListener listener = new ChannelSDKListener() {
        @Override
        public void onChannelSDKInitSuccess() {
            got("onChannelSDKInitSuccess");
        }

        @Override
        public void onChannelSDKInitFailure(String channelCode, String errMsg) {
            // Failures are recorded as name, channel code and message joined by spaces, e.g.
            // "onChannelSDKInitFailure ch1 timeout".
            got("onChannelSDKInitFailure " + channelCode + " " + errMsg);
        }

        @Override
        public void onChannelShowBannerSuccess() {
            got("onChannelShowBannerSuccess");
        }

        @Override
        public void onChannelShowBannerFailure(String channelCode, String errMsg) {
            got("onChannelShowBannerFailure " + channelCode + " " + errMsg);
        }

        @Override
        public void onChannelShowInterSuccess() {
            got("onChannelShowInterSuccess");
        }

        @Override
        public void onChannelShowInterFailure(String channelCode, String errMsg) {
            got("onChannelShowInterFailure " + channelCode + " " + errMsg);
        }

        @Override
        public void onChannelRequestInterSuccess() {
            got("onChannelRequestInterSuccess");
        }

        @Override
        public void onChannelRequestInterFailure(String channelCode, String errMsg) {
            got("onChannelRequestInterFailure " + channelCode + " " + errMsg);
        }

        @Override
        public void onChannelInterClosed() {
            got("onChannelInterClosed");
        }

        @Override
        public void onChannelShowVideoSuccess() {
            got("onChannelShowVideoSuccess");
        }

        @Override
        public void onChannelShowVideoFailure(String channelCode, String errMsg) {
            got("onChannelShowVideoFailure " + channelCode + " " + errMsg);
        }

        @Override
        public void onChannelRequestVideoSuccess() {
            got("onChannelRequestVideoSuccess");
        }

        @Override
        public void onChannelRequestVideoFailure(String channelCode, String errMsg) {
            got("onChannelRequestVideoFailure " + channelCode + " " + errMsg);
        }

        @Override
        public void onChannelRewarded(boolean isRewarded) {
            // The boolean is appended as text, giving "onChannelRewarded true" or
            // "onChannelRewarded false".
            got("onChannelRewarded " + isRewarded);
        }

        @Override
        public void onChannelVideoClosed() {
            got("onChannelVideoClosed");
        }
    };

    /**
     * Prints before adding, so console order matches list order.
     */
    private void got(String call) {
        System.out.println("[game] " + call);
        calls.add(call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout gives the activity a content view without any layout resource.
        setContentView(new FrameLayout(this));
        JCSDK.init(this, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, so the activity is already resumed when the SDK is told.
        JCSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, while the activity has not yet finished its own
        // teardown.
        JCSDK.onDestroy();
        super.onDestroy();
    }
}
