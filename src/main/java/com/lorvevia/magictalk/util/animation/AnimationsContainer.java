/*
 * A singleton resolves a string-array resource of drawable names into resource ids. It wraps them
 * in a FramesSequenceAnimation that steps through the frames on a Handler, decoding each one into
 * a single reused bitmap. Call createAnim first, then optionally setOnAnimStopListener, then start
 * and stop. stop only raises a flag. The running tick sees it on its next run, clears the running
 * state and notifies the listener.
 */
package com.lorvevia.magictalk.util.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.ArrayRes;

import app.AppContext;
import app.StringDecryptor;

import java.lang.ref.SoftReference;

/**
 * Plays frame-by-frame animations whose frames are listed in a string array resource.
 */

public class AnimationsContainer {

    private static volatile AnimationsContainer instance;

    /**
     * Double-checked locking on the volatile field creates the instance once; the inner return
     * just hands back the freshly created object.
     */
    public static AnimationsContainer getInstance() {
        if (instance == null) {
            synchronized (AnimationsContainer.class) {
                if (instance == null) {
                    instance = new AnimationsContainer();
                    return instance;
                }
            }
        }
        return instance;
    }


    private AnimationsContainer() {
    }

    /**
     * Each array entry is looked up by name under a resource type from StringDecryptor in the
     * app's own package. getIdentifier yields 0 for a name it cannot find.
     */
    private int[] getData(@ArrayRes int id) {
        Context context = AppContext.getApplication().getApplicationContext();
        String[] array = context.getResources().getStringArray(id);
        int[] data = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            data[i] = context.getResources().getIdentifier(array[i], StringDecryptor.decrypt(""), context.getPackageName());
        }
        return data;
    }

    public FramesSequenceAnimation createAnim(@ArrayRes int id, int interval, ImageView imageView) {
        return new FramesSequenceAnimation(imageView, getData(id), interval);
    }

    /**
     * This is a non-static inner class, so each animation keeps a reference to the container.
     */
    public class FramesSequenceAnimation {
        private boolean mIsRunning;
        private boolean mShouldRun;
        private Bitmap mBitmap = null;
        private BitmapFactory.Options mBitmapOptions;
        private int mIndex;
        private Handler mHandler;
        private int[] mFrames;
        private int mDelayMillis;
        private OnAnimationStoppedListener mOnAnimationStoppedListener;
        /**
         * A soft reference lets the view be collected; once it is gone, the next tick ends the
         * loop.
         */
        private SoftReference<ImageView> mSoftReferenceImageView;

        /**
         * The no-argument Handler binds to the constructing thread's looper, so ticks run on that
         * thread. Frames must be non-empty, and the first frame must load as a BitmapDrawable.
         * mIndex starts at -1 so the first getNext returns frame 0.
         */
        public FramesSequenceAnimation(ImageView imageView, int[] resIds, int delayMillis) {
            mHandler = new Handler();
            mFrames = resIds;
            mIndex = -1;
            mSoftReferenceImageView = new SoftReference<>(imageView);
            mShouldRun = false;
            mIsRunning = false;
            mDelayMillis = delayMillis;
            imageView.setImageResource(mFrames[0]);

            // use in place bitmap to save GC work (when animation images are the same size & type)
            Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Bitmap.Config config = bmp.getConfig();
            // The first frame's size and config shape the reusable bitmap, so later frames can be
            // decoded into it in place.
            mBitmap = Bitmap.createBitmap(width, height, config);
            mBitmapOptions = new BitmapFactory.Options();
            // setup bitmap reuse options.
            mBitmapOptions.inBitmap = mBitmap;
            mBitmapOptions.inMutable = true;
            mBitmapOptions.inSampleSize = 1;

        }

        /**
         * Wraps around: with 3 frames the indexes run 0, 1, 2, 0, 1 and so on.
         */
        private int getNext() {
            mIndex++;
            if (mIndex >= mFrames.length) {
                mIndex = 0;
            }
            return mFrames[mIndex];
        }

        public void setOnAnimStopListener(OnAnimationStoppedListener listener) {
            mOnAnimationStoppedListener = listener;
        }

        /**
         * mShouldRun is set before the running check, so a start that follows a stop before the
         * next tick keeps the current loop alive rather than posting a second one.
         */
        public synchronized void start() {
            mShouldRun = true;
            if (mIsRunning) {
                return;
            }

            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    ImageView imageView = mSoftReferenceImageView.get();
                    // Ending resets mIsRunning so a later start posts a fresh runnable; the
                    // listener fires once per loop ending.
                    if (!mShouldRun || imageView == null) {
                        mIsRunning = false;
                        if (mOnAnimationStoppedListener != null) {
                            mOnAnimationStoppedListener.animationStopped();
                        }
                        return;
                    }

                    mIsRunning = true;
                    // The next tick is scheduled before decoding, and frames advance only while
                    // the view is shown. A hidden view therefore keeps the loop ticking without
                    // moving through the frames.
                    mHandler.postDelayed(this, mDelayMillis);

                    if (imageView.isShown()) {
                        int imageRes = getNext();
                        if (mBitmap != null) {
                            Bitmap bitmap = null;
                            try {
                                // Decoding into inBitmap reuses the shared bitmap's memory instead
                                // of allocating one per frame.
                                bitmap = BitmapFactory.decodeResource(imageView.getResources(), imageRes, mBitmapOptions);
                            } catch (Exception e) {
                                // if some error happens, fallback to show origin img
                            }
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(imageRes);
                                mBitmap.recycle();
                                mBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(imageRes);
                        }
                    }
                }
            };

            // The first tick runs without delay; later ticks follow every mDelayMillis.
            mHandler.post(runnable);
        }

        /**
         * The loop stops at the next tick, up to mDelayMillis later, not at once.
         */
        public synchronized void stop() {
            mShouldRun = false;
        }

    }

    /**
     * Called on the handler's thread when the loop ends because of stop or because the view was
     * collected.
     */
    public interface OnAnimationStoppedListener {
        void animationStopped();
    }
}
