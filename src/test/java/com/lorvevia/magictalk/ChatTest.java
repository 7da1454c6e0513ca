package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ChatResult;
import com.lorvevia.magictalk.ai.api.model.ChatModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiChatActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiMainActivity;
import com.lorvevia.magictalk.ai.ui.view.ChatHintDialog;
import com.lorvevia.magictalk.ai.util.MagicAiChatManager;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.util.SdkInitManagerUtil;
import com.lorvevia.magictalk.view.chat.ChatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.AppPreferences;
import app.StringDecryptor;
import app.net.callback.AsrListener;
import app.net.callback.CompletionListener;
import app.net.callback.TtsListener;
import server.BackendServer;

/**
 * The AI chat, opened the way the role list opens it (MagicAiChatActivity.start(activity, role)).
 * The screen's own set-up stops in prepareData at Utility.isNetWorkError (ConnectivityManager looked up
 * under a hidden service name), so the chat engine and message list are never made; and every chat
 * message the screen makes goes through ChatUtil.createMagicChatMsg, whose database write opens the
 * database under a hidden name (LocalDatabaseHelper). Greeting and replies are taken through ChatModel,
 * the calls the screen makes, against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final String CHAT = "POST /sqss/api/v1/chat";
    static final String GREETING = "GET /sqss/api/v1/chat/greeting";
    static final String VERIFY = "GET /sqss/api/v1/chat/verify";

    BackendServer server;
    FragmentActivity main;
    ChatCartoonsModel rabbit;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // a user who reaches the chat has agreed to the privacy terms: the app's init after agreeing has run
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setPrivacyAgreed(true);
        SdkInitManagerUtil.getInstance().afterPrivacyInit(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();
        rabbit = RoleListTest.page(1, 20).get(0);
    }

    MagicAiChatActivity openChat(ChatCartoonsModel role) {
        MagicAiChatActivity.start(main, role);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MagicAiChatActivity.class, intent).setup().get();
    }

    static <T> BaseRep<T> call(Observable<BaseRep<T>> request) throws InterruptedException {
        final List<BaseRep<T>> answer = new ArrayList<>();
        request.subscribe(new RequestObserver<T>() {
            @Override
            public void onResp(BaseRep<T> rep) {
                answer.add(rep);
            }
        });
        MainScreenTest.until("an answer", () -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void chatOpensForTheRoleAndAsksForItsGreeting() throws Exception {
        int greetings = server.requests(GREETING);
        MagicAiChatActivity chat = openChat(rabbit);
        assertFalse("the role arrived through the intent", chat.isFinishing());
        // where the screen's own set-up stops: the hidden connectivity lookup reads as "no network"
        assertEquals(View.VISIBLE, chat.networkErrorTxtView.getVisibility());
        assertEquals(chat.getString(R.string.net_work_error_desc), chat.networkErrorTxtView.getText().toString());
        // the first visit's feature intro ends (its animation asset is a hidden name) and the greeting is asked for
        MainScreenTest.until("the greeting request", () -> server.requests(GREETING) == greetings + 1);

        // the first commit's generated binding puts the back click on aichat_ivBgBack
        chat.findViewById(R.id.aichat_ivBgBack).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void greetingAndRepliesComeFromTheBackend() throws Exception {
        BaseRep<ChatResult> greeting = call(ChatModel.getInstance().getGreeting(rabbit.id));
        assertEquals(200, greeting.code);
        assertEquals("Hi! I am Rabbit. Shall we talk about carrots?", greeting.data.content);

        String session = "" + System.currentTimeMillis();
        assertEquals("Hello to you too!", say(session, "hello Rabbit").content);
        assertEquals("You said: do you like carrots?", say(session, "do you like carrots?").content);
    }

    /** One message as the screen's startLLM sends it: the new user message alone (ChatUtil.createMagicChatMsg's fields). */
    ChatResult say(String session, String text) throws InterruptedException {
        ChatMsgModel message = new ChatMsgModel();
        message.setContent(text);
        message.setRole_id(rabbit.id);
        message.setRole(1);
        message.setTime(System.currentTimeMillis());
        message.setVersion_code(10000L);
        ArrayList<ChatMsgModel> question = new ArrayList<>();
        question.add(message);
        BaseRep<ChatResult> reply = call(ChatModel.getInstance().aiChat(rabbit.id, session, question));
        assertEquals(200, reply.code);
        return reply.data;
    }

    /** The engines as the screen's handleCartoons sets them up, with the screen's own listeners. */
    MagicAiChatManager engines(MagicAiChatActivity chat) throws Exception {
        MagicAiChatManager manager = new MagicAiChatManager(chat);
        manager.prepareEngineEnvironment();
        manager.setAiData(rabbit);
        manager.initEngine(true, (AsrListener) field(chat, "asrResultListener"), (TtsListener) field(chat, "ttsResultListener"));
        return manager;
    }

    @Test
    public void voiceInputWithNoWordsSendsNothing() throws Exception {
        MagicAiChatActivity chat = openChat(rabbit);
        MagicAiChatManager manager = engines(chat);
        assertTrue(manager.isEngineReady());

        final boolean[] listening = new boolean[1];
        manager.startAsr(new CompletionListener() {
            @Override
            public void onSuccess() {
                listening[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(listening[0]);
        assertTrue(manager.isRecordIsRunning());

        AppPreferences prefs = AppPreferences.getInstance(chat);
        int counted = prefs.getCounter();
        int sent = server.requests(CHAT);
        manager.stopAsr(true);
        // the final result reaches the screen's speechAsrResult (which counts it) with no words in it
        MainScreenTest.until("the recognition result", () -> prefs.getCounter() == counted + 1);
        MainScreenTest.answered(server, CHAT, sent);
        assertEquals("nothing is sent", sent, server.requests(CHAT));
        assertTrue(ChatUtil.createMagicChatMsg(rabbit.id, 1, "", false, null) == null);
    }

    @Test
    public void speakButtonReleasedBeforeTheQuotaAnswerStartsNoRecording() throws Exception {
        MagicAiChatActivity chat = openChat(rabbit);
        MagicAiChatManager manager = engines(chat);
        Field engine = MagicAiChatActivity.class.getDeclaredField("aiChatManager");
        engine.setAccessible(true);
        engine.set(chat, manager);
        // the record permission goes by a hidden name
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringDecryptor.decrypt(""));

        int asked = server.requests(VERIFY);
        chat.speekLayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        chat.speekLayView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        MainScreenTest.answered(server, VERIFY, asked + 1);
        // the quota answer and the recorder's start are posted to the main thread: let them come
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        assertFalse("no recording after the finger is lifted", manager.isRecordIsRunning());
        assertEquals(View.GONE, chat.recoderLay.getVisibility());
    }

    @Test
    public void chatHintDialogClosesWithItsButtonOnly() throws Exception {
        MagicAiChatActivity chat = openChat(rabbit);
        Dialog hint = new ChatHintDialog(chat);
        hint.show();
        hint.onBackPressed();
        assertTrue(hint.isShowing());
        Button talk = hint.findViewById(R.id.btn_magic_dialog_talk);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.performClick();
        assertFalse(hint.isShowing());
    }

    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
