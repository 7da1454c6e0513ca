/*
 * Groups Retrofit calls by the Context that started them so they can be cancelled together.
 * enqueueCall starts a call and records it in a per-Context list held in a synchronized
 * WeakHashMap, so an entry goes away once its Context is garbage collected. cancelCalls later
 * cancels every call in that list and drops the entry. One shared instance is reached through
 * getInstance, which reads it from a holder class.
 */
package app.net.request;

import android.content.Context;
import android.os.Looper;

import app.StringDecryptor;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class RequestManager {
    public static String staticText = StringDecryptor.decrypt("");
    /**
     * Maps each Context to the calls it started; made synchronized in the constructor, and its
     * weak keys mean the map itself does not keep a Context alive.
     */
    public Map<Context, List<Call>> contextCallMap = null;
    /**
     * The per-Context list last looked up or created by enqueueCall.
     */
    public List<Call> currentCalls = null;

    public RequestManager() {
        contextCallMap = Collections.synchronizedMap(new WeakHashMap<Context, List<Call>>());
    }

    public static RequestManager getInstance() {
        return RequestManager.InstanceHolder.getInstance();
    }

    /**
     * Cancels and forgets every call recorded for context; does nothing for a null context or when
     * isAsync is false.
     */
    public void cancelCalls(final Context context, boolean isAsync) {
        if (context == null) {
            return;
        }

        if (!isAsync) {
            return;
        }

        try {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (contextCallMap != null) {
                        List calls = contextCallMap.get(context);
                        if (calls != null) {
                            Iterator it = calls.iterator();
                            while (it.hasNext()) {
                                ((Call) it.next()).cancel();
                            }
                            // Removing the entry after cancelling means a later enqueueCall for
                            // the same Context starts with a fresh list.
                            contextCallMap.remove(context);
                        }
                    }
                }
            };

            // avoid blocking the main thread while cancelling
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // On the main thread the work runs on a new thread, so this method returns before
                // cancellation finishes; on any other thread it runs inline.
                new Thread(r).start();
            } else {
                r.run();
            }
        } catch (NoClassDefFoundError e) {
        } catch (Exception e) {
        }
    }

    /**
     * Enqueues call with callback first, then records the call under context when one is given; a
     * null call or null callback does nothing, and any exception is swallowed.
     */
    public <T> void enqueueCall(Context context, Call<T> call, Callback<T> callback) {
        if (call != null && callback != null) {
            try {
                call.enqueue(callback);


                if (context != null) {
                    this.currentCalls = (List) this.contextCallMap.get(context);
                    // Creating and putting a new list happens while holding the map's lock, so two
                    // callers for the same Context do not each put their own list.
                    synchronized (this.contextCallMap) {
                        if (this.currentCalls == null) {
                            this.currentCalls = Collections.synchronizedList(new LinkedList());
                            this.contextCallMap.put(context, this.currentCalls);
                        }

                        // Iterating a synchronizedList requires holding its lock by hand, which
                        // this block does for both the add and the prune.
                        synchronized (this.currentCalls) {
                            this.currentCalls.add(call);
                            // Each add also prunes cancelled calls: a list of 3 calls with 1
                            // cancelled becomes 4 after the add and 3 after pruning, the 2 live
                            // ones plus the new call.
                            Iterator iterator = this.currentCalls.iterator();
                            while (iterator.hasNext()) {
                                if (((Call) iterator.next()).isCanceled()) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Holder whose static field creates the single RequestManager when the class is first used.
     */
    public static class InstanceHolder {
        public static RequestManager instance = new RequestManager();

        public static RequestManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}
