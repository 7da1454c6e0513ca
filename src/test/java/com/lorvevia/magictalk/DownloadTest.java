/*
 * Checks the download path end to end against the local backend server. Tests build DownloadTask
 * objects directly or through DownloadHelper and queue them on the shared DownloadQueue singleton.
 * waitFor then polls until the file on disk matches the bytes the server returns for the same URL.
 * Progress is watched in two ways: through TrackInfo events on EventBus, caught by the registered
 * Listener, and through each task's DownloadListener2 callbacks. The queue and the bus are shared
 * across the process, so setUp and tearDown clear the queue and register or unregister the
 * listener.
 */
package com.lorvevia.magictalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.video.PlayInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.filedownload.FileDownLoaderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.TrackInfo;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.ui.video.AlbumPlaybackHelper;
import de.greenrobot.event.EventBus;
import server.BackendServer;

/** A file from the backend stand-in lands on disk with progress (app.download, DownloadHelper, util.filedownload). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The server returned by Backend.start(); its data table and port are used to build file URLs.
     */
    BackendServer server;
    /**
     * Synchronised because it is written from the event callback and read by the polling test
     * code.
     */
    final List<TrackInfo> events = Collections.synchronizedList(new ArrayList<>());

    /** What the player screen (LrcActivity) hears of an audio download. */
    public class Listener {
        /**
         * EventBus calls this method by its onEventMainThread name for each posted TrackInfo,
         * which appends the events in the order they arrive.
         */
        public void onEventMainThread(TrackInfo event) {
            events.add(event);
        }
    }

    final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        DownloadQueue.getInstance().clear();
        // Registered before the process starts, so events from the test are not missed.
        EventBus.getDefault().register(listener);
        StartApp.startProcess();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        DownloadQueue.getInstance().clear();
    }

    /** The address of a file that the stand-in's data lists. */
    String url(String name) {
        // Column 1 of each "file" row is the file name. A URL is only built for a listed name, so
        // a mistyped name fails here rather than as a download error.
        for (String[] row : server.data.get("file")) {
            if (row[1].equals(name)) return "http://127.0.0.1:" + server.port() + "/files/" + name;
        }
        throw new AssertionError(name + " is not listed in backend-data.tsv");
    }

    static byte[] served(String url) throws Exception {
        // Fetches the same URL directly, giving the expected bytes to compare with the downloaded
        // file.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static byte[] read(String path) throws Exception {
        File file = new File(path);
        // A file not yet created reads as empty, so a poll can compare it without throwing.
        return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls at most 200 times, 50 ms apart (about ten seconds), running main-looper tasks each
        // round so that callbacks posted to the main thread are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle and check after the loop, so a condition that became true during the last
        // sleep still passes, and a false one fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static boolean sameBytes(String path, byte[] expected) {
        try {
            // Any read error counts as not matching yet, so waitFor keeps polling.
            return java.util.Arrays.equals(read(path), expected);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void audioDownloadLandsOnDiskWithProgress() throws Exception {
        String url = url("story.mp3");
        byte[] expected = served(url);
        AudioModel audio = new Gson().fromJson("{\"id\":11,\"name\":\"Story\",\"resource\":\"" + url + "\"}", AudioModel.class);

        // as the player screen's download button does; the user said yes to mobile data
        DownloadTask task = DownloadHelper.downloadAudio(audio, DownloadHelper.AUDIO_PAGE_TYPE_player);
        // With mobile data allowed, the Wi-Fi-only setting does not hold the task back.
        DownloadQueue.getInstance().setMobileAllowed(true);
        assertTrue(DownloadQueue.getInstance().enqueue(task));

        // Waits for the complete file and at least a start event plus three progress events.
        waitFor(() -> sameBytes(task.getFilePath(), expected) && events.size() >= 4);
        // The first event is the start event: index carries the audio id 11, startTime the total
        // size, and endTime 0.
        TrackInfo start = events.get(0);
        assertEquals(11, start.index);
        assertEquals(expected.length, start.startTime);
        assertEquals(0, start.endTime);
        long last = 0;
        // Each later event keeps the total in startTime and a strictly rising byte count in
        // endTime that never passes the total; for a 3000-byte file that might be 1024, 2048 and
        // then 3000.
        for (TrackInfo progress : events.subList(1, events.size())) {
            assertEquals(expected.length, progress.startTime);
            assertTrue(progress.endTime > last && progress.endTime <= expected.length);
            last = progress.endTime;
        }
        // the finished event and the download record come after LocalDatabaseHelper's DAO, whose
        // database name is a hidden string: that part stays stopped
    }

    @Test
    public void wifiOnlyDownloadWaitsForTheUsersYes() throws Exception {
        String url = url("song.mp3");
        DownloadTask task = DownloadTask.createTask(url);
        // Wi-Fi can't be told (the connectivity service's name is hidden) and "Wi-Fi only" is on by default
        assertTrue(DownloadQueue.getInstance().enqueue(task));
        assertNull(DownloadQueue.getInstance().current);
        assertFalse(new File(task.getFilePath()).exists());

        DownloadQueue.getInstance().setMobileAllowed(true);
        // Once mobile data is allowed, the held task is started by its URL.
        DownloadQueue.getInstance().startTask(url);
        byte[] expected = served(url);
        waitFor(() -> sameBytes(task.getFilePath(), expected));
    }

    @Test
    public void queueSkipsAMissingFileAndRefusesATwin() throws Exception {
        // Turns Wi-Fi only off, so queued tasks start at once.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setWifiOnly(false);
        String good = url("update.apk");
        // Same server path with an unlisted name, so this download fails.
        DownloadTask missing = DownloadTask.createTask(good.replace("update.apk", "missing.apk"));
        final int[] errors = {0};
        // Counts failures; the other callbacks are left empty.
        missing.setListener(new DownloadTask.DownloadListener2() {
            public void downloadStart(int total) { }
            public void downloadProgress(int progress, int total) { }
            public void downloadEnd(int total) { }
            public void downloadError(int total) { errors[0]++; }
        });
        DownloadTask task = DownloadTask.createTask(good);

        assertTrue(DownloadQueue.getInstance().enqueue(missing));
        assertTrue(DownloadQueue.getInstance().enqueue(task));
        // A second task for a URL that is already queued is refused.
        assertFalse(DownloadQueue.getInstance().enqueue(DownloadTask.createTask(good)));

        byte[] expected = served(good);
        // Waits until the good file is complete and the queue has drained, failed task included.
        waitFor(() -> sameBytes(task.getFilePath(), expected) && DownloadQueue.getInstance().isEmpty());
        // Exactly one error came from the missing file, and the queue then moved on to the good
        // one.
        assertEquals(1, errors[0]);
        assertNull(DownloadQueue.getInstance().current);
    }

    @Test
    public void checksumDecidesWhetherTheFileIsKept() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setWifiOnly(false);
        String url = url("update.apk");
        byte[] bytes = served(url);
        // Hex MD5 of the served bytes, padded to 32 digits because BigInteger drops leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        final List<String> ends = Collections.synchronizedList(new ArrayList<>());
        final List<String> errors = Collections.synchronizedList(new ArrayList<>());

        // A checksum that does not match the content, so this download must be discarded.
        DownloadTask wrong = new DownloadTask(dir, "wrong", url, "0123456789abcdef0123456789abcdef");
        // "?copy" makes the URL different, so the queue does not refuse it as a twin of the first
        // task; the upper-case hex shows that the comparison accepts either case.
        DownloadTask right = new DownloadTask(dir, "right", url + "?copy", md5.toUpperCase());
        for (DownloadTask t : new DownloadTask[]{wrong, right}) {
            t.setListener(new DownloadTask.DownloadListener2() {
                public void downloadStart(int total) { }
                public void downloadProgress(int progress, int total) { }
                public void downloadEnd(int total) { ends.add(t.getFilePath()); }
                public void downloadError(int total) { errors.add(t.getFilePath()); }
            });
            DownloadQueue.getInstance().enqueue(t);
        }

        waitFor(() -> DownloadQueue.getInstance().isEmpty());
        assertFalse(new File(wrong.getFilePath()).exists());
        assertArrayEquals(bytes, read(right.getFilePath()));
        // Only the file with the matching checksum ends successfully.
        assertEquals(Collections.singletonList(right.getFilePath()), ends);
        assertEquals("the deleted file is reported as failed", Collections.singletonList(wrong.getFilePath()), errors);
    }

    @Test
    public void playerDownloadTakesTheOfferedVipSectionWhenNoOtherIsOffered() {
        // No normal sections and a single VIP section at hd quality.
        PlayInfo info = new Gson().fromJson("{\"sections\":[],\"vip_sections\":[{\"quality\":\"hd\",\"url\":\"http://127.0.0.1/files/hd.mp4\"}]}", PlayInfo.class);
        // a member: ADUtil.isVip() compares the user's is_vip with the hidden value
        User.setCurrent(new Gson().fromJson("{\"uid\":\"u6\",\"is_vip\":\"" + StringDecryptor.decrypt("") + "\"}", User.class));
        try {
            // the section DownloadHelper.downloadWithPlayInfo downloads for the player
            assertEquals("http://127.0.0.1/files/hd.mp4", AlbumPlaybackHelper.getCurrentSection(info).getUrl());
        } finally {
            // Signing out in finally keeps the member user from leaking into other tests.
            User.logout();
        }
    }

    @Test
    public void previewClipsLandInTheVideosFolder() throws Exception {
        String song = url("song.mp3"), apk = url("update.apk");
        // The sample has two clips at positions 0 and 1; each is saved in a file named after its
        // position.
        VideoModel video = new Gson().fromJson("{\"id\":5,\"vsample\":{\"status\":1,\"item\":["
                + "{\"url\":\"" + song + "\",\"postion\":0},{\"url\":\"" + apk + "\",\"postion\":1}]}}", VideoModel.class);
        final List<String> done = Collections.synchronizedList(new ArrayList<>());

        // done::add receives the folder path once the clips are fetched.
        FileDownLoaderUtil.preDownLoadAction(RuntimeEnvironment.getApplication(), video, done::add);
        waitFor(() -> done.size() == 1);
        // The folder's "/0" and "/1" files hold the song bytes and the apk bytes.
        assertArrayEquals(served(song), read(done.get(0) + "/0"));
        assertArrayEquals(served(apk), read(done.get(0) + "/1"));

        // clips already on disk are not fetched again
        FileDownLoaderUtil.preDownLoadAction(RuntimeEnvironment.getApplication(), video, done::add);
        // With both clips already on disk, the second call reports the folder straight away, with
        // no waitFor needed.
        assertEquals(2, done.size());
    }
}
