/*
 * Runs a repeating timer for as long as the service lives. A Ticker thread counts short sleeps and
 * posts a tick message. The Handler, created in onCreate on the main thread, turns each message
 * into a call to AutoRunTimeController.tick, passing whichever activity reflection finds unpaused.
 * onStartCommand returns START_STICKY, so the system may recreate the service after killing it.
 * onDestroy interrupts the thread and drops queued ticks. Binding yields no binder, and the static
 * connection only logs.
 */
package com.jc.jinchanlib.extS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.core.AutoRunTimeController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class SdkExternalService extends Service {

	public static final String LOG_TAG = "jcExtlog>";
	/**
	 * Created once by initHandler and shared with the Ticker thread, which only posts to it.
	 */
	Handler mHandler;
	Ticker mTicker;
	/**
	 * Only the Ticker thread reads or writes this counter.
	 */
	int times = 0;
	private static final int HANDLER_TICK = 10;

	/**
	 * Counts 200 ms sleeps. The message goes out on the sleep after the counter reaches 25, so the
	 * period is 26 × 200 ms ≈ 5.2 s. Exceptions and OutOfMemoryError are caught per pass, so the
	 * loop keeps running until onDestroy interrupts it.
	 */
	class Ticker extends Thread {
		@Override
		public void run() {
			CommonLogUtil.i(LOG_TAG, "Tick start:");
			while (!isInterrupted()) {
				try {
					sleep(200);
					if (times >= 25) {
						mHandler.sendEmptyMessage(HANDLER_TICK);
						times = 0;
						continue;
					}
					times++;
				} catch (InterruptedException e) {
					// sleep clears the flag that onDestroy sets; it is set again to end the loop.
					interrupt();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Ticker has no Runnable target, so Thread.run does nothing here.
			super.run();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		CommonLogUtil.i(LOG_TAG, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CommonLogUtil.i(LOG_TAG, "onCreate");
		try {
			initHandler(this);
			// The first tick goes out at once instead of waiting one full period.
			mHandler.sendEmptyMessage(HANDLER_TICK);
			// A fresh service instance has no ticker yet, so onCreate starts one.
			if (mTicker == null || mTicker.isInterrupted()) {
				mTicker = new Ticker();
				mTicker.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler(final Context context) {
		// Repeated calls keep the first handler.
		if (mHandler != null) {
			return;
		}
		// The no-argument Handler binds to the calling thread's looper. onCreate runs on the main
		// thread, so tick runs there too.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HANDLER_TICK) {
					tick(context);
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			CommonLogUtil.i(LOG_TAG, "onStartCommand");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// After a kill, the system may restart the service with a null intent; nothing here reads
		// the intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		CommonLogUtil.i(LOG_TAG, "onDestroy");
		try {
			// The ticker and any tick still queued end with the service.
			mTicker.interrupt();
			mHandler.removeMessages(HANDLER_TICK);
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so one connection object serves every binder of this class; its callbacks only log.
	 */
	public static ServiceConnection conn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			CommonLogUtil.e(LOG_TAG, "service disconnected");
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			CommonLogUtil.d(LOG_TAG, "service connected");
		}
	};

	private void tick(Context context) {
		try {
			// The activity can be null if nothing is unpaused or reflection fails; it is passed on
			// unchanged.
			Activity act = getActivity();
			CommonLogUtil.i(LOG_TAG, "----tick------");
			AutoRunTimeController.tick(act);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns the last non-paused activity found in ActivityThread's activity records.
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Activity getActivity() {
		Activity activity = null;
		Class activityThreadClass = null;
		try {
			// The hidden ActivityThread is reached through reflection because it is not public
			// API.
			activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod(
					"currentActivityThread",
					new Class[]{}).invoke(null,
					new Object[]{});
			Field activitiesField = activityThreadClass
					.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			Map activities = (Map) activitiesField.get(activityThread);
			Object[] activityRecords = activities.values().toArray();
			// Every record is checked and later matches overwrite earlier ones. For example, with
			// records [A paused, B unpaused, C unpaused], C is returned; the order follows the
			// map's value order.
			for (Object record : activityRecords) {
				Class recordClass = record.getClass();
				Field pausedField = recordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				boolean paused = pausedField.getBoolean(record);
				if (!paused) {
					Field activityField = recordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					activity = (Activity) activityField.get(record);
				}
			}
			// Only the listed reflection exceptions are caught below. Others, such as a
			// ClassCastException, reach the caller, where tick catches them.
			return activity;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// Reached only after a caught failure; returns whatever was found before it, often null.
		return activity;
	}
}
