package com.privevel.quotescreator.fcm;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Does no work of its own: doWork reads no input and always returns Result.success().
 */
public final class MyWorker extends Worker {
    public static final String TAG;

    public MyWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        return ListenableWorker.Result.success();
    }

    static {
        TAG = "MyWorker";
    }
}
