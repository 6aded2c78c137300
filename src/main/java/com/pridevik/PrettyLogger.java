/*
 * Static entry point that forwards every call to one DefaultPrinter shared by the whole process.
 * The getLogger variants return either the settings for a tag or a printer set up for a tag and
 * method count. The level methods pass the message and format arguments straight through. Calls
 * that give no tag look up settings under PRETTYLOGGER.
 */
package com.pridevik;

/**
 * desc   :日志代理类
 */
public final class PrettyLogger {

    private static final String TAG = "PRETTYLOGGER";
    /**
     * Created once with the class; all static calls and all tags share this instance.
     */
    private static final Printer printer = new DefaultPrinter();

    private PrettyLogger() {
    }

    /**
     * @return print config object.
     */
    public static LoggerSettings getLogger() {
        // Settings stored under the default tag PRETTYLOGGER.
        return printer.getSettings(TAG);
    }

    /**
     * Get print the configuration object.
     *
     * @param tag TAG
     * @return print config object.
     */
    public static LoggerSettings getLogger(String tag) {
        return printer.getSettings(tag);
    }

    /**
     * Get a printer for the given tag and method count.
     *
     * @param tag         tag
     * @param methodCount methodCount
     * @return printer object.
     */
    public static Printer getLogger(String tag, int methodCount) {
        return printer.getPrinter(tag, methodCount);
    }

    /**
     * Get a printer without tag for the given method count.
     *
     * @param methodCount methodCount
     * @return printer object.
     */
    public static Printer getLoggerWithMethodCount(int methodCount) {
        // Same as getLogger with a tag, but passes null as the tag.
        return printer.getPrinter(null, methodCount);
    }

    /**
     * Get a printer for the given tag using the configured method count.
     *
     * @param tag TAG
     * @return printer object.
     */
    public static Printer getLoggerWithDefaultCount(String tag) {
        // The count comes from the printer's no-argument settings, not from any settings stored
        // for this tag.
        return printer.getPrinter(tag, printer.getSettings().getMethodCount());
    }

    public static void debug(String message, Object... args) {
        printer.debug(message, args);
    }


    /**
     * Log a message without a throwable.
     *
     * @param message The message you would like logged.
     * @param args    Optional args for the message.
     */
    public static void log(String message, Object... args) {
        // Goes through exception with a null throwable, so it shares that method's output path.
        printer.exception(null, message, args);
    }

    /**
     * @param json the json content
     */
    public static void json(String json) {
        printer.json(json);
    }

    /**
     * @param xml the xml content
     */
    public static void xml(String xml) {
        printer.xml(xml);
    }

    /**
     * Log a message together with an exception
     *
     * @param throwable An exception to log
     * @param message   The message you would like logged.
     * @param args      Optional args for the message.
     */
    public static void exception(Throwable throwable, String message, Object... args) {
        // throwable may be null, as log passes it.
        printer.exception(throwable, message, args);
    }

    /**
     * @param message The message you would like logged.
     * @param args    Optional args for the message.
     */
    public static void warning(String message, Object... args) {
        printer.warning(message, args);
    }

    /**
     * @param message The message you would like logged.
     * @param args    Optional args for the message.
     */
    public static void error(String message, Object... args) {
        printer.error(message, args);
    }

    /**
     * @param message The message you would like logged.
     * @param args    Optional args for the message.
     */
    public static void info(String message, Object... args) {
        printer.info(message, args);
    }

    /**
     * @param message The message you would like logged.
     * @param args    Optional args for the message.
     */
    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

}
