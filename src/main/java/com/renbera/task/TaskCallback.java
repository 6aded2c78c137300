/*
 * Defines the three stages of a background task: work that may throw TaskException, then a success
 * or an error step.
 */
package com.renbera.task;

import com.renbera.task.exception.TaskException;

/**
 * 后台任务回调：doInBackground在后台线程执行，onSuccess/onError在主线程执行
 */
public interface TaskCallback {
    void doInBackground() throws TaskException;

    void onSuccess();

    /**
     * @return true表示错误已处理
     */
    boolean onError(TaskException... e);
}
