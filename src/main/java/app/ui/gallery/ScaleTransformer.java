/*
 * Scales each gallery item about its centre by 1 minus 0.15 times the absolute value of v. For
 * example, v = 0 keeps full size, while v = 1 or v = -1 gives 0.85.
 */
package app.ui.gallery;

import android.view.View;

import com.lorvevia.magictalk.ui.phone.adapter.lm.GalleryLayoutManager;

import app.StringDecryptor;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

    public static final String tag = StringDecryptor.decrypt("");

    @Override
    public void transformItem(GalleryLayoutManager galleryLayoutManager, View view, float v) {

        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        float scale = 1 - Math.abs(v) * 0.15f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
