/*
 * Robolectric tests of the app's start: launching the manifest's launcher screen, EntryActivity,
 * shows a PrivacyDialog. Agreeing stores consent and start-up goes on until it calls
 * System.exit(-1), and declining finishes the screen and exits with 0. With consent stored the
 * dialog is skipped, and a reopen after an error goes to MagicAiMainActivity. setUp runs
 * Backend.start and StartApp.blockExit before each test, after which an app exit reaches the test
 * as a SecurityException whose message the tests compare.
 */
package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lorvevia.magictalk.ui.phone.activity.EntryActivity;
import com.lorvevia.magictalk.view.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.AppLifecycleTracker;
import app.AppPreferences;
import app.report.ReportConfig;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiMainActivity;

/** The start, the privacy dialog, agree and disagree. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        StartApp.blockExit();
    }

    @After
    public void tearDown() {
        // Clears the JVM-wide security manager so it does not outlast this class's tests.
        System.setSecurityManager(null);
    }

    private Activity launch() {
        // The intent is taken from the package manager, so the assertion below proves
        // EntryActivity is the launcher entry, not only that it can be started.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(EntryActivity.class.getName(), launcher.getComponent().getClassName());
        // setup drives create, start and resume and makes the screen visible, so a dialog shown
        // during start-up already exists when a test looks for it.
        return Robolectric.buildActivity(EntryActivity.class, launcher).setup().get();
    }

    /** Clicks, lets the main looper run, and hands back the System.exit the app called, if any. */
    static String click(android.view.View view) {
        String exit = null;
        try {
            view.performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        }
        // Runs the work the click posted to the main looper, such as dismissing the dialog, before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    @Test
    public void launcherShowsPrivacyDialog() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeStoresConsentAndGoesOnToTheAppCheck() {
        Activity entry = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = click(dialog.findViewById(R.id.btn_confirm));
        assertFalse(dialog.isShowing());
        assertTrue(AppPreferences.getInstance(entry).isPrivacyAgreed());
        // the repackaging check (Utility.isReplublish) compares with hidden strings and stays in force
        assertEquals("the app called System.exit(-1)", message);
    }

    @Test
    public void disagreeFinishes() {
        Activity entry = launch();
        String message = click(ShadowDialog.getLatestDialog().findViewById(R.id.close_btn));
        assertTrue(entry.isFinishing());
        assertEquals("the app called System.exit(0)", message);
        // Declining must leave no consent stored.
        assertFalse(AppPreferences.getInstance(entry).isPrivacyAgreed());
    }

    @Test
    public void agreedUserSkipsTheDialog() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setPrivacyAgreed(true);
        // With consent stored, start-up may exit inside launch itself, so the exception is
        // tolerated and only its message is required.
        try {
            launch();
        } catch (SecurityException exit) {
            assertNotNull(exit.getMessage());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null dialog also passes, since nothing may have been shown at all.
        assertTrue(dialog == null || !(dialog instanceof PrivacyDialog));
    }

    @Test
    public void reopenedAfterAnErrorGoesOnToTheMainScreen() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setPrivacyAgreed(true);
        // Consent, leftApp and a lastError together set up the reopen-after-error case, in which
        // the screen starts MagicAiMainActivity and finishes.
        AppLifecycleTracker.getInstance(RuntimeEnvironment.getApplication()).leftApp = true;
        ReportConfig.lastError = "timeout";
        Activity entry = launch();
        assertEquals(MagicAiMainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
