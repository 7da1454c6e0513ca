/*
 * Tests the JavaScript bridges that the web screens register on their WebView, driven by calling
 * the registered object straight from Java with the JSON strings a page would send. bridge fetches
 * that object through the WebView's shadow. After each call, DialogsTest.idle runs the posted
 * work, and lastCallback reads the JSON the app handed back from the last script the WebView
 * evaluated. The cases cover user data, toast, share and exit on CommonActivity, a shop link with
 * no target on WebActivity, a lottery opened behind the parent lock, and the older
 * LotteryWebActivity. Sign-in state set by a test is static and is cleared in tearDown.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvevia.magictalk.data.Tokens;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.phone.LotteryWebActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.CommonActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.LotteryPageActivity;
import com.lorvevia.magictalk.ui.phone.protocol.WebListener;
import com.lorvevia.magictalk.view.ShareBottomPop;
import com.lorvevia.magictalk.view.UnlockDialog;
import com.lorvevia.magictalk.view.vlog.listener.LotteryWebJavaScript;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.StringDecryptor;
import app.web.bridge.MainWebJavaScript;

/**
 * A page in the web screens calls the JavaScript bridge its screen registers, and the app acts.
 * A WebView runs no JavaScript here, so the test calls the registered object as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        StartApp.blockExit();
    }

    @After
    public void tearDown() {
        // Sign-in made through DialogsTest.signIn and User.setTokens would otherwise carry over
        // into the next test.
        User.logout();
        System.setSecurityManager(null);
    }

    /** The object the screen registered on its WebView, under the name the page calls it by. */
    static Object bridge(Activity screen) {
        // Robolectric returns only an object added under exactly this name, so a null here means
        // the screen registered nothing or used another name.
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.webview))
                .getJavascriptInterface(StringDecryptor.decrypt(""));
        assertNotNull(bridge);
        return bridge;
    }

    /** What the app last handed back to the page: the JSON inside the callback call. */
    static JSONObject lastCallback(Activity screen) throws Exception {
        String js = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastEvaluatedJavascript();
        // The evaluated script wraps one JSON object in a call, as in
        // f({"messageID":7,"data":{}}); the substring runs from the first '{' to just before the
        // last ')', leaving the object. A script with no '{' or ')' makes substring throw.
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf(')')));
    }

    /**
     * Walks the view tree depth first for a TextView showing exactly this text, so the text is
     * found however deeply the toast's view nests it.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void commonPageCallsTheAppThroughItsBridge() throws Exception {
        CommonActivity page = DialogsTest.open(CommonActivity.class);
        MainWebJavaScript js = (MainWebJavaScript) bridge(page);
        // The page's WebView must refuse http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.webview)).getSettings().getMixedContentMode());

        // The messageID the page sends comes back unchanged (7 here), so the page can match
        // answers to calls; with nobody signed in, isUserLogined is false.
        js.getUserData("{\"messageID\":7}");
        DialogsTest.idle();
        JSONObject answer = lastCallback(page);
        assertEquals(7, answer.getInt("messageID"));
        assertFalse(answer.getJSONObject("data").getBoolean("isUserLogined"));

        DialogsTest.signIn();
        // The token set here, tok-7, must be the accessToken in the next answer, beside
        // isUserLogined true and the user's id.
        User.setTokens(new Gson().fromJson("{\"access_token\":\"tok-7\",\"token_type\":\"Bearer\"}", Tokens.class));
        js.getUserData("{\"messageID\":8}");
        DialogsTest.idle();
        answer = lastCallback(page).getJSONObject("data");
        assertTrue(answer.getBoolean("isUserLogined"));
        assertEquals("u7", answer.getString("userID"));
        assertEquals("tok-7", answer.getString("accessToken"));

        // The text under data is what the toast shows.
        js.toast("{\"messageID\":2,\"data\":{\"text\":\"Saved!\"}}");
        DialogsTest.idle();
        assertTrue(showsText(ShadowToast.getLatestToast().getView(), "Saved!"));

        js.share("{\"messageID\":9,\"data\":{\"title\":\"Songs\",\"content\":\"Sing along\","
                + "\"imageURL\":\"http://127.0.0.1/files/cover.png\",\"linkURL\":\"http://127.0.0.1/songs\"}}");
        DialogsTest.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareBottomPop && sheet.isShowing());
        // Cancelling the share sheet answers the share call (messageID 9) with isCancelled true
        // and isSuccess false.
        DialogsTest.click(sheet.findViewById(R.id.btn_cancel));
        assertFalse(sheet.isShowing());
        answer = lastCallback(page);
        assertEquals(9, answer.getInt("messageID"));
        assertTrue(answer.getJSONObject("data").getBoolean("isCancelled"));
        assertFalse(answer.getJSONObject("data").getBoolean("isSuccess"));

        // exit needs no data; the screen finishes.
        js.exit("{}");
        DialogsTest.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shopLinkWithoutATargetIsIgnored() {
        // WebActivity registers this bridge after its network check, which a hidden service name fails
        WebActivity page = DialogsTest.open(WebActivity.class);
        // Drains any start already queued, so the null check below sees only what openShopApp
        // starts.
        DialogsTest.nextStarted();
        // A WebListener built on the screen stands in for the registered one; an empty target must
        // start no screen.
        new WebListener(page, "", "", null).openShopApp("{\"target\":\"\"}");
        DialogsTest.idle();
        assertNull(DialogsTest.nextStarted());
    }

    @Test
    public void pageOpensALotteryBehindTheParentLockAndTheLotteryTalksBack() throws Exception {
        CommonActivity page = DialogsTest.open(CommonActivity.class);
        // Drains earlier starts so the next one read is the one the open call causes.
        DialogsTest.nextStarted();
        ((MainWebJavaScript) bridge(page)).open("{\"messageID\":3,\"data\":{\"type\":8,\"url\":\"http://127.0.0.1/draw\"}}");
        DialogsTest.idle();
        UnlockDialog lock = (UnlockDialog) ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        DialogsTest.answer(lock, true);
        Intent next = DialogsTest.nextStarted();
        assertEquals(LotteryPageActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so the screen gets the extras the open call put into it.
        ActivityController<LotteryPageActivity> screen = Robolectric.buildActivity(LotteryPageActivity.class, next).setup();
        LotteryPageActivity lottery = screen.get();
        // left for another screen (the pay page) and back: the page is loaded again on the way back, not on the way out
        WebView lotteryPage = lottery.findViewById(R.id.webview);
        screen.pause();
        // The count is cumulative from setup, so 0 after pause shows that neither setup nor pause
        // reloaded.
        assertEquals(0, shadowOf(lotteryPage).getReloadInvocations());
        screen.resume();
        assertEquals(1, shadowOf(lotteryPage).getReloadInvocations());
        LotteryWebJavaScript js = (LotteryWebJavaScript) bridge(lottery);
        js.setTitleH5("Prize draw");
        DialogsTest.idle();
        assertEquals("Prize draw", ((TextView) lottery.findViewById(R.id.title)).getText().toString());

        // the page asks for the parent lock and is called back once it is passed
        js.webPopCaclute("{\"messageID\":\"draw-cb\",\"data\":{}}");
        DialogsTest.idle();
        lock = (UnlockDialog) ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        // Nothing goes back to the page while the lock is still showing.
        assertNull(shadowOf((WebView) lottery.findViewById(R.id.webview)).getLastEvaluatedJavascript());
        DialogsTest.answer(lock, true);
        assertFalse(lock.isShowing());
        // Passing the lock sends the page its callback.
        assertNotNull(lastCallback(lottery));

        // onResult finishes the screen with RESULT_OK for the screen that started it.
        js.onResult();
        DialogsTest.idle();
        assertTrue(lottery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lottery).getResultCode());
    }

    @Test
    public void olderLotteryScreenTakesTitleAndResultFromItsPage() {
        LotteryWebActivity lottery = DialogsTest.open(LotteryWebActivity.class);
        // This screen registers its own inner bridge class under the same name, so bridge finds it
        // too.
        LotteryWebActivity.H5Bridge js = (LotteryWebActivity.H5Bridge) bridge(lottery);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) lottery.findViewById(R.id.webview)).getSettings().getMixedContentMode());
        js.setTitleH5("Prize draw");
        DialogsTest.idle();
        assertEquals("Prize draw", ((TextView) lottery.findViewById(R.id.title)).getText().toString());
        js.onResult();
        DialogsTest.idle();
        assertTrue(lottery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lottery).getResultCode());
    }
}
