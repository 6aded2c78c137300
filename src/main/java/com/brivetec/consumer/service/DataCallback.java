/*
 * Receives a background task's outcome: onSuccess gets the data, and the boolean from handleError
 * is returned from the task's onError.
 */
package com.brivetec.consumer.service;

import com.renbera.task.exception.TaskException;

/**
 * 回调接口
 *
 */
public interface DataCallback<T> {
    public void onSuccess(T data);
    public boolean handleError(TaskException error);
}
