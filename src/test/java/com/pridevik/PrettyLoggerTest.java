/*
 * Tests PrettyLogger and DefaultPrinter by reading their output back from ShadowLog. The default
 * layout is a boxed message: TOP border, a thread line, MIDDLE, stack-frame lines, MIDDLE, message
 * lines each prefixed with "│ ", then BOTTOM. The logger is shared, so restore() runs before and
 * after every test to undo changed level, method count and offset. bare() builds a printer with no
 * thread info and no frames, so its output is only the border and the message.
 */
package com.pridevik;

import static com.pridevik.DefaultPrinter.*;
import static org.junit.Assert.*;

import android.util.Log;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrettyLoggerTest {

    @Before
    @After
    public void restore() {
        // Restores the shared logger to full level, two stack frames and no offset.
        PrettyLogger.getLogger().setLogLevel(LogLevel.FULL).setMethodCount(2).setMethodOffset(0);
    }

    private static LogItem last() {
        return last(DEFAULT_TAG);
    }

    private static LogItem last(String tag) {
        List<LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns the newest entry for the tag and throws if nothing was logged under it.
        return logs.get(logs.size() - 1);
    }

    private static String[] lines() {
        return last().msg.split("\n");
    }

    private static Printer bare() {
        Printer printer = new DefaultPrinter();
        printer.getSettings().hideThreadInfo().setMethodCount(0);
        return printer;
    }

    private static void logVia(Printer printer) {
        printer.info("x");
    }

    @Test
    public void infoIsBoxed() {
        PrettyLogger.info("hello %s", "world");
        assertEquals(Log.INFO, last().type);
        String[] l = lines();
        // The expected layout by line index: 0 is TOP, 1 is the side mark with the thread name, 2
        // is MIDDLE, 3 and 4 are the two frames with the second indented further, 5 is MIDDLE, 6
        // the message and 7 BOTTOM.
        assertEquals(TOP + SIDE + "Thread: " + Thread.currentThread().getName() + MIDDLE, l[0] + l[1] + l[2]);
        assertTrue(l[3].startsWith("│ PrettyLoggerTest.infoIsBoxed (PrettyLoggerTest.java:"));
        assertTrue(l[4].startsWith("│   "));
        assertEquals(MIDDLE + "│ hello world" + BOTTOM, l[5] + l[6] + l[7]);
    }

    @Test
    public void levelsTagsExceptionsAndNone() {
        PrettyLogger.debug("d");
        assertEquals(Log.DEBUG, last().type);
        PrettyLogger.warning("w");
        assertEquals(Log.WARN, last().type);
        PrettyLogger.error("e");
        assertEquals(Log.ERROR, last().type);
        PrettyLogger.log("plain");
        // log() uses the same layout, so the message is at index 6.
        assertEquals("│ plain", lines()[6]);
        // With 0 as the second argument the message sits at index 3, right after TOP, the thread
        // line and MIDDLE, so no frame section is printed.
        PrettyLogger.getLogger("Net", 0).wtf("gone");
        assertEquals(Log.ASSERT, last("Net").type);
        assertEquals("│ gone", last("Net").msg.split("\n")[3]);
        int count = ShadowLog.getLogs().size();
        // At level NONE nothing is written, so the total log count stays the same.
        PrettyLogger.getLogger().setLogLevel(LogLevel.NONE);
        PrettyLogger.info("hidden");
        assertEquals(count, ShadowLog.getLogs().size());
        PrettyLogger.getLogger().setLogLevel(LogLevel.FULL);
        // The line holds the formatted message, " : " and the exception's toString, followed by
        // its stack trace.
        PrettyLogger.exception(new IllegalStateException("boom"), "failed %d", 3);
        assertEquals(Log.ERROR, last().type);
        String msg = last().msg;
        assertTrue(msg.contains("│ failed 3 : java.lang.IllegalStateException: boom\n"));
        assertTrue(msg.contains("at com.pridevik.PrettyLoggerTest.levelsTagsExceptionsAndNone"));
    }

    @Test
    public void methodCountOffsetAndThreadInfo() {
        Printer printer = bare();
        printer.info("x");
        // A bare printer outputs only TOP, the message line and BOTTOM.
        assertEquals(TOP + "\n│ x\n" + BOTTOM, last().msg);
        printer.getSettings().setMethodCount(1);
        // The extra call through logVia makes it the frame shown when the method count is 1.
        logVia(printer);
        assertTrue(lines()[1].startsWith("│ PrettyLoggerTest.logVia"));
        printer.getSettings().setMethodOffset(1);
        // With offset 1 the logVia frame is skipped and the test method is shown instead.
        logVia(printer);
        assertTrue(lines()[1].startsWith("│ PrettyLoggerTest.methodCountOffsetAndThreadInfo"));
        // A negative method count is stored as 0.
        assertEquals(0, printer.getSettings().setMethodCount(-3).getMethodCount());
    }

    @Test
    public void jsonAndXmlArePrettyPrinted() {
        Printer printer = bare();
        printer.json("{\"a\":1}");
        // JSON is re-indented by four spaces, each line getting the "│ " prefix.
        assertEquals(TOP + "\n│ {\n│     \"a\": 1\n│ }\n" + BOTTOM, last().msg);
        printer.json(" [1,2] ");
        // Surrounding spaces are ignored and each array element gets its own line; index 3 is the
        // second element.
        assertEquals("│     2", lines()[3]);
        printer.json("{a");
        assertTrue(lines()[1].startsWith("│ Invalid Json"));
        // Text that parses as neither an object nor an array is logged as an error with this fixed
        // message.
        printer.json("abc");
        assertEquals("│ Invalid Json: not an object or an array", lines()[1]);
        assertEquals(Log.ERROR, last().type);
        printer.xml("<a><b>1</b></a>");
        // XML is indented by two spaces per level.
        assertTrue(last().msg.contains("│ <a>\n│   <b>1</b>\n│ </a>"));
        printer.xml("<a>");
        assertEquals(Log.ERROR, last().type);
        assertTrue(lines()[1].startsWith("│ Invalid xml"));
    }
}
