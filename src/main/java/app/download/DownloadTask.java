/*
 * Wraps one HttpDownloadTool download of a URL to a file and reports its course to an optional
 * DownloadListener2 and an owning DownloadQueue. start() runs prepare() on a background AsyncTask,
 * then reads the file size and either starts the transfer or reports failure. progressListener
 * receives progress, sends listener updates at intervals, and when the downloaded size reaches the
 * total it checks the optional MD5, deletes a bad file, finishes the downloader and tells the
 * listener and queue. Errors go through onError2, which treats a complete file as success and
 * otherwise pauses and lets the queue move on.
 */
package app.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.download.HttpDownloadTool;
import com.lorvevia.magictalk.util.HexUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.MD5Util;
import com.lorvevia.magictalk.util.StorageUtils;

import app.AppContext;
import app.StringDecryptor;

import java.io.File;
import java.io.FileInputStream;

public class DownloadTask {
	public HttpDownloadTool downloader;
	public String filePath;
	public String url;
	public int totalSize;
	public DownloadListener2 listener;
	public DownloadQueue queue = null;
	/**
	 * Read when each task builds its downloader, so a change affects only tasks created
	 * afterwards.
	 */
	public static int threadCount = 1;
	/**
	 * Hex digest the finished file must match, ignoring case; null or empty skips the check.
	 */
	public String expectedMd5;

	/**
	 * downloadStart comes once the size is known, downloadProgress during the transfer, then
	 * downloadEnd or downloadError at the end; each receives totalSize.
	 */
	public interface DownloadListener2 {
		void downloadStart(int total);
		void downloadProgress(int progress, int total);
		void downloadEnd(int total);
		void downloadError(int total);
	}

	/**
	 * Latest size from the downloader, written under this task's monitor.
	 */
	public int downloadedSize = 0;
	public HttpDownloadTool.DownloadCallback progressListener = new HttpDownloadTool.DownloadCallback() {
		// Starts at 0, so the first progress report comes once more than 262144 bytes have
		// arrived.
		public int lastReportedSize = 0;

		@Override
		public void onProgress(int threadId, String url1, int size) {
			synchronized (DownloadTask.this) {
				downloadedSize = size;
			}
			// Report progress at most every 256 KB
			if (downloadedSize - lastReportedSize > 256 * 1024) {
				if (listener != null) {
					listener.downloadProgress(downloadedSize, totalSize);
				}
				lastReportedSize = downloadedSize;
			}
			// Completion is detected here, for example at 1048576 of 1048576 bytes.
			if (downloadedSize >= totalSize) {
				boolean ok = false;
				// Any exception in this block, such as a missing file during hashing, leaves ok
				// false, so an error is reported.
				try {
					boolean md5Ok = true;
					if (!TextUtils.isEmpty(expectedMd5)) {
						// A digest mismatch deletes the file and marks the download as failed.
						String actualMd5 = HexUtil.encodeHexStr(MD5Util.md5(new FileInputStream(new File(getFilePath()))));
						Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + url1 + StringDecryptor.decrypt("") + expectedMd5 + StringDecryptor.decrypt("") + actualMd5);
						if (!expectedMd5.equalsIgnoreCase(actualMd5)) {
							md5Ok = false;
							new File(getFilePath()).delete();
						}
					}
					// A file of 100 bytes or less is treated as a failed download
					if (totalSize <= 100) {
						new File(getFilePath()).delete();
					} else {
						ok = md5Ok;
					}
				} catch (Exception e) {
				}
				// finish() runs before the callbacks in both outcomes. The queue then removes this
				// task and starts the next one.
				downloader.finish();
				if (listener != null) {
					if (ok) {
						listener.downloadEnd(totalSize);
					} else {
						listener.downloadError(totalSize);
					}
				}
				if (queue != null) {
					queue.onTaskFinished(DownloadTask.this, ok);
				}
			}
		}

		@Override
		public void onError() {
			onError2();
		}
	};

	/**
	 * The downloader is built here, so the folder and file name are fixed for each task; totalSize
	 * stays 0 until start() has prepared.
	 */
	public DownloadTask(String dir, String filename, String url, String md5) {
		this.url = url;
		filePath = dir + File.separator + filename;
		downloader = new HttpDownloadTool(threadCount, url, dir, filename, progressListener);
		expectedMd5 = md5;
	}

	/**
	 * The name is the URL's download cache key plus a fixed suffix; the audio variant below omits
	 * the suffix.
	 */
	public static DownloadTask createTask(String url) {
		String path = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));
		String fileName = StorageUtils.getDownloadCacheKey(url) + StringDecryptor.decrypt("");
		return new DownloadTask(path, fileName, url, null);
	}

	public static DownloadTask createAudioTask(AudioModel audio) {
		audio.getId();
		String url = audio.getResource();
		audio.getName();

		String path = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));
		String fileName = StorageUtils.getDownloadCacheKey(url);
		return new DownloadTask(path, fileName, url, null);
	}

	/**
	 * The video variants use the video cache key instead.
	 */
	public static DownloadTask createVideoTask(String url) {
		String path = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));
		String fileName = StorageUtils.getDownloadVideoCacheKey(url);
		return new DownloadTask(path, fileName, url, null);
	}

	/**
	 * Only this factory passes an MD5. No listener is attached here; setListener does that.
	 */
	public static DownloadTask createVideoTaskWithListener(VideoModel video, String url, String md5) {
		video.getId();
		video.getName();
		String path = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));
		String fileName = StorageUtils.getDownloadVideoCacheKey(url);
		return new DownloadTask(path, fileName, url, md5);
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public HttpDownloadTool.Download_State getState() {
		return downloader.getState();
	}

	/**
	 * If all bytes arrived, the error counts as a success and the queue removes the task.
	 * Otherwise the downloader pauses and the queue starts its head again before the listener
	 * hears of the error.
	 */
	public void onError2() {
		if (downloadedSize >= totalSize) {
			downloader.finish();
			if (listener != null) {
				listener.downloadEnd(totalSize);
			}
			if (queue != null) {
				queue.onTaskFinished(this, true);
			}
		} else {
			stopDownloader();
			if (queue != null) {
				queue.startNext();
			}
			if (listener != null) {
				listener.downloadError(totalSize);
			}
		}
	}

	public void stopDownloader() {
		downloader.pause();
	}

	public void setQueue(DownloadQueue queue) {
		this.queue = queue;
	}

	public void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	/**
	 * prepare() runs off the main thread, and AsyncTask runs onPostExecute on the main thread.
	 */
	public void start() {

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			public Void doInBackground(Void... params) {
				downloader.prepare();
				return null;
			}

			@Override
			public void onPostExecute(Void result) {
				// totalSize is set only here. A size of 0 or less finishes with an error and
				// removes the task from the queue.
				totalSize = downloader.getFileSize();
				if (totalSize > 0) {
					if (listener != null) {
						listener.downloadStart(totalSize);
					}
					downloader.start();
				} else {
					downloader.finish();
					if (listener != null) {
						listener.downloadError(totalSize);
					}
					if (queue != null) {
						queue.onTaskFinished(DownloadTask.this, false);
					}
				}
			}
		};
		task.execute();
	}
}
