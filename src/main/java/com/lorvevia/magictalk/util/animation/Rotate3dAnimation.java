/*
 * Rotates a view about its vertical center axis with Android's Camera. initialize records the
 * center and creates the Camera. applyTransformation then builds each frame's matrix from the
 * interpolated angle plus a depth shift of up to 310.
 */
package com.lorvevia.magictalk.util.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 view 中心的 Y 轴翻转；reverse 为 true 时翻转中离屏幕渐远，否则渐近。
 */
public class Rotate3dAnimation extends Animation {

    private static final float DEPTH_Z = 310.0f;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final boolean mReverse;
    private float mCenterX;
    private float mCenterY;
    private Camera mCamera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The center comes from the animated view's size. The framework calls initialize before
        // applyTransformation, which needs mCamera set here.
        mCenterX = width / 2f;
        mCenterY = height / 2f;
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend: from 0 to 90, interpolatedTime 0.5 gives 45°.
        float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
        final Camera camera = mCamera;
        final Matrix matrix = t.getMatrix();
        camera.save();
        if (mReverse) {
            // Depth grows from 0 to 310 as time runs; the other branch shrinks from 310 to 0.
            camera.translate(0.0f, 0.0f, DEPTH_Z * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, DEPTH_Z * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // restore undoes the translate and rotate, so the next frame starts from a clean camera
        // state.
        camera.restore();
        // Moves the center to the origin before the rotation and back after it, so the view turns
        // about its center instead of its top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
