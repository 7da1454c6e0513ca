/*
 * Exercises the riddle feature. It covers categories and answers from the backend through
 * ChatModel, the category adapter filling a RecyclerView, and the riddle, category and chat
 * screens up to where each stops. answer, click, started and next come from SettingsTest; answer
 * is handed a model call and returns its response. riddleRole and categories fetch live data on
 * every call, so tests compare against server.data, not fixed values. failureOf builds a screen
 * that must throw and returns the innermost cause, so tests can check its type and the class it
 * was thrown in.
 */
package com.lorvevia.magictalk;

import static com.lorvevia.magictalk.SettingsTest.answer;
import static com.lorvevia.magictalk.SettingsTest.click;
import static com.lorvevia.magictalk.SettingsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ChatResult;
import com.lorvevia.magictalk.ai.api.model.ChatModel;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiChatActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiChatRiddleActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiMainActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicRiddleCategoryActivity;
import com.lorvevia.magictalk.ai.ui.view.RiddleHintDialog;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.ui.phone.adapter.AiRiddleCategoryAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiRiddleCategoryViewHolder;
import com.lorvevia.magictalk.util.UiUtils;
import com.lorvevia.magictalk.view.chat.ChatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.StringDecryptor;
import server.BackendServer;

/** Riddle categories and the riddle chat through the backend; where the riddle screens stop; the hint dialog. */
@RunWith(RobolectricTestRunner.class)
public class RiddleTest {

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /** The first role of the list that offers riddles. */
    static ChatCartoonsModel riddleRole() throws InterruptedException {
        // Asks for page 1 with 10 per page, so a riddle role past the first ten is not found and
        // the test fails with "no riddle role".
        for (ChatCartoonsModel role : answer(ChatModel.getInstance().getChatList(1, 10)).data) {
            if (role.support_riddle == 1) return role;
        }
        throw new AssertionError("no riddle role");
    }

    static ArrayList<ChatRiddleCategories> categories() throws InterruptedException {
        BaseRep<ArrayList<ChatRiddleCategories>> rep = answer(ChatModel.getInstance().getRiddleCategory());
        // Any code other than 200 fails here, before the list is used.
        assertEquals(200, rep.code);
        return rep.data;
    }

    /**
     * aiRiddle takes the conversation as a list, and this wraps a single message into one.
     */
    static ArrayList<ChatMsgModel> said(ChatMsgModel message) {
        ArrayList<ChatMsgModel> list = new ArrayList<>();
        list.add(message);
        return list;
    }

    @Test
    public void riddleCategoriesAndAnswersComeFromTheBackend() throws Exception {
        ArrayList<ChatRiddleCategories> categories = categories();
        List<String[]> rows = server.data.get("riddle");
        // In each riddle row index 1 holds the id as text and index 2 the name; the second row is
        // compared, so a shift in order shows up.
        assertEquals(rows.size(), categories.size());
        assertEquals(Integer.parseInt(rows.get(1)[1]), categories.get(1).id);
        assertEquals(rows.get(1)[2], categories.get(1).name);

        // an answer goes out as the riddle screen sends what speech recognition heard (startLLM)
        ChatCartoonsModel role = riddleRole();
        ArrayList<ChatMsgModel> answer = said(ChatUtil.createMagicRiddleMsg(role.id, 1, "Is it an apple?", false, null));
        // The role id goes as an int and the 1 as text, with the first fetched category.
        BaseRep<ChatResult> rep = answer(ChatModel.getInstance().aiRiddle(role.id, "1", categories.get(0).id, answer));
        assertEquals(200, rep.code);
        assertEquals("Right! It is an apple.", rep.data.content);
        assertFalse(rep.data.isWelcomeMsg);
    }

    @Test
    public void categoryRowsWaitForTheCategories() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        AiRiddleCategoryAdapter adapter = new AiRiddleCategoryAdapter(activity);
        list.setAdapter(adapter);
        // An exact 1000 px spec on both sides; RecyclerView only creates children during layout,
        // so measure and layout are run by hand.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        // No data yet, so no rows are bound.
        assertEquals(0, list.getChildCount());

