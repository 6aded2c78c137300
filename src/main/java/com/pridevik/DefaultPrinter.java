/*
 * Formats log messages into a boxed block and writes it to logcat in pieces. Each level method
 * formats its message with String.format and passes it to log. log assembles the top border, an
 * optional thread line, the caller's stack frames, the message lines and the bottom border. It
 * then splits the joined text into pieces of at most CHUNK_BYTES of UTF-8 and writes each through
 * write at the chosen priority. json and xml pretty-print their input before logging. getPrinter
 * derives a printer that shares the same settings object but has its own tag and a fixed frame
 * count.
 */
package com.pridevik;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * desc   :默认的日志打印: 经 android.util.Log 输出, 每条消息带边框、线程信息和调用栈
 */
public final class DefaultPrinter implements Printer {

    static final String DEFAULT_TAG = "PRETTYLOGGER";
    /** Most bytes handed to one Log call (logcat cuts longer entries). */
    static final int CHUNK_BYTES = 4000;
    private static final int JSON_INDENT = 4;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    static final String TOP = "┌────────────────────────────────────────────────";
    static final String MIDDLE = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    static final String BOTTOM = "└────────────────────────────────────────────────";
    static final String SIDE = "│ ";

    private final LoggerSettings settings;
    /**
     * Not final: getSettings(tag) replaces the tag on this printer, while getPrinter gives a copy
     * its own tag.
     */
    private String tag;
    /** Method count of a printer made by getPrinter; -1 reads it from the settings. */
    private final int methodCount;

    public DefaultPrinter() {
        // -1 means the frame count is read from the shared settings on each log call.
        this(DEFAULT_TAG, new LoggerSettings(), -1);
    }

    private DefaultPrinter(String tag, LoggerSettings settings, int methodCount) {
        this.tag = tag;
        this.settings = settings;
        this.methodCount = methodCount;
    }

    @Override
    public LoggerSettings getSettings(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
        return settings;
    }

    @Override
    public LoggerSettings getSettings() {
        return settings;
    }

    @Override
    public Printer getPrinter(String tag, int methodCount) {
        // Negative counts become 0, so a derived printer never falls back to the settings' method
        // count. The settings object is shared, so changes made through either printer affect
        // both.
        return new DefaultPrinter(TextUtils.isEmpty(tag) ? this.tag : tag, settings, Math.max(0, methodCount));
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void debug(String message, Object... args) {
        log(Log.DEBUG, format(message, args));
    }

    @Override
    public void info(String message, Object... args) {
        log(Log.INFO, format(message, args));
    }

    @Override
    public void warning(String message, Object... args) {
        log(Log.WARN, format(message, args));
    }

    @Override
    public void error(String message, Object... args) {
        log(Log.ERROR, format(message, args));
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, format(message, args));
    }

    @Override
    public void exception(Throwable throwable, String message, Object... args) {
        String text = format(message, args);
        if (throwable != null) {
            // With a null message the text is only the stack trace; otherwise it is the formatted
            // message, " : " and then the trace. A null throwable logs just the message.
            text = (message == null ? "" : text + " : ") + Log.getStackTraceString(throwable);
        }
        log(Log.ERROR, text);
    }

    @Override
    public void json(String json) {
        // Null, empty and whitespace-only input all log the same debug notice instead of an error.
        if (TextUtils.isEmpty(json) || json.trim().isEmpty()) {
            log(Log.DEBUG, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                // Re-serialised with four-space indentation by JSONObject.toString(int).
                log(Log.DEBUG, new JSONObject(text).toString(JSON_INDENT));
                return;
            }
            if (text.startsWith("[")) {
                log(Log.DEBUG, new JSONArray(text).toString(JSON_INDENT));
                return;
            }
        } catch (JSONException e) {
            log(Log.ERROR, "Invalid Json: " + e.getMessage() + "\n" + text);
            return;
        }
        // Reached for trimmed text that starts with neither "{" nor "[", such as a bare number or
        // plain words.
        log(Log.ERROR, "Invalid Json: not an object or an array\n" + text);
    }

