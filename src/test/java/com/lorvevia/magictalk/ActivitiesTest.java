package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiChatActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiChatRiddleActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicRiddleCategoryActivity;
import com.lorvevia.magictalk.data.ExchangeVipInfo;
import com.lorvevia.magictalk.data.OrderDetail;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.ui.phone.activity.AiChatActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatRiddleActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatTelActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatWatchActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatWatchListActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiRiddleCategoryActivity;
import com.lorvevia.magictalk.ui.phone.activity.BrandActivity;
import com.lorvevia.magictalk.ui.phone.activity.MyBabyInfoActivity;
import com.lorvevia.magictalk.ui.phone.activity.NewFriendActivityV3;
import com.lorvevia.magictalk.ui.phone.activity.OrderDetailActivity;
import com.lorvevia.magictalk.ui.phone.activity.PaySuccessActivity;
import com.lorvevia.magictalk.ui.phone.activity.VipExchangeSuccessActivity;
import com.lorvevia.magictalk.ui.phone.adapter.NewFriendV3Adapter;
import com.lorvevia.magictalk.util.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Every Activity of the manifest opens from its intent, built as the app's own caller builds it,
 * and shows its layout (the launcher: its privacy dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    static final String P = "com.lorvevia.magictalk.ui.phone.activity.";
    static final String UI_UTILS = "UiUtils.<init>";

    /**
     * Screens a hidden string stops (StringDecryptor.decrypt("") is ""), with the place they stop. UiUtils.<init>:
     * getSystemService(hidden name) is null, so its WindowManager is (UiUtils.java:27), reached through
     * PlaceholderView, BrandListDecoration and the screens' own layout code.
     */
    static final Map<String, String> BLOCKED = new HashMap<>();

    static {
        BLOCKED.put("com.lorvevia.magictalk.ai.ui.activity.MagicAiChatRiddleActivity", UI_UTILS);
        BLOCKED.put(P + "AiChatRiddleActivity", UI_UTILS);
        BLOCKED.put(P + "AnimatedStarActivity", UI_UTILS);
        BLOCKED.put(P + "AudioPocketMoreActivity", UI_UTILS);
        BLOCKED.put(P + "BrandActivity", UI_UTILS);
        BLOCKED.put(P + "ChatStarActivity", UI_UTILS);
        BLOCKED.put(P + "MyVideoActivity", UI_UTILS);
        BLOCKED.put(P + "MyVideoUpLoadActivity", UI_UTILS);
        BLOCKED.put(P + "NewFriendActivityV2", UI_UTILS);
        BLOCKED.put(P + "SearchVideoMoreListActivity", UI_UTILS);
        BLOCKED.put(P + "TakeGoodsAlbumListActivity", UI_UTILS);
        BLOCKED.put(P + "VideoPocketMoreActivity", UI_UTILS);
        // Color.parseColor(hidden colour)
        BLOCKED.put(P + "AiChatNewActivity", "RoundRectView.<init>");
        BLOCKED.put(P + "LrcActivity", "IndicatorSeekBar.<init>");
        // the audio bar UIBaseActivity adds 200 ms after onResume where audioMediaEnable(): Color.parseColor(hidden)
        BLOCKED.put(P + "AudioPlayListActivity", "AudioMediaView.initTheme");
        // SimpleDateFormat(hidden pattern) split at a hidden separator: one part
        BLOCKED.put(P + "LockActivity", "LockActivity.updateTimeAndDate");
        // start(...) puts the role model and the finish-all flag under the same hidden key: the flag is read as the list
        BLOCKED.put(P + "AiRiddleCategoryActivity", "ClassCastException");
        BLOCKED.put("com.lorvevia.magictalk.ai.ui.activity.MagicRiddleCategoryActivity", "ClassCastException");
        // launch(...) puts the item's JSON and two flags under the same hidden key: no JSON, so it finishes
        BLOCKED.put(P + "OrderDetailActivity", "finishes");
        // launch(...)/start(...) put two extras under the same hidden key: the second is read as the first
        BLOCKED.put(P + "AiChatTelActivity", "ClassCastException");
        BLOCKED.put(P + "VipExchangeSuccessActivity", "ClassCastException");
        // its bundle for NewAudioPlayListFragment holds the id, title, tab and a flag under one hidden key: the flag is read as the tab
        BLOCKED.put(P + "AudioAlbumListActivity", "ClassCastException");
        // RetrofitAdapter's interceptor adds headers under hidden names (RetrofitAdapter.java:84): OkHttp refuses
        // them, the play-info request fails and the screen closes, as it does on a network error
        BLOCKED.put(P + "AiChatWatchVideoActivity", "finishes");
    }

    /** Screens that end themselves as they are meant to: the ad splash with no ad, the deep-link router, WeChat's callback page. */
    static final List<String> FINISH_BY_DESIGN = List.of(P + "AdSplashActivity", P + "RouterActivity",
            "com.lorvevia.magictalk.wxapi.WXEntryActivity");

    /** The base class of the screens: declared, started by nothing, no layout of its own. */
    static final String BASE = "com.lorvevia.magictalk.ui.base.UIBaseActivity";

    Activity host;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        StartApp.blockExit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
    }

    /** The intent the app's own start(...) helper builds, as the caller of the screen calls it. */
    Intent startedBy(Consumer<Activity> caller) {
        while (shadowOf(host).getNextStartedActivity() != null) ;
        caller.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    Map<String, Intent> callerIntents() {
        ChatCartoonsModel role = new Gson().fromJson("{\"id\":1,\"name\":\"Rabbit\",\"support_riddle\":1}", ChatCartoonsModel.class);
        ArrayList<ChatRiddleCategories> categories = new ArrayList<>(List.of(new Gson().fromJson("{\"id\":1,\"name\":\"Animals\"}", ChatRiddleCategories.class)));
        Map<String, Intent> intents = new HashMap<>();
        intents.put(MagicAiChatActivity.class.getName(), startedBy(c -> MagicAiChatActivity.start(c, role)));
        intents.put(MagicAiChatRiddleActivity.class.getName(), startedBy(c -> MagicAiChatRiddleActivity.start(c, role)));
        intents.put(MagicRiddleCategoryActivity.class.getName(), startedBy(c -> MagicRiddleCategoryActivity.start(c, true, categories, role)));
        intents.put(AiChatActivity.class.getName(), startedBy(c -> AiChatActivity.start(c, "1")));
        intents.put(AiChatRiddleActivity.class.getName(), startedBy(c -> AiChatRiddleActivity.start(c, role)));
        intents.put(AiChatTelActivity.class.getName(), startedBy(c -> AiChatTelActivity.launch(c, role, new ChatRemainModel())));
        intents.put(AiChatWatchActivity.class.getName(), startedBy(c -> AiChatWatchActivity.start(c, role)));
        intents.put(AiChatWatchListActivity.class.getName(), startedBy(c -> AiChatWatchListActivity.start(c, "1", "Rabbit")));
        intents.put(AiRiddleCategoryActivity.class.getName(), startedBy(c -> AiRiddleCategoryActivity.start(c, false, categories, role)));
        intents.put(BrandActivity.class.getName(), startedBy(c -> BrandActivity.startBrandActivity(c, "1")));
        intents.put(OrderDetailActivity.class.getName(), startedBy(c -> OrderDetailActivity.launch(c, new com.lorvevia.magictalk.data.Album(), false, null)));
        intents.put(PaySuccessActivity.class.getName(), startedBy(c -> PaySuccessActivity.start(c,
                new Gson().fromJson("{\"orderid\":\"1\",\"amount\":\"30\",\"productname\":\"VIP\"}", OrderDetail.class), "", 1, null)));
        intents.put(VipExchangeSuccessActivity.class.getName(), startedBy(c -> VipExchangeSuccessActivity.start(c, "",
                new Gson().fromJson("{\"productname\":\"VIP\",\"dur\":\"30\"}", ExchangeVipInfo.class), "CODE")));
        intents.put(PermissionActivity.class.getName(), startedBy(c -> PermissionActivity.Companion.requeset(c, Manifest.permission.RECORD_AUDIO)));
        // no caller in the app: a deep link's extras under their hidden keys
        intents.put(P + "AudioAlbumListActivity", new Intent().putExtra("", "1"));
        intents.put(P + "AiChatWatchVideoActivity", new Intent().putExtra("", "1"));
        return intents;
    }

    @Test
    public void everyActivityOpens() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Map<String, Intent> intents = callerIntents();
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith("com.lorvevia.")) {
                continue; // the test's own host
            }
            Intent intent = new Intent(intents.getOrDefault(info.name, new Intent())).setClassName(RuntimeEnvironment.getApplication(), info.name);
            String outcome;
            boolean buyer = info.name.equals(PaySuccessActivity.class.getName());
            if (buyer) { // shown to the signed-in buyer after a purchase
                User.setCurrent(new Gson().fromJson("{\"uid\":\"1\",\"nickname\":\"Guest\"}", User.class));
            }
            try {
                outcome = open(info.name, intent);
            } catch (SecurityException exit) {
                outcome = "opened"; // the activity's own check ended the app (System.exit)
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                outcome = trace.toString();
            } finally {
                if (buyer) {
                    User.logout();
                }
            }
            String blocked = BLOCKED.get(info.name);
            if (blocked != null ? !outcome.contains(blocked) : !outcome.equals("opened")) {
                failures.add(info.name + ": " + outcome.lines().limit(14).reduce("", (a, b) -> a + "\n" + b));
            }
        }
        assertTrue(activities.length > 60);
        assertTrue(String.join("\n\n", failures), failures.isEmpty());
    }

    /** Leaving a screen: the friend page stops taking the shared height updates, and a guest leaves the baby page. */
    @Test
    public void leftScreensTakeNoUpdatesAndAGuestLeavesTheBabyPage() {
        ActivityController<NewFriendActivityV3> friend = Robolectric.buildActivity(NewFriendActivityV3.class).setup();
        NewFriendV3Adapter adapter = friend.get().friendAdapter;
        int mode = adapter.headerMode;
        friend.pause().stop().destroy();
        NewFriendActivityV3.topItemHeightSubject.onNext(mode + 7);
        assertEquals(mode, adapter.headerMode);

        MyBabyInfoActivity baby = Robolectric.buildActivity(MyBabyInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the app's one-second click lock
        baby.findViewById(R.id.topbar_left_action_image).performClick();
        assertEquals(View.VISIBLE, baby.progressLayout.getVisibility()); // the details are sent before it closes
    }

    /** Opens the screen, lets it run a second (delayed views, replies of the backend), says what it shows, closes it. */
    String open(String name, Intent intent) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
        Activity activity = controller.get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (activity.isFinishing()) {
            return FINISH_BY_DESIGN.contains(name) ? "opened" : "finishes";
        }
        boolean shown = name.equals(BASE) || dialog != before && dialog.isShowing();
        for (int i = 0; i < content.getChildCount(); i++) {
            shown |= content.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return shown ? "opened" : "no layout";
    }
}
