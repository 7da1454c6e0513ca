/*
 * Keeps one floating view and moves it between activity content frames. attach takes the view out
 * of the previous activity's frame and puts it into the new one; detach removes it only if it is
 * still in that activity's frame. add records the image URL and creates the view at once when a
 * frame is attached; otherwise attach creates it later from the stored URL. remove drops both the
 * view and the URL, so nothing is re-created. The frame is held weakly so the singleton does not
 * keep a finished activity alive.
 */
package com.lorvevia.magictalk.view.floatingview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import java.lang.ref.WeakReference;

/**
 * The one floating button of the app (back to the app that opened us by deep link): created by
 * {@link #add}, shown on every activity between its onStart ({@link #attach}) and onStop ({@link #detach}).
 */
public class FloatingView {

    private static volatile FloatingView sInstance;

    private FloatingMagnetView mMagnetView;
    private WeakReference<FrameLayout> mContainer;
    private MagnetViewListener mListener;
    private String mImageUrl;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (sInstance == null) {
            synchronized (FloatingView.class) {
                if (sInstance == null) {
                    sInstance = new FloatingView();
                }
            }
        }
        return sInstance;
    }

    public FloatingView add(String imageUrl, boolean success, String message) {
        mImageUrl = imageUrl;
        FrameLayout container = getContainer();
        // An existing view only gets the new image, and only while a frame is attached.
        if (mMagnetView != null) {
            if (container != null) {
                bindImage(mMagnetView);
            }
            return this;
        }
        // Without an attached frame only the URL is kept, and the next attach builds the view.
        if (container != null) {
            mMagnetView = createView(container);
            container.addView(mMagnetView);
        }
        return this;
    }

    public FloatingView remove() {
        FloatingMagnetView view = mMagnetView;
        mMagnetView = null;
        // Clearing the URL stops attach from building a new view; the listener is told before the
        // view leaves its parent.
        mImageUrl = null;
        if (view != null) {
            view.onRemove();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout container = getActivityRoot(activity);
        if (container == null) {
            return this;
        }
        FrameLayout old = getContainer();
        // A view can have only one parent, so it is taken from the previous frame before being
        // added here. The next activity's onStart runs before the previous one's onStop, so attach
        // usually finds the old frame still holding the view.
        if (mMagnetView != null && old != null && mMagnetView.getParent() == old) {
            old.removeView(mMagnetView);
        }
        mContainer = new WeakReference<>(container);
        if (mMagnetView == null && mImageUrl != null) {
            mMagnetView = createView(container);
        }
        if (mMagnetView != null && mMagnetView.getParent() == null) {
            bindImage(mMagnetView);
            container.addView(mMagnetView);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout container = getActivityRoot(activity);
        // Checked against this activity's frame because, by the time the old activity stops, the
        // view usually already sits in the newer one. The current container is cleared only if it
        // belongs to this activity.
        if (mMagnetView != null && container != null && mMagnetView.getParent() == container) {
            container.removeView(mMagnetView);
        }
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        // Stored so a view created later also gets it.
        mListener = listener;
        if (mMagnetView != null) {
            mMagnetView.setMagnetViewListener(listener);
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return mMagnetView;
    }

    private FloatingMagnetView createView(FrameLayout container) {
        // Built with the application context because the view outlives any one activity.
        FloatingMagnetView view = new FloatingMagnetView(container.getContext().getApplicationContext());
        ImageView imageView = new ImageView(container.getContext().getApplicationContext());
        imageView.setAdjustViewBounds(true);
        view.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts at the bottom-left, 150 dp up; dragging then moves it with setX and setY.
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.bottomMargin = Utility.dp2px(150);
        view.setLayoutParams(params);
        view.setMagnetViewListener(mListener);
        bindImage(view);
        return view;
    }

    private void bindImage(FloatingMagnetView view) {
        // Expects the ImageView that createView adds as the first child; an empty URL leaves the
        // current image.
        if (view.getChildCount() == 0 || !(view.getChildAt(0) instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view.getChildAt(0);
        if (!TextUtils.isEmpty(mImageUrl)) {
            ImageDisplayer.displayImage(mImageUrl, imageView, false);
        }
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private static FrameLayout getActivityRoot(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        // Any failure, such as a content view that is not a FrameLayout, gives null, and attach
        // then does nothing.
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
