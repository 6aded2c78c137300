package com.pridevik;

/**
 * desc   :日志级别: FULL 打印全部日志, NONE 不打印
 */
public enum LogLevel {
    /** Prints every log. */
    FULL,
    /** Prints nothing. */
    NONE
}
