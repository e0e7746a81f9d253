/*
 * Checks that MyWorker, enqueued once through WorkManager, reaches SUCCEEDED. WorkManager is
 * initialized by hand on one background thread, then the test polls the work's state while idling
 * the main looper.
 */
package com.privevel.quotescreator.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MyWorkerTest {
    @Test
    public void enqueuedWorkerRunsToSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Executor background = Executors.newSingleThreadExecutor();
        // Using one single-thread executor for both work and internal tasks keeps all WorkManager
        // activity on one thread.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(MyWorker.class);
        // This waits only until the request is enqueued, not until it runs.
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        WorkInfo.State state = null;
        // Up to 600 polls 50 ms apart, about 30 seconds. The main looper is drained on each pass
        // in case the worker posts to it.
        for (int i = 0; i < 600 && state != WorkInfo.State.SUCCEEDED; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }
}
