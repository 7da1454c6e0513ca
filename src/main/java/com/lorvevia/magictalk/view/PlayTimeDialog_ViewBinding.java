/*
 * Binder for PlayTimeDialog. It fills the dialog's seven public view fields from the given root,
 * wires the cancel and confirm buttons to onCancelClick and onConfirmClick, and undoes both in
 * unbind(). ButterKnife.bind in the dialog's constructor runs this binder before initView, so
 * those fields are set by the time initView reads them.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cncoderx.wheelview.Wheel3DView;
import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PlayTimeDialog_ViewBinding implements Unbinder {
    private PlayTimeDialog target;

    /**
     * The binder keeps its own references to the two buttons. unbind() can then still detach their
     * listeners after it has nulled the matching fields on the target.
     */
    private View cancelBtnViewRef;
    private View confirmBtnViewRef;

    @UiThread
    public PlayTimeDialog_ViewBinding(PlayTimeDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public PlayTimeDialog_ViewBinding(PlayTimeDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing. The AsType variant also fails if the
        // view is not of the given class.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.playtime_title, StringDecryptor.decrypt(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.playtime_select_lay, StringDecryptor.decrypt(""));
        target.selectLay = view;
        target.timeBoxView = Utils.findRequiredViewAsType(source, R.id.playtime_time_box, StringDecryptor.decrypt(""), RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.playtime_custom_lay, StringDecryptor.decrypt(""));
        target.customLay = view;
        target.pickerView = Utils.findRequiredViewAsType(source, R.id.playtime_picker_view, StringDecryptor.decrypt(""), Wheel3DView.class);
        view = Utils.findRequiredView(source, R.id.playtime_btn_cancel, StringDecryptor.decrypt(""));
        target.cancelBtnView = view;
        cancelBtnViewRef = view;
        // Debounced so rapid repeated taps on cancel do not each flip the view or close the
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.playtime_btn_confirm, StringDecryptor.decrypt(""));
        target.confirmBtnView = view;
        confirmBtnViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayTimeDialog target = this.target;
        // Calling unbind() twice throws, because target was already cleared.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // The target's view fields are released before the listeners are detached. This is why the
        // button references are held separately above.
        target.titleView = null;
        target.selectLay = null;
        target.timeBoxView = null;
        target.customLay = null;
        target.pickerView = null;
        target.cancelBtnView = null;
        target.confirmBtnView = null;

        cancelBtnViewRef.setOnClickListener(null);
        cancelBtnViewRef = null;
        confirmBtnViewRef.setOnClickListener(null);
        confirmBtnViewRef = null;
    }
}
