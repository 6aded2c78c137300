/*
 * Declares a logging contract in which each printer carries a tag and a settings object.
 * getSettings(tag) rebinds the tag, and getPrinter derives another printer with the same settings
 * but its own tag and stack-frame count. The remaining methods log a message with arguments, a
 * throwable, or JSON or XML text.
 */
package com.pridevik;

/**
 * desc   :日志打印接口
 */
public interface Printer {

    /** Sets the tag of this printer (when not empty) and returns its settings. */
    LoggerSettings getSettings(String tag);

    /** @return the settings of this printer. */
    LoggerSettings getSettings();

    /**
     * @param tag         tag of the new printer; null keeps this printer's tag
     * @param methodCount number of stack frames the new printer shows
     * @return a printer sharing these settings but with its own tag and method count
     */
    Printer getPrinter(String tag, int methodCount);

    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warning(String message, Object... args);

    void error(String message, Object... args);

    void wtf(String message, Object... args);

    void exception(Throwable throwable, String message, Object... args);

    void json(String json);

    void xml(String xml);
}
