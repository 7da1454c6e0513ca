/*
 * Drives the app's dialogs through the real screens that host them under Robolectric. A screen is
 * built with open(), and a view is pressed with click(), which waits out the click lock, runs the
 * main looper and returns the newest dialog. The test then checks the dialog's type, whether it is
 * showing, and what its buttons change: preferences, the view model, the signed-in user or the
 * next started activity. The parent-lock test reads the question from the dialog and answers it on
 * its number pad. tearDown signs the user out and clears the security manager, so neither carries
 * over between tests.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvevia.magictalk.data.ActivityInfo;
import com.lorvevia.magictalk.data.OrderDetail;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.ui.phone.activity.MyAccountActivity;
import com.lorvevia.magictalk.ui.phone.activity.MyBabyInfoActivity;
import com.lorvevia.magictalk.ui.phone.activity.PaySuccessActivity;
import com.lorvevia.magictalk.ui.phone.activity.setting.SettingActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.VipPayWebActivity;
import com.lorvevia.magictalk.view.BabyInfoDialog;
import com.lorvevia.magictalk.view.JumpWxMiniDialog;
import com.lorvevia.magictalk.view.PlayTimeDialog;
import com.lorvevia.magictalk.view.ShareBottomPop;
import com.lorvevia.magictalk.view.UnlockDialog;
import com.lorvevia.magictalk.view.ZZListDialog;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.AppPreferences;

/** Dialogs and pop-ups, opened from the screens that show them; their buttons reach their listeners. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        StartApp.blockExit();
    }

    @After
    public void tearDown() {
        User.logout();
        System.setSecurityManager(null);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // The intent names the screen explicitly, and setup() runs the activity through create,
        // start and resume before returning the live instance.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static void idle() {
        // Runs every task already queued on the main looper, such as posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks (after the app's one-second click lock has passed) and hands back the dialog on top. */
    static Dialog click(View view) {
        // Advancing the main looper's clock two seconds first clears the one-second lock, so
        // back-to-back clicks in a test are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        idle();
        // This is whichever dialog was created last, not necessarily one opened by this click; the
        // lock-disabled check depends on that.
        return ShadowDialog.getLatestDialog();
    }

    static void signIn() {
        // The JSON carries an id, uid and nickname, enough for the screens that need a signed-in
        // user.
        User.setCurrent(new Gson().fromJson("{\"id\":\"7\",\"uid\":\"u7\",\"nickname\":\"Kid\"}", User.class));
    }

    static Intent nextStarted() {
        // Returns and removes the next intent the application was asked to start, or null if there
        // is none; tests call it beforehand to drain older intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the parent lock's sum as a parent would: the two numbers are shown as Chinese numerals. */
    static void answer(UnlockDialog dialog, boolean right) {
        // A numeral's index in this string is its value; for example 三 is 3 and 七 is 7.
        String digits = "零一二三四五六七八九";
        // The expected answer is the product of the two shown numbers; for 三 and 七 it is 21.
        int product = digits.indexOf(dialog.questionFirst.getText().toString())
                * digits.indexOf(dialog.questionSecond.getText().toString());
        if (right) {
            // Enters the tens digit and then the units digit: for 21, keys 2 and 1. A one-digit
            // product such as 6 is entered as 0 and then 6.
            click(dialog.ivNums[product / 10]);
            click(dialog.ivNums[product % 10]);
            // Advances the looper another 200 ms after the second digit, before the caller checks
            // that the dialog closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } else {
            // A single wrong first digit, which is the tens digit plus one wrapped at 10. For 21
            // it enters 3, and a tens digit of 9 would give 0, so it never equals the right digit.
            click(dialog.ivNums[(product / 10 + 1) % 10]);
        }
    }

    @Test
    public void dialogsOpenFromTheirScreens() throws Exception {
        signIn();
        SettingActivity settings = open(SettingActivity.class);
        idle();

        // Each click first lets two seconds of looper time pass, so the settings rows can be
        // pressed one after another.
        Dialog playTime = click(settings.findViewById(R.id.setting_play_time));
        assertTrue(playTime instanceof PlayTimeDialog && playTime.isShowing());
        RecyclerView times = playTime.findViewById(R.id.playtime_time_box);
        // Picking this row dismisses the dialog, stores 600000 ms (10 × 60 × 1000) in preferences
        // and sets the view model's minutes to "10".
        click(times.findViewHolderForAdapterPosition(1).itemView);      // the ten-minute choice
        assertFalse(playTime.isShowing());
        assertEquals(10 * 60 * 1000L, AppPreferences.getInstance(settings).getDuration());
        assertEquals("10", settings.getViewModel().getPlayTimeMinutes().get());

        Dialog timeLimit = click(settings.findViewById(R.id.setting_time_limit));
        assertTrue(timeLimit instanceof ZZListDialog && timeLimit.isShowing());
        timeLimit.dismiss();
        Dialog restTime = click(settings.findViewById(R.id.setting_remaining_time));
        // The different instance shows that the two rows build separate list dialogs.
        assertTrue(restTime instanceof ZZListDialog && restTime != timeLimit && restTime.isShowing());
        restTime.dismiss();

        Dialog share = click(settings.findViewById(R.id.setting_share));
        assertTrue(share instanceof ShareBottomPop && share.isShowing());
        assertTrue(share.findViewById(R.id.share_link).isShown());
        click(share.findViewById(R.id.btn_cancel));
        assertFalse(share.isShowing());

        Dialog unlock = click(settings.findViewById(R.id.setting_unlock));
        assertTrue(unlock instanceof UnlockDialog && unlock.isShowing());
        click(unlock.findViewById(R.id.close));
        assertFalse(unlock.isShowing());

        Dialog logout = click(settings.findViewById(R.id.setting_logout));
        assertTrue(logout instanceof ZZOkCancelDialog && logout.isShowing());
        // Confirming clears the current user and the view model's logged-in flag.
        click(logout.findViewById(R.id.button_ok));
        assertFalse(logout.isShowing());
        assertNull(User.getCurrent());
        assertFalse(settings.getViewModel().getLoggedIn().get());

        // the account screen's log-out asks first
        signIn();
        MyAccountActivity account = open(MyAccountActivity.class);
        Dialog ask = click(account.findViewById(R.id.account_logout));
        assertTrue(ask instanceof ZZOkCancelDialog && ask.isShowing());
        // Cancel leaves the user signed in; the next line repeats the flow and confirms.
        click(ask.findViewById(R.id.button_cancel));
        assertNotNull(User.getCurrent());
        // The inner click opens a fresh confirm dialog and the outer click presses its OK;
        // confirming also finishes the account screen.
        click(click(account.findViewById(R.id.account_logout)).findViewById(R.id.button_ok));
        assertNull(User.getCurrent());
        assertTrue(account.isFinishing());

        // the baby's details: the gender row opens its picker
        signIn();
        MyBabyInfoActivity baby = open(MyBabyInfoActivity.class);
        Dialog gender = click(baby.findViewById(R.id.babyinfo_gander_layout));
        assertTrue(gender instanceof BabyInfoDialog && gender.isShowing());
        click(gender.findViewById(R.id.babyinfo_cancel_btn));
        assertFalse(gender.isShowing());
        // a nickname still at its default leaves the box empty
        User.setCurrent(new Gson().fromJson("{\"id\":\"7\",\"nickname\":\"Baby\"}", User.class));
        // A new screen is built, because the one above already read the earlier user.
        assertEquals("", open(MyBabyInfoActivity.class).babyinfoNicknameEt.getText().toString());

        // after a payment with an offer attached, the pay-success screen offers it; a tap opens it
        ActivityInfo.PayAct offer = new Gson().fromJson(
                "{\"image_url\":\"http://127.0.0.1/files/offer.png\",\"type\":5,\"url\":\"http://127.0.0.1/offer\"}",
                ActivityInfo.PayAct.class);
        OrderDetail order = new Gson().fromJson("{\"orderid\":\"o-1\",\"money\":\"9.9\"}", OrderDetail.class);
        // Drains any earlier intent, so the next one read is the intent for the pay-success
        // screen.
        nextStarted();
        // start() only asks for the screen; building the activity from that intent below is what
        // creates the screen and its offer dialog.
        PaySuccessActivity.start(baby, order, "", 1, offer);
        Activity paid = Robolectric.buildActivity(PaySuccessActivity.class, nextStarted()).setup().get();
        // The offer dialog appears while the screen is set up, so it is read without any click.
        Dialog jump = ShadowDialog.getLatestDialog();
        assertTrue(jump instanceof JumpWxMiniDialog && jump.isShowing());
        click(jump.findViewById(R.id.imageView));
        assertFalse(jump.isShowing());
        // Tapping the offer image dismisses the dialog and starts the web screen, while the
        // pay-success screen stays open.
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(paid.isFinishing());
    }

    @Test
    public void parentLockLetsOnlyTheRightAnswerThrough() {
        signIn();
        MyAccountActivity account = open(MyAccountActivity.class);
        // Drains older intents, so the assertNull below sees only what the lock lets through.
        nextStarted();
        UnlockDialog lock = (UnlockDialog) click(account.findViewById(R.id.account_open));
        assertTrue(lock.isShowing());

        // A wrong digit keeps the dialog up, clears the entry and starts nothing.
        answer(lock, false);
        assertTrue(lock.isShowing());
        assertEquals("", lock.input.getText().toString());
        assertNull(nextStarted());

        // The right two digits close the lock and start the payment web screen.
        answer(lock, true);
        assertFalse(lock.isShowing());
        assertEquals(VipPayWebActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a parent who turned the lock off goes straight on
        AppPreferences.getInstance(account).setUnlockEnabled(false);
        // The last dialog is captured so that any new one would show up as a different instance.
        Dialog before = ShadowDialog.getLatestDialog();
        click(account.findViewById(R.id.account_open));
        // The same latest dialog, already dismissed, shows that no lock dialog was created and the
        // payment screen started directly.
        assertTrue(ShadowDialog.getLatestDialog() == before && !before.isShowing());
        assertEquals(VipPayWebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
