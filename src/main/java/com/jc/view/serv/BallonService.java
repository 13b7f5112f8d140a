/*
 * Drives balloon timing. On creation it sends one tick right away and starts a background thread
 * that posts a tick message roughly every 5 seconds to a Handler on the service's thread. Each
 * tick calls AutoBallonController.tick with SDKContext's current activity. onDestroy interrupts
 * the thread and drops queued ticks. The static conn is the connection binders pass to
 * bindService; it only logs.
 */
package com.jc.view.serv;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.view.core.AutoBallonController;

public class BallonService extends Service {

    /**
     * Shared by every bind call; it only logs connection changes.
     */
    public static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CommonLogUtil.d("jcExtlog>", "ballon service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CommonLogUtil.e("jcExtlog>", "ballon service disconnected");
        }
    };

    public static final String LOG_TAG = "jcExtlog-view";

    Handler mHandler;
    Ticker mTicker;
    /**
     * Counts 200 ms sleeps since the last tick. Only the Ticker thread reads or writes it.
     */
    int times = 0;

    private static final int HANDLER_TICK = 10;

    @Override
    public IBinder onBind(Intent intent) {
        CommonLogUtil.i(LOG_TAG, "onBind");
        // No binder is offered; the service's work starts in onCreate, not through this call.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonLogUtil.i(LOG_TAG, "onCreate");
        try {
            // The Handler is created on the thread running onCreate, which is the main thread for
            // a service, so every tick runs there. The Handler must exist before the first message
            // is sent.
            initHandler(this);
            mHandler.sendEmptyMessage(HANDLER_TICK);
            // A new Ticker is started only when there is none or the current one has been
            // interrupted.
            if (mTicker == null || mTicker.isInterrupted()) {
                mTicker = new Ticker();
                mTicker.start();
            }
        } catch(Exception e){
            e.printStackTrace();
        } catch (Error error){
            error.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler(Context context){
        // Returns early if a Handler already exists, so a repeat call keeps the first one.
        if(mHandler != null) return;

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Only the tick message triggers work; any other message goes straight to the base
                // Handler.
                if(msg.what == HANDLER_TICK){
                    tick();
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onDestroy() {
        CommonLogUtil.i(LOG_TAG, "onDestroy");
        // The ticker and any tick still queued end with the service.
        mTicker.interrupt();
        mHandler.removeMessages(HANDLER_TICK);
    }

    private void tick() {
        try {
            // An exception here is printed and swallowed, so later ticks keep arriving.
            AutoBallonController.tick(SDKContext.getInstance().getCurrActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the service was started as well as bound and is then killed, the system may recreate
        // it, which runs onCreate and starts the ticker again.
        return START_STICKY;
    }

    class Ticker extends Thread{
        @Override
        public void run() {
            CommonLogUtil.i(LOG_TAG, "Tick start:");
            while(!isInterrupted()){
                try {
                    //send a tick after 25 sleeps of 200 ms, i.e. every 5 seconds
                    sleep(200);
                    // times climbs from 0 to 25 over 25 sleeps and the send happens on the 26th,
                    // so ticks arrive about 26 × 200 = 5200 ms apart.
                    if(times >= 25){
                        mHandler.sendEmptyMessage(HANDLER_TICK);
                        times = 0;
                    } else {
                        times++;
                    }
                } catch(InterruptedException e1){
                    // sleep clears the flag that onDestroy sets; it is set again to end the loop.
                    interrupt();
                } catch(OutOfMemoryError o){
                    o.printStackTrace();
                } catch(Exception e2){
                    e2.printStackTrace();
                }
            }
            super.run();
        }

    }

}