        adapter.setDataList(categories());
        // setDataList alone places no rows; this second measure and layout binds the first visible
        // one.
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        TextView first = ((AiRiddleCategoryViewHolder) list.getChildViewHolder(list.getChildAt(0))).titleText;
        // categories() fetches the list again here, and it must match the first fetch in order.
        assertEquals(categories().get(0).name, first.getText().toString());
    }

    @Test
    public void gameStartWithTheHiddenStartMessageIsAnsweredWithAnErrorCode() throws Exception {
        // startGame() sends its start message, a hidden string: no message is made of it
        ChatCartoonsModel role = riddleRole();
        ChatMsgModel start = ChatUtil.createMagicRiddleMsg(role.id, 1, StringDecryptor.decrypt(""), false, "");
        assertNull(start);
        // The null message goes into the list as it is, and the call still completes: the failure
        // comes back as a 400 response, not as an exception.
        BaseRep<ChatResult> rep = answer(ChatModel.getInstance().aiRiddle(role.id, "1", 1, said(start)));
        assertEquals(400, rep.code);
        assertFalse(rep.success);
        assertNull(rep.data);
    }

    /** Creates the activity from the intent; hands back the root cause of the failure. */
    static Throwable failureOf(Class<? extends Activity> cls, Intent intent) {
        try {
            // setup() runs the whole lifecycle, and a failure inside it can arrive wrapped, so the
            // loop below walks the causes down to the first one thrown.
            Robolectric.buildActivity(cls, intent).setup();
        } catch (RuntimeException e) {
            Throwable root = e;
            while (root.getCause() != null) root = root.getCause();
            return root;
        }
        // Reaching this line means the screen started, which counts as a failure; fail throws, so
        // the return is never reached.
        fail(cls.getSimpleName() + " started");
        return null;
    }

    @Test
    public void riddleScreensStopAtTheirHiddenLookups() throws Exception {
        ChatCartoonsModel role = riddleRole();
        ArrayList<ChatRiddleCategories> categories = categories();
        // A real main screen is the starter, so each start() runs from the host the app uses.
        Activity main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();

        // the riddle screen: its layout binds, then UiUtils asks for the window manager under a hidden name
        MagicAiChatRiddleActivity.start(main, role);
        // The started intent is read from the application's shadow, where this start records it.
        Intent riddle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagicAiChatRiddleActivity.class.getName(), riddle.getComponent().getClassName());
        Throwable stop = failureOf(MagicAiChatRiddleActivity.class, riddle);
        assertTrue(String.valueOf(stop), stop instanceof NullPointerException);
        // The top frame of the root cause must be in UiUtils, which shows the stop came from that
        // lookup and not from binding the layout.
        assertEquals(UiUtils.class.getName(), stop.getStackTrace()[0].getClassName());

        // the categories screen: its three extras share the hidden key, the last one (a boolean) is read as the list
        MagicRiddleCategoryActivity.start(main, true, categories, role);
        Intent category = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        stop = failureOf(MagicRiddleCategoryActivity.class, category);
        // The ClassCastException must be thrown in the activity itself, where the extra is read as
        // the list.
        assertTrue(String.valueOf(stop), stop instanceof ClassCastException);
        assertEquals(MagicRiddleCategoryActivity.class.getName(), stop.getStackTrace()[0].getClassName());
    }

    @Test
    public void chatScreensRiddleButtonStopsAtTheNetworkCheck() throws Exception {
        ChatCartoonsModel role = riddleRole();
        Activity main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();
        MagicAiChatActivity.start(main, role);
        // next builds the activity that the main screen just started.
        Activity chat = SettingsTest.next(MagicAiChatActivity.class);
        click(chat.findViewById(R.id.aichat_riddle));
        // Utility.isConnected asks for the connectivity service under a hidden name: "no network"
        assertNull(started());
        // The toast's text is found by walking its view tree.
        assertEquals(chat.getString(R.string.check_network), text(ShadowToast.getLatestToast().getView()));
    }

    /** The first text in a view tree (the toast library shows its text in a view of its own). */
    static String text(View view) {
        // Empty texts are skipped so the search goes on; the walk is depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        // null when no view in the tree has text.
        return null;
    }

    @Test
    public void riddleHintDialogStaysUntilItsButtonIsTapped() throws Exception {
        // Built without setup so that create can be called on its own and its failure caught while
        // the controller still holds the activity.
        ActivityController<MagicAiChatRiddleActivity> controller = Robolectric.buildActivity(MagicAiChatRiddleActivity.class);
        try {
            controller.create();
        } catch (RuntimeException stoppedAtUiUtils) {
            // the screen stops in onCreate (see above); its window is there, as showTalkHintDialog uses it
        }
        RiddleHintDialog dialog = new RiddleHintDialog(controller.get());
        dialog.show();
        // Back goes straight to the dialog, which must stay open.
        dialog.onBackPressed();
        assertTrue("back does not close it", dialog.isShowing());
        Button ok = dialog.findViewById(R.id.btn_magic_dialog_talk);
        assertEquals(View.VISIBLE, ok.getVisibility());
        // Only a non-empty label is checked, not its wording.
        assertTrue(ok.getText().length() > 0);
        click(ok);
        assertFalse(dialog.isShowing());
    }
}
