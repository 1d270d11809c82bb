/*
 * Crashes a thread so that the app's crash handler writes EmenuPad.log, then starts the cover
 * again so that it uploads and deletes the log. Sentry is set up to keep events in a list. A
 * security manager stops the handler's exit from ending the test JVM.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.dialog.CrashHandler;
import app.dish.AppConfig;
import io.sentry.Sentry;
import io.sentry.SentryEvent;

/** J28: an uncaught error is written to EmenuPad.log; the cover then reports it to Sentry and clears it. */
@RunWith(AppRunner.class)
public class CrashLogTest {

    @Test
    public void crashLogWrittenThenReportedAndCleared() throws Exception {
        Jobs.startServer();
        Jobs.startCover();
        // Starting the cover installs CrashHandler as the default uncaught-exception handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<SentryEvent> sent = new ArrayList<>();
        // Sentry as the app calls it, with no account: a loopback DSN and every event kept here instead of sent
        Sentry.init(options -> {
            options.setDsn("https://key@127.0.0.1/1");
            // Keeps Sentry from installing its own uncaught-exception handler, so the crash still
            // goes to CrashHandler.
            options.setEnableUncaughtExceptionHandler(false);
            options.setBeforeSend((event, hint) -> {
                sent.add(event);
                // Returning null from beforeSend drops the event, so nothing leaves the process.
                return null;
            });
        });

        // the handler ends the process (System.exit): refused for this test's run
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission is needed: without it, even setting the security
            // manager back to null in finally would be refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit call throws instead, so the crashing thread ends with this exception
                // and the JVM keeps running.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("J28 crash");
            });
            crashing.start();
            // A dead thread means the handler has returned, so the log file is complete.
            Jobs.waitFor(() -> !crashing.isAlive(), 20000);
        } finally {
            // Removed even if the wait times out, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        File log = new File(AppConfig.dataPath + "EmenuPad.log");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text.contains("java.lang.IllegalStateException: J28 crash"));

        // the next start of the cover uploads the log and deletes it
        Jobs.startCover();
        assertFalse(log.exists());
        // The last kept event is the one from the log upload.
        SentryEvent report = sent.get(sent.size() - 1);
        assertTrue(report.getMessage().getFormatted().startsWith("EmenuPad LOG"));
        assertTrue(report.getBreadcrumbs().get(0).getMessage().contains("java.lang.IllegalStateException: J28 crash"));
        // Closes Sentry so that this setup does not carry over to later tests.
        Sentry.close();
    }
}
