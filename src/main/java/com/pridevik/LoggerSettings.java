/*
 * Fluent holder of log output options read by the printer; each setter returns the same object so
 * calls can be chained. Defaults show two stack methods, include thread info, use offset zero and
 * log at FULL level.
 */
package com.pridevik;

/**
 * desc   :日志打印相关设置
 */

public final class LoggerSettings {

    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;
    private LogLevel logLevel = LogLevel.FULL;

    /**
     * Hides the thread info.
     *
     * @return setting object
     */
    public LoggerSettings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    /**
     * @param methodCount number of displayed method.
     * @return setting object
     */
    public LoggerSettings setMethodCount(int methodCount) {
        // Negative counts are clamped, e.g. -3 becomes 0; the offset setter has no such check.
        if (methodCount < 0) {
            methodCount = 0;
        }
        this.methodCount = methodCount;
        return this;
    }

    public LoggerSettings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LoggerSettings setMethodOffset(int offset) {
        methodOffset = offset;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }
}
