/*
 * Checked exception that background task work throws to report failure, optionally wrapping its
 * cause.
 */
package com.renbera.task.exception;

public class TaskException extends Exception {

    public TaskException(String message) {
        super(message);
    }

    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
