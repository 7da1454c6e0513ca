/*
 * Follows the purchase paths up to where money would change hands. These are the VIP page for a
 * guest and for a signed-in user, the pay dialog on a locked video, an album purchase through
 * PayManager, and PurchaseManager's order-status polling. setUp and tearDown log out and drop the
 * PurchaseManager singleton, so no user or pending order carries over between tests. Each test
 * builds a plain Activity as host for the screens and dialogs. click and waitFor run the main
 * looper so that posted UI work and answers from background threads are in place before the
 * asserts.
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

import com.google.gson.Gson;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.OrderResult;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.WXOrderInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;
import com.lorvevia.magictalk.ui.phone.activity.VipDialogActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.VipPayWebActivity;
import com.lorvevia.magictalk.view.PayRequireDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.audio.model.ReceiverRef;
import app.payment.PayManager;
import app.payment.PurchaseManager;
import app.ui.video.PlayPermissionHelper;
import de.greenrobot.event.EventBus;

/**
 * Purchase. Nothing pays: the WeChat pay client does nothing, and every order call of RetrofitAdapter
 * stops in its interceptor (its header name is a hidden string), so the pay screens end unpaid. The purchase
 * check stays in force; only test code signs a user in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * A bare Activity, used only as a context and as the starter of other activities.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        User.logout();
        // The singleton field is reset directly, so the next getInstance builds a manager with no
        // order id, retry count or listener.
        PurchaseManager.instance = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        User.logout();
        PurchaseManager.instance = null;
    }

    static User signIn(String isVip) {
        // is_vip is put into the JSON as a string: the tests pass "0" for a regular user and "1"
        // for a VIP.
        User user = new Gson().fromJson("{\"uid\":\"u-1\",\"nickname\":\"Kid\",\"is_vip\":\"" + isVip + "\"}", User.class);
        // Setting the current user is the whole sign-in; no login call is made.
        User.setCurrent(user);
        return user;
    }

    /** The VIP page as the AI chat opens it (showPayVipPage). */
    VipDialogActivity openVipPage() {
        // start only records an intent on the host, and the page is built from that intent, so its
        // extras are exactly what start put in.
        VipDialogActivity.start(host, "");
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(VipDialogActivity.class, started).setup().get();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 100 rounds of 50 ms, about 5 s; the assert checks once more, so a condition met in
        // the last round still passes.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void vipPageAsksAGuestToSignInAndTakesNoPayment() {
        VipDialogActivity page = openVipPage();
        // Main layout shown and success layout hidden is the page's unpaid state.
        assertEquals(View.VISIBLE, page.mainLay.getVisibility());
        assertEquals(View.GONE, page.paySuccessLay.getVisibility());

        // With no current user, confirm opens LoginDialogActivity instead of going to payment.
        click(page.confirmView);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, page.blurView.getVisibility());
        assertEquals(View.GONE, page.paySuccessLay.getVisibility());
    }

    @Test
    public void signedInUserGoesToThePayPageAndStaysUnpaid() throws Exception {
        signIn("0");
        VipDialogActivity page = openVipPage();
        click(page.confirmView);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VipPayWebActivity.class.getName(), next.getComponent().getClassName());
        // The pay request is handed over through a static getter, so it must be set by the time
        // the pay page starts.
        assertNotNull(VipPayWebActivity.getPayRequest());
        assertEquals(View.GONE, page.paySuccessLay.getVisibility());
        assertFalse(User.getCurrent().isVip());
        // the user's refresh after a payment comes to an end with no tokens stored: not confirmed, the page closes
        EventBus.getDefault().post(new ReceiverRef(User.getCurrent()));
        waitFor(page::isFinishing);
        assertEquals(View.GONE, page.paySuccessLay.getVisibility());
    }

    @Test
    public void lockedVideoShowsThePayDialogUntilTheUserIsVip() {
        // The album's is_vip of 1 locks the video, and no user is signed in at this point.
        VideoModel video = new Gson().fromJson("{\"id\":31,\"albums\":{\"id\":9,\"name\":\"Club\",\"is_vip\":1}}", VideoModel.class);
        assertFalse(PlayPermissionHelper.checkCanPlay(host, video));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayRequireDialog && dialog.isShowing());

        // Tapping open closes the dialog, yet PayManager is left not paying and the video still
        // cannot play.
        click(dialog.findViewById(R.id.pay_require_open));
        assertFalse(dialog.isShowing());
        assertFalse(PayManager.getInstance(host).isPaying());
        assertFalse(video.isCanPlay());

        signIn("1");
        // The same video model passes once the current user is VIP, so the check reads the user
        // again on each call.
        assertTrue(PlayPermissionHelper.checkCanPlay(host, video));
    }

    @Test
    public void purchaseOfASignedInUserEndsUnpaid() throws Exception {
        signIn("0");
        Album album = new Gson().fromJson("{\"id\":9,\"name\":\"Club\",\"price\":\"12\",\"vip_price\":\"6\"}", Album.class);
        final List<String> results = Collections.synchronizedList(new ArrayList<>());
        // The callback may come from another thread, hence the synchronized list and the wait.
        PayManager.getInstance(host).pay(album, true, new PayManager.PayCallback() {
            public void success() { results.add("success"); }
            public void fail() { results.add("fail"); }
            public void repeat() { results.add("repeat"); }
        }, "", "", null);
        waitFor(() -> !results.isEmpty());
        // Exactly one callback, fail, is expected; a success or repeat would also show up in the
        // list.
        assertEquals("[fail]", results.toString());
        // Both managers' paying flags must be cleared after the failure so that a new purchase can
        // start.
        assertFalse(PayManager.getInstance(host).isPaying());
        assertFalse(PurchaseManager.getInstance().paying);
    }

    @Test
    public void orderCheckGivesUpAfterFiveTries() throws Exception {
        final List<String> results = Collections.synchronizedList(new ArrayList<>());
        PurchaseManager manager = PurchaseManager.getInstance();
        // Each outcome appends to results, so the single expected outcome and the absence of any
        // other are both checked.
        manager.listener = new PurchaseManager.PurchaseListener() {
            public void onPurchaseStarted() { }
            public void onRequestError(int errorCode) { results.add("error"); }
            public void onOrderPaid(OrderResult result) { results.add("paid"); }
            public void onPurchaseFailed() { results.add("failed"); }
        };
        // an order handed to the WeChat pay client (which pays nothing)
        manager.startWeChatPay(new Gson().fromJson("{\"orderid\":\"o-1\"}", WXOrderInfo.class), host);
        // startWeChatPay keeps the order id, and that id is what the status query asks about.
        assertEquals("o-1", manager.orderId);

        manager.queryOrderStatus(true);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            // idleFor moves the looper clock 250 ms a round, so delayed retries fire without real
            // waiting; 200 rounds give up to 50 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        assertEquals("[failed]", results.toString());
        // Giving up clears the order id and puts the retry count back to 0, ready for the next
        // order.
        assertNull(manager.orderId);
        assertEquals(0, manager.retryCount);
    }
}
