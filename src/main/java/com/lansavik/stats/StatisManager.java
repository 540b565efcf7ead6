/*
 * Records statistics events into a persisted queue and schedules their upload on a Handler. log
 * validates and stores an event, and each call pushes back the pending upload. When the delay runs
 * out, UploadTask calls upload, which starts a SyncTask unless one is still running. The cache,
 * reporter and context are package fields that those helper tasks use.
 */
package com.lansavik.stats;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import com.lansavik.general.net.NetworkUtils;
import com.common.log.Logger;

import z.hol.util.TaskUtils;

/**
 * 提供统计日志的记录和上传
 */

public class StatisManager {

    public static boolean debug = false;

    private static volatile StatisManager instance;
    private static byte[] lock = new byte[0];
    private Runnable uploadRunnable = new UploadTask(this);

    private Handler handler;

    private SyncListener listener;
    StatisReporter reporter;

    Context context;
    SyncStore cache;
    private SyncTask syncTask;

    public StatisManager(Context context) {
        this.context = context.getApplicationContext();
        this.cache = StatisCache.load(this.context);
        initThread();
    }

    /**
     * Double-checked creation over the volatile instance. The shared instance keeps only the
     * application context.
     */
    public static StatisManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StatisManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void initThread() {
        // Uses the calling thread if it has a Looper. Otherwise it starts a dedicated
        // HandlerThread, so delayed posts always have a looper to run on.
        if (Looper.myLooper() != null) {
            handler = new Handler();
        } else {
            HandlerThread thread = new HandlerThread("stThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        this.reporter = new StatisReporter(this.context);
    }

    void scheduleUpload(long delay) {
        // Removing first keeps at most one upload pending, so each call restarts the timer.
        handler.removeCallbacks(uploadRunnable);
        handler.postDelayed(uploadRunnable,delay);
    }

    private void scheduleDefault() {
        // The delay is 10 s on Wi-Fi and 3 min (180000 ms) otherwise.
        scheduleUpload(NetworkUtils.isWifi(this.context) ? 10 * 1000 : 3 * 60 * 1000);
    }

    final void upload() {
        Logger.info("Statis", "statis");
        // An upload requested while a sync is still running retries after 10 s instead of starting
        // a second task.
        if (TaskUtils.isRunning(syncTask)) {
            scheduleUpload(10 * 1000);
            return;
        }
        syncTask = new SyncTask(this);
        TaskUtils.execute(syncTask);
    }

    final void notifyCacheChanged() {
        if (listener != null) {
            listener.onSyncReady(this);
        }
    }

    /**
     * 构造统计事件并保存入本地队列
     * @param logType logType
     * @param subType subType
     * @param eventCode eventCode
     * @param tag tag
     * @param openData 额外数据
     */
    public void log(String logType, String subType, int eventCode, String tag, int channelNum, Map<String,? extends Serializable> openData) {
        if (TextUtils.isEmpty(logType)) {
            throw new IllegalArgumentException("logType can not be empty");
        }

        if (TextUtils.isEmpty(subType)) {
            throw new IllegalArgumentException("subType can not be empty");
        }
        // Scheduling before saving cannot race here, because postDelayed never runs the upload
        // inside this call.
        scheduleDefault();

        StatisEvent event = new StatisEvent();
        event.logType = logType;
        event.subType = subType;
        event.eventCode = eventCode;
        event.tag = tag;
        event.channelNum = channelNum;
        event.timestamp = System.currentTimeMillis();
        event.extras = openData;

        // saveItem only marks the cache dirty; the file is written on a later flush.
        cache.saveItem(event);
    }
}
