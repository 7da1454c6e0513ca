/*
 * Robolectric tests of the screens around settings: the path from the role list through settings
 * and about-us to the app info dialog, the policy rows, the select-AI dialog activity and the
 * log-off screen. Each test starts the backend and registers an Events collector on the default
 * EventBus, so events the app posts during the test are recorded; tearDown unregisters it. Helpers
 * run the main looper after clicks, build the activity the app last started from the app's own
 * intent, and wait with a 10 s limit for answers that come from real background work.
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
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.Event;
import com.lorvevia.magictalk.ai.api.model.ChatModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.activity.MagicAboutUsActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiMainActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicLogoffActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicSettingActivity;
import com.lorvevia.magictalk.ai.ui.activity.SelectAiDialogActivity;
import com.lorvevia.magictalk.ai.ui.view.AppInfoDialog;
import com.lorvevia.magictalk.ai.util.EventBusUtils;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.ChannelUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

/** Select AI, settings, about (app info dialog), log-off. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Collects the app's ai events from the bus (EventBus 2 finds subscribers by their onEvent* names). */
    public static class Events {
        /**
         * Kept in arrival order; tests read its size and the first entry.
         */
        public final List<Event<?>> seen = new ArrayList<>();

        /**
         * EventBus 2 calls a method with this name on the main thread for each posted Event, so
         * events show up here once the main looper has run.
         */
        public void onEventMainThread(Event<?> event) {
            seen.add(event);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty seen list.
     */
    Events events = new Events();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Registered before any activity is built, so no event of the test is missed; without the
        // unregister in tearDown the default bus would keep collectors of earlier tests.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** Lets the main looper run until the condition holds (background work is real), at most 10 s. */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall time, not looper time, because the answers come from real
        // background threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before each check lets results that background threads posted to the main
            // looper run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // A short sleep between checks gives the background threads time to work.
            Thread.sleep(20);
        }
    }

    /** The answer of one of the app's requests, as its RequestObserver hands it on. */
    static <T> BaseRep<T> answer(Observable<BaseRep<T>> request) throws InterruptedException {
        List<BaseRep<T>> reps = new ArrayList<>();
        // Subscribing starts the request; onResp stores whatever answer the app's observer hands
        // on, and only the first one is returned.
        request.subscribe(new RequestObserver<T>() {
            @Override
            public void onResp(BaseRep<T> rep) {
                reps.add(rep);
            }
        });
        until("the backend's answer", () -> !reps.isEmpty());
        return reps.get(0);
    }

    static void click(View view) {
        view.performClick();
        // Runs what the click posted to the main looper, so started activities and shown dialogs
        // are visible to the checks that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the app started last, from the intent the app made. */
    static <A extends Activity> A next(Class<A> expected) {
        // This takes the intent off Robolectric's record, so the next call sees a later intent or
        // null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so its extras reach the new activity as on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when nothing was started, which is how a row that opens nothing is checked; like
        // next, it consumes the intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing, so a cancelled or dismissed
        // dialog reads as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void settingsFromTheRoleListOpenAboutUsAndTheAppInfoDialog() {
        Activity main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();
        // The settings button sits on the main screen; next then builds the settings activity from
        // the intent it started.
        click(main.findViewById(R.id.iv_magic_ai_setting));
        MagicSettingActivity settings = next(MagicSettingActivity.class);

        click(settings.findViewById(R.id.ll_magic_setting_guanyu));
        MagicAboutUsActivity about = next(MagicAboutUsActivity.class);
        View logo = about.findViewById(R.id.iv_magic_logo);
        // Five taps show nothing and a sixth shows the dialog, so the logo needs more than five
        // taps.
        for (int i = 0; i < 5; i++) {
            click(logo);
        }
        assertNull("five taps on the logo show nothing", shownDialog());
        click(logo);
        Dialog info = shownDialog();
        assertTrue(info instanceof AppInfoDialog);
        String text = ((TextView) info.findViewById(R.id.et_app_info)).getText().toString();
        // The channel, version and version code appear joined with no separators, and the text
        // ends with the manufacturer in lower case.
        assertTrue(text, text.contains(ChannelUtil.getChannel() + ChannelUtil.getVersion() + ChannelUtil.getVersionCode()));
        assertTrue(text, text.endsWith(Build.MANUFACTURER.toLowerCase()));

        info.onBackPressed();
        // Back on a cancelable dialog cancels it, so it is no longer showing.
        assertFalse("the app info dialog is cancelable", info.isShowing());
        click(about.findViewById(R.id.iv_magic_about_back));
        // The back arrow finishes the about screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsRowsOpenThePolicyPagesAndBackCloses() {
        // Built on its own, without the main screen, since only its rows are checked.
        MagicSettingActivity settings = Robolectric.buildActivity(MagicSettingActivity.class).setup().get();
        // privacy policy and terms of service open the web screen (its extras go under hidden keys)
        click(settings.findViewById(R.id.ll_magic_setting_yinsi));
        // started() both names and consumes each intent, so the second row is checked on its own
        // intent.
        assertEquals(WebActivity.class.getName(), started());
        click(settings.findViewById(R.id.ll_magic_setting_fuwu));
        assertEquals(WebActivity.class.getName(), started());

        click(settings.findViewById(R.id.ll_magic_setting_kefu));
        // started() returns null: the customer-service row starts no activity, and the screen
        // stays open until its back arrow is clicked.
        assertNull("customer service opens nothing", started());
        assertFalse(settings.isFinishing());
        click(settings.findViewById(R.id.iv_magic_setting_back));
        assertTrue(settings.isFinishing());
    }

    ArrayList<ChatCartoonsModel> roles() throws InterruptedException {
        // One page of 10 roles from the backend, the list that the select-AI screen is then given.
        BaseRep<ArrayList<ChatCartoonsModel>> rep = answer(ChatModel.getInstance().getChatList(1, 10));
        assertEquals(200, rep.code);
        return rep.data;
    }

    @Test
    public void selectAiShowsTheRolesAndPostsTheChosenOne() throws Exception {
        ArrayList<ChatCartoonsModel> roles = roles();
        Activity main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();
        // start launches through main, so next finds the intent with the roles in its extras.
        SelectAiDialogActivity.start(main, roles);
        SelectAiDialogActivity select = next(SelectAiDialogActivity.class);
        RecyclerView list = select.findViewById(R.id.recycler_select_ai);
        // One row per role passed in.
        assertEquals(roles.size(), list.getAdapter().getItemCount());

        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // The row at position 1 shows the second role's name, matching the order of the list
        // given.
        assertEquals(roles.get(1).name, ((TextView) holder.itemView.findViewById(R.id.tv_ai_new_select_name)).getText().toString());
        click(holder.itemView);
        // A click on a row posts exactly one event, with code SELECT_AI and that row's role id as
        // data, and finishes the dialog activity.
        assertEquals(1, events.seen.size());
        assertEquals(EventBusUtils.SELECT_AI, events.seen.get(0).code);
        assertEquals(roles.get(1).id, events.seen.get(0).data);
        assertTrue(select.isFinishing());
    }

    @Test
    public void selectAiOutsideClickClosesWithoutChoosing() throws Exception {
        Activity main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();
        SelectAiDialogActivity.start(main, roles());
        SelectAiDialogActivity select = next(SelectAiDialogActivity.class);
        click(select.findViewById(R.id.outside_view));
        assertTrue(select.isFinishing());
        // The outside area closes the screen without posting any event.
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void logoffAnsweredNotSignedInStaysOnTheScreen() throws Exception {
        MagicLogoffActivity logoff = Robolectric.buildActivity(MagicLogoffActivity.class).setup().get();
        View loading = logoff.findViewById(R.id.loading_progress);
        assertEquals(View.GONE, loading.getVisibility());
        // The box is ticked first, because the confirm button does nothing while it is unticked.
        click(logoff.findViewById(R.id.cb_magic_logoff));
        // performClick without idling, so the loading view can be seen while the request is still
        // out.
        logoff.findViewById(R.id.btn_logoff_confirm).performClick();
        assertEquals("loading while the backend is asked", View.VISIBLE, loading.getVisibility());

        // Loading hides once the answer has been handled, whatever it was.
        until("the log-off answer", () -> loading.getVisibility() == View.GONE);
        // the sign-in service answers "not signed in" (code 401): no log-off, the screen stays
        assertFalse(logoff.isFinishing());
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void logoffNeedsTheBoxTicked() {
        MagicLogoffActivity logoff = Robolectric.buildActivity(MagicLogoffActivity.class).setup().get();
        View confirm = logoff.findViewById(R.id.btn_logoff_confirm);
        // getCreatedFromResId gives the drawable resource the button's background came from:
        // btn_magic_no_ready while the box is unticked.
        int untickedLook = shadowOf(confirm.getBackground()).getCreatedFromResId();
        assertEquals(R.drawable.btn_magic_no_ready, untickedLook);

        click(confirm);
        // The loading view stays gone, so no request went out.
        assertEquals("nothing asked", View.GONE, logoff.findViewById(R.id.loading_progress).getVisibility());
        assertFalse(logoff.isFinishing());

        click(logoff.findViewById(R.id.cb_magic_logoff));
        // Ticking the box swaps the button's background to btn_magic_upgrade.
        assertEquals(R.drawable.btn_magic_upgrade, shadowOf(confirm.getBackground()).getCreatedFromResId());
    }
}
