/*
 * Tests the crash handler as the process-wide uncaught-exception handler. Each test saves the
 * default handler and clears the CrashHandler singleton, then installs the handler with init() and
 * checks where an uncaught error goes next. When an earlier default handler exists, the error
 * reaches it with the same thread and throwable. When none exists, the app ends, which the test
 * sees as a SecurityException. tearDown restores the saved handler, clears the singleton and
 * removes the security manager, so nothing carries into the next test.
 */
package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crash.CrashHandler;

/** CrashHandler, installed as the app installs it (VideoCollectionFragment.loadData), gets an uncaught error. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * The default handler found before the test, put back in tearDown.
     */
    Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Reset so that the handler a test installs is not one left over from an earlier test.
        CrashHandler.instance = null;
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        CrashHandler.instance = null;
        System.setSecurityManager(null);
    }

    @Test
    public void uncaughtErrorOnAThreadGoesThroughTheHandlerToTheSystem() throws Exception {
        // Slot 0 holds the thread and slot 1 the error that reach the earlier default handler; the
        // array lets the lambda write them.
        final Object[] system = new Object[2];
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            system[0] = thread;
            system[1] = error;
        });
        // init() runs after the earlier handler is set, because the assertions below expect the
        // error to end up in that handler.
        CrashHandler.getInstance().init();
        CrashHandler.getInstance().uploadCrashLog(RuntimeEnvironment.getApplication());
        // After init() the singleton itself is the default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        IllegalStateException error = new IllegalStateException("boom");
        Thread worker = new Thread(() -> {
            throw error;
        });
        worker.start();
        // join() returns once the worker has died, and by then its uncaught exception has been
        // dispatched.
        worker.join();

        assertSame(worker, system[0]);
        assertSame(error, system[1]);
        // the record itself is not written: the log file's name and RandomAccessFile's mode are hidden
        // strings (CrashHandler.fileName, appendToFile), so the path is the crash folder and the write fails
        assertEquals("", CrashHandler.readCrashLog(CrashHandler.getInstance()));
    }

    @Test
    public void withoutAnEarlierHandlerTheAppEnds() {
        // With no earlier default handler, the crash handler has nowhere to pass the error on.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init();
        // From here the test expects a SecurityException carrying the exit message in place of the
        // JVM ending; tearDown removes the security manager afterwards.
        StartApp.blockExit();
        try {
            // Called directly on the test thread, so the exception thrown at exit reaches the
            // catch block below.
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            fail("the app went on");
        } catch (SecurityException exit) {
            assertEquals("the app called System.exit(1)", exit.getMessage());
        }
    }
}
