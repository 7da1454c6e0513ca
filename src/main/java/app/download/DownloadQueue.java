/*
 * Runs download tasks one at a time in first-in-first-out order, with one queue per key kept in a
 * static map. enqueue refuses a task whose URL reduces through fileNameOf to the same name as a
 * queued one, and starts the head if nothing is running. A task reports back through
 * onTaskFinished, which drops it, clears current and starts the next head, while startTask can
 * pick a queued task by URL instead. No start happens when Wi-Fi is down, the Wi-Fi-only
 * preference is on and mobileAllowed is false.
 */
package app.download;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.download.HttpDownloadTool;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class DownloadQueue {
	/**
	 * Also the lock object for every synchronized block below.
	 */
	public final Queue<DownloadTask> tasks = new LinkedList<DownloadTask>();
	/**
	 * The task last started, or null; enqueue and startTask start nothing while it is set.
	 */
	public DownloadTask current = null;
	public static HashMap<String, DownloadQueue> instances = new HashMap<String, DownloadQueue>();
	/**
	 * Lets a start go ahead on mobile data despite the Wi-Fi-only preference; tryStartNext clears
	 * it after each start, and startTask clears it when autoStart is false.
	 */
	public boolean mobileAllowed = false;
	public boolean autoStart = true;

	/**
	 * Creates the queue for the fixed key on first use and returns the same object afterwards.
	 */
	public static DownloadQueue getInstance() {
		DownloadQueue queue = instances.get(StringDecryptor.decrypt(""));
		if (queue == null) {
			queue = new DownloadQueue();
			instances.put(StringDecryptor.decrypt(""), queue);
		}
		return queue;
	}

	/**
	 * Returns false without adding when any queued task maps to the same fileNameOf result, so two
	 * URLs that reduce to one name count as duplicates.
	 */
	public boolean enqueue(DownloadTask task) {
		synchronized (tasks) {
			if (tasks.size() > 0) {
				for (Iterator<DownloadTask> i = tasks.iterator(); i.hasNext();) {
					DownloadTask task1 = i.next();
					String newUrl = task.getUrl();
					String oldUrl = task1.getUrl();
					// When fileNameOf throws, the unreduced URL is kept for the comparison.
					try {
						oldUrl = fileNameOf(oldUrl);
					} catch (Exception e) {
					}
					try {
						newUrl = fileNameOf(newUrl);
					} catch (Exception e) {
					}
					if(oldUrl.equals(newUrl)){
						return false;
					}
				}
			}
			// The task needs its queue so its completion can call onTaskFinished.
			task.setQueue(this);
			tasks.add(task);
			if (current == null) {
				tryStartNext();
			}

			return true;
		}
	}

	/**
	 * Starts the first queued task that matches url through fileNameOf and is not already
	 * Downloading. Unlike tryStartNext it can start a task other than the head. It returns quietly
	 * if a task is current, the network rule blocks it, or the queue is empty.
	 */
	public void startTask(String url) {
		if (url == null) {
			return;
		}
		synchronized (tasks) {

			if (current != null) {
				return;
			}

			if ((!Utility.isWifiOk(AppContext.getApplication()) && AppPreferences.getInstance(AppContext.getApplication()).isOnlyWifiDownload() && !mobileAllowed)) {
				return;
			}

			if (tasks.size() <= 0) {
				return;
			}

			DownloadTask task;
			Iterator<DownloadTask> iter = tasks.iterator();

			while (iter.hasNext()) {
				task = iter.next();
				String newUrl = url;
				String oldUrl = task.getUrl();
				Log.d(StringDecryptor.decrypt(""), "\n\n" + oldUrl + "\n" + newUrl);
				try {
					oldUrl = fileNameOf(oldUrl);
				} catch (Exception e) {
				}
				try {
					newUrl = fileNameOf(newUrl);
				} catch (Exception e) {
				}
				Log.d(StringDecryptor.decrypt(""), "\n\n" + oldUrl + "\n" + newUrl);
				if (oldUrl.equals(newUrl)) {
					if (task.getState() != HttpDownloadTool.Download_State.Downloading) {
						current = task;
						task.start();
						// With autoStart off this start uses up the mobile permission; with it on
						// the flag stays set.
						if (!autoStart) {
							mobileAllowed = false;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Called by DownloadTask when a download ends either way. Clearing current before tryStartNext
	 * lets the new head start.
	 */
	public void onTaskFinished(DownloadTask task, boolean result) {
		synchronized (tasks) {
			tasks.remove(task);
			current = null;
			Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			tryStartNext();
		}
	}

	public boolean isEmpty() {
		return tasks == null || tasks.size() == 0;
	}

	/**
	 * The task stays in tasks, so tryStartNext starts whatever is at the head, which may be that
	 * same task.
	 */
	public void startNext() {
		current = null;
		tryStartNext();
	}

	public void removeTask(DownloadTask task) {
		synchronized (tasks) {
			tasks.remove(task);
		}
	}

	/**
	 * Removes only the first task that matches through fileNameOf, then stops.
	 */
	public void removeTaskByUrl(String url) {

		if (url == null) {
			return;
		}
		synchronized (tasks) {
			if (tasks.size() > 0) {
				for (Iterator<DownloadTask> i = tasks.iterator(); i.hasNext();) {
					DownloadTask task = i.next();
					String newUrl = url;
					String oldUrl = task.getUrl();
					try {
						oldUrl = fileNameOf(oldUrl);
					} catch (Exception e) {
					}
					try {
						newUrl = fileNameOf(newUrl);
					} catch (Exception e) {
					}
					if (oldUrl.equals(newUrl)) {
						tasks.remove(task);
						Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						break;
					}
				}
			}
		}
	}

	/**
	 * A current task is started again rather than the queue moving on; otherwise the head is
	 * tried.
	 */
	public void setAutoStart(boolean b) {
		autoStart = b;
		if (current != null) {
			current.start();
		} else {
			tryStartNext();
		}
	}

	/**
	 * Starts the head with peek and leaves it in tasks until onTaskFinished removes it. It does
	 * not check current, so callers clear or test current first.
	 */
	public final void tryStartNext() {
		// On mobile data with the Wi-Fi-only setting on, wait unless mobile download was allowed once
		if (!Utility.isWifiOk(AppContext.getApplication()) && AppPreferences.getInstance(AppContext.getApplication()).isOnlyWifiDownload() && !mobileAllowed) {
			return;
		}
		synchronized (tasks) {
			if (tasks.size() > 0) {
				Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				DownloadTask task = tasks.peek();
				current = task;
				task.start();
				mobileAllowed = false;
			}
		}
	}

	public void setMobileAllowed(boolean b) {
		mobileAllowed = b;
	}

	/**
	 * Builds the comparison key. If the URL contains the first marker, everything from that marker
	 * on is dropped. Then only the text after the last occurrence of the second marker is kept;
	 * when that marker is absent, lastIndexOf gives -1 and adding 1 gives 0, so the whole string
	 * stays.
	 */
	@NonNull
	public String fileNameOf(String oldUrl) {
		if (oldUrl.contains(StringDecryptor.decrypt(""))){
			oldUrl = oldUrl.substring(0, oldUrl.indexOf(StringDecryptor.decrypt("")));
		}
		oldUrl = oldUrl.substring(oldUrl.lastIndexOf(StringDecryptor.decrypt("")) + 1);
		return oldUrl;
	}
	
	/**
	 * Empties the queue and forgets current without stopping a running downloader.
	 */
	public void clear() {
		current = null;
		tasks.clear();
	}
}
