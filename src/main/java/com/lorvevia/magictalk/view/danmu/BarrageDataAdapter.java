/*
 * Builds the views for Barrage items: each is inflated from barrage_image, tagged with a decrypted
 * string and shows the item's drawable. isViewFromObject pairs a view with an item by comparing
 * that tag to the item's type.
 */
package com.lorvevia.magictalk.view.danmu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class BarrageDataAdapter extends CBarrageDataAdapter<Barrage> {

    private static final String TAG = StringDecryptor.decrypt("");

    @Override
    public View createView(ViewGroup parent, Barrage data) {

        return createImageBarrage(parent, data);
    }

    @Override
    public void destroyView(ViewGroup parent, Barrage data, View view) {
        String message = StringDecryptor.decrypt("") + view;
    }

    /**
     * The view must carry a non-null tag; the result is true only when the item's type equals the
     * tag set in createImageBarrage.
     */
    @Override
    public boolean isViewFromObject(View view, Barrage data) {
        return view.getTag().equals(data.getType());
    }

    private View createImageBarrage(ViewGroup parent, Barrage data) {
        // With attachToRoot false the view is returned unattached, while the parent still supplies
        // its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.barrage_image, parent, false);

        view.setTag(StringDecryptor.decrypt(""));

        ImageView imageView = view.findViewById(R.id.img);
        imageView.setImageResource(data.getResId());

        return view;
    }

}
