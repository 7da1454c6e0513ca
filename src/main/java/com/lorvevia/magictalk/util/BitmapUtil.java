/*
 * Works on bitmaps: saves one as a JPEG file, blurs a scaled copy with a two-pass box blur, or
 * builds a top-to-bottom gradient from a comma-separated color string. The methods share no state.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具：存文件、模糊、按颜色生成渐变背景
 */
public class BitmapUtil {

    /** 把位图存为目录下的 JPEG 文件，失败返回 null。 */
    public static File bitmap2File(Bitmap bitmap, String directory) {
        if (bitmap == null || TextUtils.isEmpty(directory)) {
            return null;
        }
        File dir = new File(directory);
        // Returns null when the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the current millisecond, so two saves into one directory within the same
        // millisecond write the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            // Removes a partly written file so a failed save leaves nothing behind.
            file.delete();
            return null;
        }
    }

    /** 缩到 width x height 后做半径为 radius 的盒式模糊。 */
    public static Bitmap blur(Context context, Bitmap source, int width, int height, int radius) {
        if (source == null) {
            return null;
        }
        // Width and height are raised to at least 1 because createScaledBitmap rejects zero or
        // negative sizes. The copy is mutable ARGB_8888 so setPixels can write into it.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the scaled copy without blurring.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The horizontal pass writes into tmp and the vertical pass writes back into pixels.
        // Together they give a square box average, and neither pass reads what it writes.
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * lines is the number of rows (horizontal) or columns (vertical), and length is the pixel
     * count along each one.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped at the edges, so it shrinks there. With radius 2 at i = 0
                // it covers positions 0 to 2 and count is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // An unsigned shift extracts alpha so a set sign bit doesn't spread into the
                    // value.
                    a += (p >>> 24) & 0xFF;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel is the integer mean of the window, repacked as ARGB.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    /**
     * 由颜色串生成从上到下的渐变：一个颜色时由该色渐变到透明，多个颜色（逗号分隔）时依次渐变。
     */
    public static GradientDrawable getGradientDrawable(String colors) {
        int[] values;
        try {
            String[] parts = TextUtils.isEmpty(colors) ? new String[0] : colors.split(",");
            // An empty string gives two transparent stops. One color such as "#FF0000" gives red
            // fading to transparent. "#FF0000,#00FF00" gives red to green.
            if (parts.length == 0) {
                values = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
            } else if (parts.length == 1) {
                values = new int[]{Color.parseColor(parts[0].trim()), Color.TRANSPARENT};
            } else {
                values = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    values[i] = Color.parseColor(parts[i].trim());
                }
            }
        } catch (IllegalArgumentException e) {
            values = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
        }
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, values);
    }
}
