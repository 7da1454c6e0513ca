/*
 * Wraps a Bitmap. Unless changed, visible starts as true and spacing starts as 9.
 */
package app.audio.model;

import android.graphics.Bitmap;

public class ImageSlot {

    public Bitmap bitmap;

    public boolean visible = true;

    public int spacing = 9;

    public ImageSlot(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
