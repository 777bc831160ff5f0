package es.jalrevo.trivialfun;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

/** Test helper: lets AsyncTasks (real threads in Robolectric's paused looper mode) finish and post back. */
public class Tasks {
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // quiet twice in a row: a task just taken from the queue is not yet counted as active
        for (int i = 0, quiet = 0; i < 400 && quiet < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
