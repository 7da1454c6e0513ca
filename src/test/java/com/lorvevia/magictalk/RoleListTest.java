/*
 * Robolectric tests of the role list fragment inside the main activity. Each test starts the
 * backend, builds the main activity, looks the fragment up, and then hands page 1 to the list's
 * adapter itself. From there it checks what the list shows, what a click starts and when scrolling
 * asks for another page. setUp keeps a copy of the backend's role rows and tearDown puts that copy
 * back, so a test may replace or grow the rows freely.
 */
package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.model.ChatModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiChatActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiMainActivity;
import com.lorvevia.magictalk.ai.ui.fragment.MagicAiListFragment;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.ui.phone.adapter.ChatStarAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.StringDecryptor;
import server.BackendServer;

/**
 * The role list inside the main screen. Its own first load stops at Utility.isNetWorkError
 * (ConnectivityManager looked up under a hidden service name: null, so "network error"), so the tests
 * begin behind it: page 1 comes from the backend through ChatModel.getChatList(1, 20) and goes into the
 * list's adapter with setData, the two calls the fragment's loadData(true) makes.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleListTest {
    /**
     * The request line the backend counts for the role list; comparing server.requests(CARTOONS)
     * before and after a scroll tells whether the list asked again.
     */
    static final String CARTOONS = "GET /sqss/api/v1/chat/cartoons";

    BackendServer server;
    List<String[]> roles;
    MagicAiListFragment list;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // A copy rather than the backend's own list, because a test may add rows to the list it
        // puts under "role"; tearDown restores this copy.
        roles = new ArrayList<>(server.data.get("role"));
        FragmentActivity main = Robolectric.buildActivity(MagicAiMainActivity.class).setup().get();
        // Looked up after setup(), so the fragment's views exist and its own first load has
        // already run into the network check.
        list = (MagicAiListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_magic_ai_list);
    }

    @After
    public void tearDown() {
        // Undoes any put of "role" made by the test, so the next test starts from the original
        // rows.
        server.data.put("role", roles);
    }

    /** A page of roles through the app's ChatModel, as the list's loadData asks for it. */
    static ArrayList<ChatCartoonsModel> page(int page, int limit) throws InterruptedException {
        // A list as holder because the anonymous observer can only reach effectively final locals;
        // onResp adds the answer here.
        final List<BaseRep<ArrayList<ChatCartoonsModel>>> answer = new ArrayList<>();
        ChatModel.getInstance().getChatList(page, limit).subscribe(new RequestObserver<ArrayList<ChatCartoonsModel>>() {
            @Override
            public void onResp(BaseRep<ArrayList<ChatCartoonsModel>> rep) {
                answer.add(rep);
            }
        });
        // The request runs in the background, so this waits, letting the main looper run, until
        // onResp has stored an answer.
        MainScreenTest.until("roles", () -> !answer.isEmpty());
        // Only a 200 answer is taken as a page; any other code fails here instead of handing null
        // data to the adapter.
        assertEquals(200, answer.get(0).code);
        return answer.get(0).data;
    }

    /**
     * Does what loadData(true) would do past its network check: page 1 with a limit of 20 goes
     * into the adapter the RecyclerView already has.
     */
    ChatStarAdapter showFirstPage() throws InterruptedException {
        ChatStarAdapter adapter = (ChatStarAdapter) list.mRecyclerView.getAdapter();
        adapter.setData(page(1, 20));
        // Lets the list lay out after setData, so view holders exist for
        // findViewHolderForAdapterPosition.
        frame();
        return adapter;
    }

    static void frame() {
        // Moves the main looper's clock 50 ms on and runs what became due, which includes layout
        // passes posted after a data change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void rolesShowAndAClickOpensTheirChat() throws Exception {
        // where the list's own load stops: the hidden connectivity lookup reads as "no network"
        assertEquals(View.VISIBLE, list.netLay.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_work_error_desc),
                list.networkErrorTxtView.getText().toString());

        ChatStarAdapter adapter = showFirstPage();
        // The backend's default rows give 5 roles, fewer than the limit of 20.
        assertEquals(5, adapter.getItemCount());
        // Position 1 is the second role; its holder exists only because showFirstPage let the list
        // lay out.
        RecyclerView.ViewHolder second = list.mRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Bear", ((TextView) second.itemView.findViewById(R.id.tv_ai_new_select_name)).getText().toString());

        second.itemView.performClick();
        // Robolectric records the started intent instead of launching it, and this call takes it
        // off that record.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", chat);
        assertEquals(MagicAiChatActivity.class.getName(), chat.getComponent().getClassName());
        // The role travels as a Serializable extra; its key is produced by
        // StringDecryptor.decrypt, so the test asks for it through the same call.
        ChatCartoonsModel role = (ChatCartoonsModel) chat.getExtras().getSerializable(StringDecryptor.decrypt(""));
        assertEquals(2, role.id);
        assertEquals("Bear", role.name);
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAShortPageComes() throws Exception {
        List<String[]> more = new ArrayList<>(roles);
        // Adds rows up to id 25 after the existing ones: with the 5 default roles that is ids 6 to
        // 25, so page 1 is full at 20 and page 2 is short at 5.
        for (int id = roles.size() + 1; id <= 25; id++) {
            more.add(new String[] {"role", String.valueOf(id), "Role " + id, "Hi, I am role " + id, "0"});
        }
        server.data.put("role", more);
        ChatStarAdapter adapter = showFirstPage();
        assertEquals(20, adapter.getItemCount());

        // Counted before scrolling, so only requests caused by the scroll are compared.
        int asked = server.requests(CARTOONS);
        // Scrolling far past the end brings the last row into view, which is what makes the list
        // ask for the next page.
        list.mRecyclerView.scrollBy(0, 100_000);
        MainScreenTest.until("page 2", () -> adapter.getItemCount() == 25);
        // Exactly one more role request: page 2 with its 5 rows, so 20 + 5 = 25 items.
        assertEquals(asked + 1, server.requests(CARTOONS));
        frame();
        // Back to the top, so the later scrollBy really moves the list and reaches the end again.
        list.mRecyclerView.scrollToPosition(0);
        frame();
        // Index 20 is the first row of page 2, the role with id 21.
        assertEquals("Role 21", adapter.mDataList.get(20).name);

        // page 2 had fewer than 20: the end is reached, scrolling asks no more even when the server has more
        for (int id = 26; id <= 45; id++) {
            // more is the very list the backend holds under "role", so these rows reach the server
            // without another put.
            more.add(new String[] {"role", String.valueOf(id), "Role " + id, "Hi", "0"});
        }
        list.mRecyclerView.scrollBy(0, 100_000);
        MainScreenTest.answered(server, CARTOONS, asked + 1);
        // Still one request over the count from before the first scroll, and still 25 rows, though
        // 45 now exist: a page shorter than 20 stops further loading.
        assertEquals(asked + 1, server.requests(CARTOONS));
        assertEquals(25, adapter.getItemCount());
    }
}
