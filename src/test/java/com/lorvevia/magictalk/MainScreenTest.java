/*
 * Drives the main AI screen against the local BackendServer to check when the upgrade dialog
 * appears, how its close and back keys behave, and that its button downloads the new build. setUp
 * snapshots the server's config map and download rows, and tearDown puts them back, because tests
 * change them on a shared server. The app's requests run on real background threads, so the
 * helpers poll. until idles the main looper and sleeps; answered waits for the server to count a
 * request and then for a later call through the same model. openMain wraps each screen start in
 * that wait.
 */
package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.MagicConfig;
import com.lorvevia.magictalk.ai.api.model.MainModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiMainActivity;
import com.lorvevia.magictalk.ai.ui.view.UpgradeDialog;
import com.lorvevia.magictalk.util.OKDownloadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.StringDecryptor;
import server.BackendServer;

/** The main AI screen loads the app config from the backend and shows the upgrade dialog it asks for. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Method and path as the server counts them in requests(); openMain waits on this count.
     */
    static final String CONFIG = "GET /sqss/api/v1/app/config";

    BackendServer server;
    Map<String, String> config;
    List<String[]> downloads;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Copies rather than references, because tests put into server.config and replace the
        // download list, and tearDown restores from these.
        config = new HashMap<>(server.config);
        downloads = new ArrayList<>(server.data.get("download"));
    }

    @After
    public void tearDown() {
        // clear before putAll also drops keys a test added, not only the ones it changed.
        server.config.clear();
        server.config.putAll(config);
        server.data.put("download", downloads);
    }

    /** Lets the main looper run until the condition holds (background work is real), at most 10 s. */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, since the awaited work runs on other threads; at 20 ms a round
        // this is at most about 500 rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the check runs posted callbacks, such as a dialog shown from an
            // answered call, so the condition sees their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Waits until the app's call was answered: the server saw it, and a later call through the same model came back. */
    static void answered(BackendServer server, String request, int count) throws InterruptedException {
        until(request, () -> server.requests(request) >= count);
        // A one-slot array, so the anonymous observer can set the result that the lambda reads.
        final BaseRep<?>[] after = new BaseRep<?>[1];
        // The server's count only shows the request arrived; waiting for a second call through the
        // same MainModel to come back gives the first answer time to reach the main thread.
        MainModel.getInstance().appConfig().subscribe(new RequestObserver<MagicConfig>() {
            @Override
            public void onResp(BaseRep<MagicConfig> rep) {
                after[0] = rep;
            }
        });
        until("a later call", () -> after[0] != null);
    }

    Activity openMain() throws InterruptedException {
        // Counted before the start, so the wait is for this screen's own config call: with 3 seen,
        // it waits for 4.
        int seen = server.requests(CONFIG);
        Activity main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();
        answered(server, CONFIG, seen + 1);
        return main;
    }

    /** The upgrade dialog, once the config's answer has shown it (the app's calls may come back in any order). */
    static UpgradeDialog shownUpgradeDialog() throws InterruptedException {
        until("the upgrade dialog", () -> upgradeDialog() != null);
        return upgradeDialog();
    }

    static UpgradeDialog upgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked as well and a closed
        // dialog counts as none.
        return dialog instanceof UpgradeDialog && dialog.isShowing() ? (UpgradeDialog) dialog : null;
    }

    @Test
    public void upgradeAskedShowsDialogAndCloseIgnoresThatVersion() throws Exception {
        // Going by the tests, 1 asks for an optional upgrade, 2 for a forced one and 0 for none.
        server.config.put("version_upgrade", "1");
        openMain();
        UpgradeDialog dialog = shownUpgradeDialog();
        assertNotNull("upgrade dialog", dialog);
        assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.tv_upgrade_newVersion)).getText().toString());
        View close = dialog.findViewById(R.id.iv_upgrade_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Reset so that upgradeDialog only sees dialogs from the next start.
        ShadowDialog.reset();
        openMain();
        // No polling here: openMain has already waited for the config answer, so a dialog would
        // already be up.
        assertNull("the closed version is not offered again", upgradeDialog());

        // Raising new_version means the version that was closed no longer matches, so the dialog
        // returns.
        server.config.put("new_version", "1.0.2");
        openMain();
        assertNotNull("a newer version is offered", shownUpgradeDialog());
    }

    @Test
    public void upgradeButtonDownloadsTheNewVersion() throws Exception {
        StartApp.startProcess();
        server.config.put("version_upgrade", "1");
        openMain();
        UpgradeDialog dialog = shownUpgradeDialog();
        View upgrade = dialog.findViewById(R.id.btn_magic_upgrade);
        upgrade.performClick();
        // The click swaps the button for the progress view at once, before any bytes arrive.
        assertEquals(View.GONE, upgrade.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fl_magic_upgrade_progress).getVisibility());

        // The dialog closing itself is the only signal used for the end of the download.
        until("the download", () -> !dialog.isShowing());
        // the save path and file name are hidden strings: the directory the app makes of "", the name from the url
        File apk = new File(OKDownloadUtil.getParentFile(StringDecryptor.decrypt("")), "update.apk");
        // The full length is compared, so a file that is only partly written fails.
        assertEquals(65536, apk.length());
    }

    @Test
    public void forcedUpgradeCannotBeClosed() throws Exception {
        StartApp.startProcess();
        server.config.put("version_upgrade", "2");
        // One download row pointing at a path the server does not have, so the download fails;
        // tearDown restores the list.
        List<String[]> missing = new ArrayList<>();
        missing.add(new String[] {"download", "default", "files/missing.apk"});
        server.data.put("download", missing);
        openMain();
        UpgradeDialog dialog = shownUpgradeDialog();
        assertNotNull("upgrade dialog", dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_upgrade_close).getVisibility());
        // Back goes straight to the dialog; a forced dialog must not close on it.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // a download that fails can be tried again
        View upgrade = dialog.findViewById(R.id.btn_magic_upgrade);
        upgrade.performClick();
        // The button coming back visible marks the failure as handled; progress is hidden again
        // and the dialog stays up.
        until("the failed download", () -> upgrade.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.fl_magic_upgrade_progress).getVisibility());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noDialogUnlessAskedForThisChannelAndVersion() throws Exception {
        // Each case reopens the screen and checks with upgradeDialog, not shownUpgradeDialog,
        // because no dialog is expected and polling would only time out.
        server.config.put("version_upgrade", "0");
        openMain();
        assertNull("version_upgrade 0", upgradeDialog());

        server.config.put("version_upgrade", "1");
        // 9999 is below the 10000 the check needs, so even an asked-for upgrade is not shown.
        server.config.put("app_version", "9999");
        openMain();
        assertNull("app_version below 10000", upgradeDialog());

        // Puts back the real app_version so the next case can fail only on the channel.
        server.config.put("app_version", config.get("app_version"));
        List<String[]> other = new ArrayList<>();
        // The only row is for another channel, so no url matches the app's own channel.
        other.add(new String[] {"download", "other-channel", "http://127.0.0.1/files/update.apk"});
        server.data.put("download", other);
        openMain();
        assertNull("no download url for this channel", upgradeDialog());
    }
}