    @Override
    public void xml(String xml) {
        if (TextUtils.isEmpty(xml) || xml.trim().isEmpty()) {
            log(Log.DEBUG, "Empty/Null xml content");
            return;
        }
        try {
            Source input = new StreamSource(new StringReader(xml.trim()));
            StringWriter out = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets an indent width of 2 through the xalan output property; OutputKeys.INDENT alone
            // leaves the width to the transformer.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(input, new StreamResult(out));
            // Adds a line break after the first "?>", which ends the XML declaration, so the root
            // element starts on its own row.
            log(Log.DEBUG, out.toString().replaceFirst("\\?>", "?>\n"));
        } catch (Exception e) {
            // The untrimmed input is logged together with the parse error.
            log(Log.ERROR, "Invalid xml: " + e.getMessage() + "\n" + xml);
        }
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        // Without args the message is used verbatim, so a literal % in a plain message is kept.
        // With args, String.format applies, and a pattern that doesn't match them throws out of
        // the calling level method.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    /**
     * Synchronized so that blocks from concurrent threads don't interleave within one printer;
     * printers made by getPrinter each lock on themselves.
     */
    private synchronized void log(int priority, String message) {
        // LogLevel.NONE suppresses the whole block before any stack or formatting work is done.
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        List<String> lines = new ArrayList<String>();
        lines.add(TOP);
        if (settings.isShowThreadInfo()) {
            lines.add(SIDE + "Thread: " + Thread.currentThread().getName());
        }
        List<String> frames = callerFrames(methodCount >= 0 ? methodCount : settings.getMethodCount());
        if (!frames.isEmpty()) {
            if (settings.isShowThreadInfo()) {
                // The divider between the thread line and the frames appears only when both are
                // present.
                lines.add(MIDDLE);
            }
            lines.addAll(frames);
        }
        // A size above 1 means a thread line or frames follow TOP, so a divider separates them
        // from the message; otherwise the message sits directly under the border.
        if (lines.size() > 1) {
            lines.add(MIDDLE);
        }
        // Trailing line breaks are removed so the box has no empty last row; the -1 limit keeps
        // empty lines inside the message.
        for (String line : message.replaceFirst("[\r\n]+$", "").split("\n", -1)) {
            lines.add(SIDE + line);
        }
        lines.add(BOTTOM);
        // One Log entry per chunk of at most CHUNK_BYTES bytes, cut at a line end where one fits.
        String all = TextUtils.join("\n", lines);
        int from = 0;
        int bytes = 0;
        for (int i = 0; i < all.length(); ) {
            int cp = all.codePointAt(i);
            // UTF-8 length of the code point: 'A' takes 1 byte, a box character such as U+2502
            // takes 3, and a supplementary character takes 4.
            int size = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + size > CHUNK_BYTES) {
                // When the next code point would pass the limit, the chunk ends at the last
                // newline after from, and that newline is dropped. With no such newline, the chunk
                // is cut mid-line at i.
                int newline = all.lastIndexOf('\n', i - 1);
                int cut = newline > from ? newline : i;
                write(priority, all.substring(from, cut));
                from = cut == newline ? newline + 1 : i;
                // Recounts the bytes already carried into the new chunk, i.e. the text between the
                // cut and i. Example: a row of 1500 box characters with no newline is cut after
                // 1333 of them (3999 bytes), because the next one would reach 4002.
                bytes = all.substring(from, i).getBytes(UTF8).length;
            }
            bytes += size;
            i += Character.charCount(cp);
        }
        // Always writes the remainder, so a block under the limit goes out as a single entry.
        write(priority, all.substring(from));
    }

    /** The caller's frames, the nearest first (callers of it indented below), skipping this logger's own frames and the method offset. */
    private List<String> callerFrames(int count) {
        List<String> frames = new ArrayList<String>();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        // Scans the whole trace and keeps the position just after the last frame of this printer
        // or PrettyLogger, so the getStackTrace frames and the logging chain are skipped together.
        for (int i = 0; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (name.equals(DefaultPrinter.class.getName()) || name.equals(PrettyLogger.class.getName())) {
                start = i + 1;
            }
        }
        // methodOffset skips that many further frames; a negative offset counts as 0.
        start += Math.max(0, settings.getMethodOffset());
        StringBuilder indent = new StringBuilder();
        // Stops at the end of the trace, so fewer frames than requested may be shown; a count of 0
        // gives none and adds no divider.
        for (int i = start; i < trace.length && i < start + count; i++) {
            StackTraceElement e = trace[i];
            // Simple class name, taken as the text after the last dot; nested classes keep their $
            // suffix.
            String cls = e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1);
            frames.add(SIDE + indent + cls + "." + e.getMethodName()
                    + " (" + e.getFileName() + ":" + e.getLineNumber() + ")");
            indent.append("  ");
        }
        return frames;
    }

    private void write(int priority, String chunk) {
        // DEBUG, and any priority not listed, goes to Log.d; log is only ever called with DEBUG,
        // INFO, WARN, ERROR or ASSERT.
        switch (priority) {
            case Log.INFO:
                Log.i(tag, chunk);
                break;
            case Log.WARN:
                Log.w(tag, chunk);
                break;
            case Log.ERROR:
                Log.e(tag, chunk);
                break;
            case Log.ASSERT:
                Log.wtf(tag, chunk);
                break;
            default:
                Log.d(tag, chunk);
                break;
        }
    }
}
