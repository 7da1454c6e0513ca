/*
 * Holds references to the main layout, an avatar and a message text view, found by the
 * left-message ids. It has no bind logic, and its only constructor passes null to the base class.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class AiChatMediaAlbumViewHolder extends BaseViewHolder {

    public ConstraintLayout mainLayout;
    public CircleImageView photo;
    public TextView messageText;

    @Override
    public void initView(View view) {
        mainLayout = view.findViewById(R.id.aichatleft_main_lay);
        photo = view.findViewById(R.id.aichatleft_photo);
        messageText = view.findViewById(R.id.aichatleft_msg);
    }

    /**
     * Protected, so only classes in this package or subclasses can create it.
     */
    protected AiChatMediaAlbumViewHolder() {
        super(null);
    }
}
