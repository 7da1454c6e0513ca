/*
 * Binds TaoBaoStoreDialog's public view fields to views found under a root view, and gives four of
 * them click listeners that all forward to the dialog's single onViewClicked handler. The title
 * text and the icon image are only looked up, not made clickable. unbind undoes this in reverse:
 * it nulls the dialog's fields, removes the four listeners and drops every reference. A second
 * unbind fails because the target reference is already gone.
 */
package com.lorvevia.magictalk.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class TaoBaoStoreDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value here means the binding is already
     * released.
     */
    private TaoBaoStoreDialog target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f08073f;
    private View view7f080742;
    private View view7f080740;
    private View view7f08073d;

    @UiThread
    public TaoBaoStoreDialog_ViewBinding(TaoBaoStoreDialog target) {
        // Searches from the window's decor view, so the dialog must already have its content view
        // set, as TaoBaoStoreDialog's constructor does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaoBaoStoreDialog_ViewBinding(final TaoBaoStoreDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at once if the id is not in the layout or the view is not a
        // TextView, instead of leaving a null field.
        target.storeDialogTitle = Utils.findRequiredViewAsType(source, R.id.store_dialog_title, StringDecryptor.decrypt(""), TextView.class);
        // The toggle row is found once, then cast and stored, and the same View object gets the
        // click listener.
        view = Utils.findRequiredView(source, R.id.store_dialog_is_show_layout, StringDecryptor.decrypt(""));
        target.storeDialogIsShowLayout = Utils.castView(view, R.id.store_dialog_is_show_layout, StringDecryptor.decrypt(""), LinearLayout.class);
        view7f08073f = view;
        // DebouncingOnClickListener drops clicks that come in too fast after another debounced
        // click, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The icon is only looked up; onViewClicked changes its drawable when the row around it is
        // tapped.
        target.storeDialogIsShow = Utils.findRequiredViewAsType(source, R.id.store_dialog_is_show, StringDecryptor.decrypt(""), ImageView.class);
        view = Utils.findRequiredView(source, R.id.store_dialog_yes, StringDecryptor.decrypt(""));
        target.storeDialogYes = Utils.castView(view, R.id.store_dialog_yes, StringDecryptor.decrypt(""), TextView.class);
        view7f080742 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.store_dialog_no, StringDecryptor.decrypt(""));
        target.storeDialogNo = Utils.castView(view, R.id.store_dialog_no, StringDecryptor.decrypt(""), TextView.class);
        view7f080740 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The close button is wired the same way; onViewClicked tells it apart from the others by
        // view id.
        view = Utils.findRequiredView(source, R.id.store_dialog_close, StringDecryptor.decrypt(""));
        target.storeDialogClose = Utils.castView(view, R.id.store_dialog_close, StringDecryptor.decrypt(""), ImageView.class);
        view7f08073d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaoBaoStoreDialog target = this.target;
        // Guards against unbinding twice; the reference is cleared right after this check.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Nulling the fields keeps the dialog from holding released views, so any use of them
        // after this throws a NullPointerException.
        target.storeDialogTitle = null;
        target.storeDialogIsShowLayout = null;
        target.storeDialogIsShow = null;
        target.storeDialogYes = null;
        target.storeDialogNo = null;
        target.storeDialogClose = null;

        // Each listener is removed before its reference is dropped, so the views no longer point
        // back to the dialog.
        view7f08073f.setOnClickListener(null);
        view7f08073f = null;
        view7f080742.setOnClickListener(null);
        view7f080742 = null;
        view7f080740.setOnClickListener(null);
        view7f080740 = null;
        view7f08073d.setOnClickListener(null);
        view7f08073d = null;
    }
}
