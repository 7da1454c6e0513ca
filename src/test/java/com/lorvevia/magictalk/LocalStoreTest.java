/*
 * Checks that the app's local storage keeps what it writes. Start values in shared preferences
 * must survive a fresh Application instance. The database helper must create its tables, and the
 * ORMLite models must round-trip through them. Favourite actions must report failure while the
 * app's own store cannot open. Each test starts the backend and blocks process exit first, and
 * tearDown lifts that block again. launchEntry and restart are the shared start steps, and tables
 * reads sqlite_master directly so the check does not go through the helper's own queries.
 */
package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumWatchHistory;
import com.lorvevia.magictalk.data.FavoriteAlbum;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.phone.activity.EntryActivity;
import com.lorvevia.magictalk.util.FavoriteActionUtil;
import com.lorvevia.magictalk.view.PrivacyDialog;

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

import app.AppContext;
import app.AppPreferences;

/** The local store (preferences, ORMLite tables, favourites and history) saves and reads back. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins with the shared backend running, so the start path's network calls
        // have a server to reach.
        Backend.start();
        // Exit is blocked so that the app ending itself becomes the SecurityException launchEntry
        // catches, instead of stopping the test JVM.
        StartApp.blockExit();
    }

    @After
    public void tearDown() {
        // The security manager is JVM-wide, so it is cleared after each test to keep the exit
        // block out of other test classes.
        System.setSecurityManager(null);
    }

    /**
     * Uses the launcher intent the package manager returns for this package, as a tap on the home
     * icon would; setup() drives create, start, resume and visible in that order.
     */
    static void launchEntry() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Robolectric.buildActivity(EntryActivity.class, launcher).setup();
        } catch (SecurityException exit) {
            // the repackaging check (hidden strings) ends the app after the start path: it stays in force
        }
    }

    /** A new start of the app: a new Application instance on the same storage, created as the system does. */
    static App restart() {
        App app = new App();
        // The base context is attached before onCreate, in the framework's order, so onCreate
        // works on the same storage the first instance wrote.
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }

    @Test
    public void startValuesSurviveARestart() {
        // Notifications are off, so the start path has cause to ask for the notification
        // permission; that request is asserted as stored after the restart.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        launchEntry();
        // With no stored agreement the first start shows the privacy dialog, and confirming it is
        // what stores the agreement.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        StartTest.click(privacy.findViewById(R.id.btn_confirm));

        App second = restart();
        // The new instance must replace the one AppContext hands out, which shows that its
        // onCreate ran.
        assertEquals(second, AppContext.getApplication());
        AppPreferences prefs = AppPreferences.getInstance(second);
        assertTrue(prefs.isPrivacyAgreed());
        assertTrue(prefs.isNotificationPermissionRequested());
        // Any value but -1 passes: the test only checks that some id was stored during the first
        // start.
        assertNotEquals(-1L, prefs.getDeeplinkId());
        // Read from the raw preferences file rather than through AppPreferences, so the stored key
        // and value themselves are checked; a missing key would read as the default 0.
        assertEquals(1L, second.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getLong("init_flag", 0));

        // the second start reads them: no privacy dialog again
        ShadowDialog.reset();
        launchEntry();
        // After reset getLatestDialog may be null, and instanceof on null is false, so both no
        // dialog and some other dialog pass.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }

    /**
     * Lists table names from sqlite_master; the try-with-resources closes the cursor even if a
     * read throws.
     */
    static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void helperTablesHoldFavouritesAndHistory() throws Exception {
        LocalDatabaseHelper.init(RuntimeEnvironment.getApplication());
        // the helper's own file is named by a hidden string, so its tables are made here on a database
        // the test opens; the tables and rows are the helper's and the models' own
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The connection source wraps the in-memory database, so the helper's onCreate and every
        // DAO below work on the same tables.
        AndroidConnectionSource source = new AndroidConnectionSource(db);
        LocalDatabaseHelper.getHelper().onCreate(db, source);
        List<String> made = tables(db);
        // Names are compared exactly, so a change of case or spelling in a model's table name
        // fails here and the message shows the tables that were made.
        for (String table : new String[]{"album", "favoritealbum", "favorite_audio", "album_watch_history",
                "audio_history", "download_audio", "download_video", "favorite_video", "AudioBook",
                "GameModel", "chatmsgmodel", "category_album_history", "shield", "pre_info"}) {
            assertTrue(table + " in " + made, made.contains(table));
        }

        Gson gson = new Gson();
        Album album = gson.fromJson("{\"id\":7,\"name\":\"Songs\",\"image_url\":\"a.png\",\"video_count\":12}", Album.class);
        FavoriteAlbum favourite = new FavoriteAlbum();
        // copyFromAlbum must carry id 7 over for queryForId(7) to find the row, and name and
        // video_count must survive both copies, to the favourite and back through converseToAlbum.
        favourite.copyFromAlbum(album);
        Dao<FavoriteAlbum, Integer> favourites = DaoManager.createDao(source, FavoriteAlbum.class);
        // createOrUpdate inserts when id 7 is absent and updates when it exists, so repeating the
        // call still leaves one row.
        favourites.createOrUpdate(favourite);
        Album back = favourites.queryForId(7).converseToAlbum();
        assertEquals("Songs", back.getName());
        assertEquals(12, back.getVideo_count());

        AudioModel song = gson.fromJson("{\"id\":21,\"name\":\"Moon\",\"resource\":\"moon.mp3\",\"duration\":61000}", AudioModel.class);
        Dao<AudioModel, Integer> songs = DaoManager.createDao(source, AudioModel.class);
        songs.createOrUpdate(song);
        assertEquals("moon.mp3", songs.queryForId(21).getResource());
        // The duration 61000 must come back as the same int, so the column keeps the full value.
        assertEquals(61000, songs.queryForId(21).getDuration());

        DaoManager.createDao(source, AlbumWatchHistory.class).createOrUpdate(AlbumWatchHistory.createByAlbum(album));
        // Raw SQL on the column names checks the history table's schema directly: the row made
        // from album 7 must have album_id 7 and album_name Songs.
        try (Cursor c = db.rawQuery("SELECT album_name FROM album_watch_history WHERE album_id = ?", new String[]{"7"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Songs", c.getString(0));
        }
        AudioPlaylistModel playlist = gson.fromJson("{\"id\":3,\"name\":\"Bedtime\",\"count\":9}", AudioPlaylistModel.class);
        Dao<AudioPlaylistModel, Integer> history = DaoManager.createDao(source, AudioPlaylistModel.class);
        history.createOrUpdate(playlist);
        assertEquals("Bedtime", history.queryForId(3).getName());
    }

    @Test
    public void favouritesReportFailureWhileTheStoreCannotOpen() {
        LocalDatabaseHelper.init(RuntimeEnvironment.getApplication());
        Album album = new Gson().fromJson("{\"id\":8,\"name\":\"Tales\"}", Album.class);
        final List<String> results = new ArrayList<>();
        // results is checked right after the call with no waiting, so the callback is expected
        // before addFavoriteAlbum returns.
        FavoriteActionUtil.addFavoriteAlbum(album, new FavoriteActionUtil.OnActionDone() {
            public void onActionSuc() { results.add("saved"); }
            public void onActionFail() { results.add("failed"); }
        });
        // LocalDatabaseHelper's file name is a hidden string (""), so the app's own store does not open
        assertEquals("[failed]", results.toString());
        // With no store the state query reports not favourite instead of throwing.
        assertFalse(FavoriteActionUtil.queryFavoriteAlbumState(8));
    }
}
