/*
 * Downloads one HTTP resource into a local file, optionally splitting it into byte ranges fetched
 * by several threads at once. prepare sends a GET to learn the length and presizes the file, so it
 * must run before start; start does nothing while the size is zero or unknown. The workers started
 * by start share the file, the atomic byte counter and the volatile state, and each keeps reading
 * only while the state is Downloading, so pause and finish stop them. Progress and the single
 * error report are delivered on the worker threads.
 */
package com.lorvevia.magictalk.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP 分段下载：prepare 取得文件大小并建好文件，start 用 threadCount 个线程各下一段，
 * 每读到一块就以已下载的总字节数回调 onProgress，出错回调一次 onError。
 */
public class HttpDownloadTool {

    public enum Download_State {
        Ready, Downloading, Pause, Done, Error
    }

    public interface DownloadCallback {
        /**
         * size is the running total written by all threads together, not this thread's own share.
         */
        void onProgress(int threadId, String url, int size);

        void onError();
    }

    private static final int TIMEOUT_MS = 15000;
    private static final int BUFFER_SIZE = 8192;

    private final int threadCount;
    private final String url;
    private final File file;
    private final DownloadCallback callback;
    /**
     * Running total across all workers; start resets it to zero because every start fetches each
     * segment again from its beginning.
     */
    private final AtomicInteger downloadedSize = new AtomicInteger();
    /**
     * Makes onError fire at most once per start, even when several workers fail together.
     */
    private final AtomicBoolean errorReported = new AtomicBoolean();
    private volatile Download_State state = Download_State.Ready;
    private int fileSize;

    public HttpDownloadTool(int threadCount, String url, String dir, String filename, DownloadCallback callback) {
        // Clamped so that a zero or negative count still gives one thread, and start never divides
        // by zero.
        this.threadCount = Math.max(1, threadCount);
        this.url = url;
        this.file = new File(dir, filename);
        this.callback = callback;
    }

    /** 取文件大小并预留文件空间，须在后台线程调用。 */
    public void prepare() {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() / 100 == 2) {
                // getContentLength returns -1 when the server sends no length; that value, like 0,
                // makes start return without downloading.
                fileSize = conn.getContentLength();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Presizing lets each worker seek to its own offset and write independently of the
                // others.
                if (fileSize > 0) {
                    try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                        raf.setLength(fileSize);
                    }
                }
            } else {
                fileSize = 0;
            }
            // Ready is set even when the response was not 2xx; callers tell the cases apart with
            // getFileSize.
            state = Download_State.Ready;
        } catch (IOException e) {
            fileSize = 0;
            state = Download_State.Error;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public Download_State getState() {
        return state;
    }

    public void start() {
        if (fileSize <= 0) {
            return;
        }
        state = Download_State.Downloading;
        downloadedSize.set(0);
        errorReported.set(false);
        // Example: fileSize 10 and threadCount 3 give block 3 and ranges 0-2, 3-5 and 6-9, so the
        // last thread also takes the remainder.
        int block = fileSize / threadCount;
        for (int i = 0; i < threadCount; i++) {
            final int threadId = i;
            final int startPos = i * block;
            final int endPos = (i == threadCount - 1) ? fileSize - 1 : (i + 1) * block - 1;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    download(threadId, startPos, endPos);
                }
            }, "http-download-" + i);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void pause() {
        // Only a running or ready download moves to Pause; Done and Error are kept.
        if (state == Download_State.Downloading || state == Download_State.Ready) {
            state = Download_State.Pause;
        }
    }

    public void finish() {
        state = Download_State.Done;
    }

    private void download(int threadId, int startPos, int endPos) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // A single thread sends no Range header and writes the whole body from offset 0.
            if (threadCount > 1) {
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            if (threadCount > 1 && code != HttpURLConnection.HTTP_PARTIAL && threadId != 0) {
                return; // the server sent the whole file: the first thread writes it from the start
            }
            try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.seek(startPos);
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                // The state is checked before each read, so pause or finish stops a worker after
                // at most one more buffer, and the bytes already written stay in the file.
                while (state == Download_State.Downloading && (len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    int total = downloadedSize.addAndGet(len);
                    if (callback != null) {
                        callback.onProgress(threadId, url, total);
                    }
                }
            }
        } catch (IOException e) {
            // Failures after a pause or finish are ignored. Only a failure while downloading
            // switches the state to Error, and the flag lets just one thread report it.
            if (state == Download_State.Downloading) {
                state = Download_State.Error;
                if (callback != null && errorReported.compareAndSet(false, true)) {
                    callback.onError();
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Common connection setup: 15-second connect and read timeouts, with redirects followed.
     */
    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }
}
