/*
 * Runs a callback's background work on a new thread and delivers the outcome on the main looper,
 * wrapped in the navigator's loading dialog when requested. execute shows the dialog on the
 * calling thread before the worker starts. The worker turns any exception into a TaskException and
 * posts finish, which dismisses the dialog and then calls onSuccess or onError. Each execute call
 * starts its own thread, so calling it twice runs doInBackground twice.
 */
package com.brivetec.consumer.api;

import android.os.Handler;
import android.os.Looper;

import com.renbera.task.TaskCallback;
import com.renbera.task.exception.TaskException;
import com.brivetec.consumer.base.PageNavigator;

/**
 * Runs a TaskCallback: doInBackground on a background thread, then onSuccess or onError on the
 * main thread. With showLoading the navigator's loading dialog is shown for the duration.
 */
public class ApiTask {

    private static final String DEFAULT_ERROR = "请求失败，请稍后重试";

    private final boolean showLoading;
    private final PageNavigator navigator;
    private final TaskCallback callback;
    /**
     * Bound to the main looper, so finish runs on the UI thread whichever thread built the task or
     * ran the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiTask(boolean showLoading, PageNavigator navigator, TaskCallback callback) {
        this.showLoading = showLoading;
        this.navigator = navigator;
        this.callback = callback;
    }

    /**
     * Starts the task; the loading dialog, if any, has no message.
     */
    public void execute() {
        if (showLoading && navigator != null) {
            navigator.showLoadingDialog(navigator.getCurrentActivity());
        }
        runInBackground();
    }

    /**
     * Starts the task; the loading dialog, if any, shows message.
     */
    public void execute(String message) {
        if (showLoading && navigator != null) {
            navigator.showLoadingDialog(navigator.getCurrentActivity(), message);
        }
        runInBackground();
    }

    private void runInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaskException error = null;
                try {
                    callback.doInBackground();
                } catch (TaskException e) {
                    error = e;
                } catch (Exception e) {
                    // Other exceptions are wrapped so that onError always receives a
                    // TaskException; an exception without a message gets DEFAULT_ERROR.
                    String message = e.getMessage() != null ? e.getMessage() : DEFAULT_ERROR;
                    error = new TaskException(message, e);
                }
                final TaskException result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            }
        }, "ApiTask").start();
    }

    private void finish(TaskException error) {
        if (showLoading && navigator != null) {
            navigator.dismissLoadingDialog();
        }
        if (error == null) {
            callback.onSuccess();
        } else if (!callback.onError(error) && navigator != null) {
            navigator.showMessage(error.getMessage());
        }
    }
}
