// Stand-in for libpag's org.libpag.PAGImageView (libpag's Java classes need its native library, which can't load
// on the JVM): a plain View that draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGImageView extends View {
    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
