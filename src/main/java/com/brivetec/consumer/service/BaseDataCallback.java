/*
 * Lets callers implement only onSuccess, because handleError returns false for every error and
 * SessionManager and UpdateService hand that back unchanged from their task's onError.
 */
package com.brivetec.consumer.service;

import com.renbera.task.exception.TaskException;

import java.io.Serializable;

/**
 * 简化回调接口，默认不处理错误
 *
 */
public abstract class BaseDataCallback<T extends Serializable> implements DataCallback<T> {
    @Override
    public boolean handleError(TaskException error) {
        return false;
    }
}
