package com.prisario.photoeditor.manager.save;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The one queue of saves: tasks run one at a time, in the order they came, off the main thread.
 */
public class SaveManager {

    private static final SaveManager INSTANCE = new SaveManager();

    private static Context context;
    private final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "save");
        // a daemon, so a JVM running the app (the tests) is not kept alive by it
        thread.setDaemon(true);
        return thread;
    });
    private SaveTask lastTask;

    public static SaveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the application before any screen opens.
     */
    public static void init(Context context) {
        SaveManager.context = context.getApplicationContext();
    }

    public void addTask(SaveTask task) {
        lastTask = task;
        executor.execute(() -> task.run(context));
    }

    /**
     * The task queued last: the image the share screen shows.
     */
    public SaveTask getLastTask() {
        return lastTask;
    }
}
