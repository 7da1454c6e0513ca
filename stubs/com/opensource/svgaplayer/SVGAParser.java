// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser: reads the asset or URL on a worker thread
// and reports onComplete with a frameless SVGAVideoEntity when something was read, onError otherwise
// (the SVGA format itself can't be decoded without the unserved library).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.utils.SVGARect;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            boolean read = false;
            try (InputStream in = context.getAssets().open(name)) {
                read = in.read() != -1;
            } catch (Exception ignored) {
            }
            deliver(read, callback);
        });
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            boolean read = false;
            try (InputStream in = url.openStream()) {
                read = in.read() != -1;
            } catch (Exception ignored) {
            }
            deliver(read, callback);
        });
    }

    private void deliver(final boolean read, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (read) {
                // The rect is always 0 by 0, so SVGADrawable reports a zero intrinsic size, unlike
                // SVGAPlayer, which takes the size from the parsed file.
                callback.onComplete(new SVGAVideoEntity(new SVGARect(0, 0, 0, 0)));
            } else {
                callback.onError();
            }
        });
    }
}
