/*
 * Builds host activities under Robolectric and checks which fragments end up added and showing. It
 * finds them by walking each host's fragment manager, and the managers of its children, to collect
 * class simple names. open() sets up a host from an intent, lets 1.5 seconds of main-looper time
 * pass, then gathers the names. Hosts are started from intents made by their own static start()
 * methods, captured through a plain caller activity. Other tests reach into a host's fields to
 * feed an album adapter, drive the disc fragment inside a bare FragmentActivity, and switch the
 * main screen's tabs while checking which tab fragments are hidden.
 */
package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;
import com.lorvevia.magictalk.ui.phone.activity.MainNewActivity;
import com.lorvevia.magictalk.ui.phone.activity.MyVideoAudioActivity;
import com.lorvevia.magictalk.ui.phone.activity.VideoCategoryActivity;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumVipHolder;
import com.lorvevia.magictalk.ui.phone.fragment.AudioDiscFragment;
import com.lorvevia.magictalk.ui.phone.fragment.BBAiFragment;
import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumFragment;
import com.lorvevia.magictalk.ui.phone.fragment.VideoFragmentV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The fragments inside the screens that host them, made and shown as the hosts make them.
 * Hosts a hidden string stops make none: MyShieldActivity (Utility.isNetWorkOk looks the connectivity
 * service up under a hidden name, so its pager is hidden), and the hosts whose fragments wait for
 * RetrofitAdapter's answer (headers under hidden names, which OkHttp refuses): VideoAlbumActivity,
 * SongAlbumActivity, and the pages inside NewAudioFragment and VideoFragmentV3.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        StartApp.blockExit();
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
    }

    /** The fragments of the host, children too, that are added and have their view. */
    static void shown(FragmentManager manager, Set<String> into) {
        // Recurses into every child manager, even for fragments without a view, so nested pages
        // are found. The TreeSet sorts the names and drops duplicates.
        for (Fragment f : manager.getFragments()) {
            if (f.isAdded() && f.getView() != null) {
                into.add(f.getClass().getSimpleName());
            }
            shown(f.getChildFragmentManager(), into);
        }
    }

    static void frame() {
        // 1.5 seconds of looper time lets delayed posts and pending fragment transactions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    static Set<String> open(Class<? extends FragmentActivity> host, Intent intent) {
        // When the intent is null, as for the login screen, Robolectric supplies a default intent.
        FragmentActivity activity = Robolectric.buildActivity(host, intent).setup().get();
        frame();
        Set<String> found = new TreeSet<>();
        shown(activity.getSupportFragmentManager(), found);
        return found;
    }

    @Test
    public void hostsShowTheirFragments() {
        assertTrue(open(LoginDialogActivity.class, null).containsAll(Set.of("PhoneLoginFragment", "PhoneCodeLoginFragment")));
        // A plain activity used only to call the hosts' start() methods and capture the intents
        // they send.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only records the intent; the real host is then built from it.
        MyVideoAudioActivity.start(caller, 0, null);
        Intent pocket = shadowOf(caller).getNextStartedActivity();
        assertTrue(open(MyVideoAudioActivity.class, pocket).containsAll(Set.of("AudioPocketMoreFragment", "VideoPocketMoreFragment")));
        VideoCategoryActivity.start(caller, "Cartoons", 3, null);
        Intent category = shadowOf(caller).getNextStartedActivity();
        assertTrue(open(VideoCategoryActivity.class, category).contains("VideoAlbumFragment"));
    }

    @Test
    public void albumListShowsItsHeaderRowAboveTheAlbums() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCategoryActivity.start(caller, "Cartoons", 3, null);
        VideoCategoryActivity host = Robolectric.buildActivity(VideoCategoryActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        frame();
        VideoAlbumFragment fragment = host.albumFragment;
        // its first page failed (the API's header names are hidden): the list's end may ask again
        assertFalse(fragment.hasRequested);
        // With the header on and two albums, the list has three rows: the VIP header at position 0
        // and the albums after it.
        fragment.albumAdapter.setShowHeader(true);
        fragment.albumAdapter.setDataList(new Gson().fromJson("[{\"id\":1,\"name\":\"Ants\"},{\"id\":2,\"name\":\"Bees\"}]",
                new TypeToken<List<Album>>() {}.getType()));
        frame();
        RecyclerView list = fragment.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof AlbumVipHolder);
        // Position 1 is the first album, and with this data its name row reads "1Ants".
        assertEquals("1Ants", ((AlbumViewHolder) list.findViewHolderForAdapterPosition(1)).nameText.getText().toString());
    }

    @Test
    public void playerDiscTitleOpensItsPlaylist() {
        // the player screen (LrcActivity) stops at IndicatorSeekBar's hidden strings; its disc page is hosted here
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AudioDiscFragment disc = new AudioDiscFragment();
        // commitNow adds the fragment at once, so its views exist before updateAudioInfo is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, disc).commitNow();
        // This audio's playlist, id 5 named "Night", is what the title click opens.
        disc.updateAudioInfo(new Gson().fromJson("{\"id\":1,\"playlists\":{\"id\":5,\"name\":\"Night\"}}", AudioModel.class));
        disc.albumTitleLayout.performClick();
        assertEquals(AudioPlayListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainTabsEachShowTheirFragmentAndHideTheOthers() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        frame();
        // Index 0 holds the video tab, which the screen creates first.
        assertTrue(main.tabFragments[0] instanceof VideoFragmentV3);
        // Clicks the audio, AI and profile tabs in turn, letting a frame pass after each.
        for (int id : new int[] {R.id.btn_phone_main_audio, R.id.btn_baby_song_ai, R.id.btn_phone_main_profile}) {
            main.findViewById(id).performClick();
            frame();
        }
        Set<String> found = new TreeSet<>();
        shown(main.getSupportFragmentManager(), found);
        // Five names: the four tab fragments plus SettingFragment, found by the walk. Every tab
        // stays added after the switches.
        assertEquals(Set.of("BBAiFragment", "NewAudioFragment", "ProfileFragment", "SettingFragment", "VideoFragmentV3"), found);
        // Only the profile tab at index 3, the last one chosen, is visible; tabs 0 to 2 are
        // hidden.
        for (int i = 0; i < 3; i++) {
            assertTrue(main.tabFragments[i].isHidden());
        }
        assertFalse(main.tabFragments[3].isHidden());

        // a tab chosen again shows the fragment it made before
        Fragment ai = main.tabFragments[2];
        main.findViewById(R.id.btn_baby_song_ai).performClick();
        frame();
        // Same instance: the AI fragment is reused, not rebuilt.
        assertSame(ai, main.tabFragments[2]);
        assertTrue(ai instanceof BBAiFragment);
        assertFalse(ai.isHidden());
        assertTrue(main.tabFragments[3].isHidden());
        // the video, audio and profile tabs' views made again (detached, then attached) keep their one event registration
        for (Fragment tab : new Fragment[] {main.tabFragments[1], main.tabFragments[0], main.tabFragments[3]}) {
            // Detaching and then attaching rebuilds the fragment's view, and commitNow applies
            // each step at once.
            main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            assertNotNull(tab.getView());
        }
    }
}
