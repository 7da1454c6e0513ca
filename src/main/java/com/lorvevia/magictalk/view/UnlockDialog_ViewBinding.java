/*
 * Connects UnlockDialog's public view fields and its two click handlers to the views of the dialog
 * layout, and undoes that in unbind(). ButterKnife.bind(UnlockDialog) creates it through the
 * one-argument constructor, which searches the window's decor view. The ten digit views go into
 * ivNums in order ivNum0 through ivNum9, so an array index equals the digit the button stands for.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class UnlockDialog_ViewBinding implements Unbinder {
    private UnlockDialog target;

    private View unlockShowChoiceView;
    private View closeView;

    @UiThread
    public UnlockDialog_ViewBinding(UnlockDialog target) {
        // This needs setContentView to have run first; otherwise the ids below are not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnlockDialog_ViewBinding(final UnlockDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup fails the binding on a missing id instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.unlock_show_choice, StringDecryptor.decrypt(""));
        target.unlockShowChoice = Utils.castView(view, R.id.unlock_show_choice, StringDecryptor.decrypt(""), ImageView.class);
        // Views that get listeners are kept so unbind() can detach them later.
        unlockShowChoiceView = view;
        // Debounced clicks go to the dialog's own handlers: onViewClicked() for the day-skip tick,
        // and closeClick() below for the close button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, StringDecryptor.decrypt(""), TextView.class);
        target.questionFirst = Utils.findRequiredViewAsType(source, R.id.unlock_question_first, StringDecryptor.decrypt(""), TextView.class);
        target.questionSecond = Utils.findRequiredViewAsType(source, R.id.unlock_question_second, StringDecryptor.decrypt(""), TextView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.unlock_input, StringDecryptor.decrypt(""), TextView.class);
        target.root = Utils.findRequiredView(source, R.id.root, StringDecryptor.decrypt(""));
        target.title = Utils.findRequiredViewAsType(source, R.id.title, StringDecryptor.decrypt(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.close, StringDecryptor.decrypt(""));
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeClick();
            }
        });
        target.ivNums = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivNum0, StringDecryptor.decrypt(""), ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum1, StringDecryptor.decrypt(""),ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum2, StringDecryptor.decrypt(""),ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum3,StringDecryptor.decrypt(""),ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum4,StringDecryptor.decrypt(""),ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum5,StringDecryptor.decrypt(""), ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum6,StringDecryptor.decrypt(""), ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum7,StringDecryptor.decrypt(""), ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum8,StringDecryptor.decrypt(""), ImageView.class),Utils.findRequiredViewAsType(source, R.id.ivNum9,StringDecryptor.decrypt(""), ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        UnlockDialog target = this.target;
        // target is nulled on the first call, so a second unbind() throws.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Clearing the fields and listeners drops the references between the dialog and its views.
        target.unlockShowChoice = null;
        target.tipText = null;
        target.questionFirst = null;
        target.questionSecond = null;
        target.input = null;
        target.root = null;
        target.title = null;
        target.ivNums = null;

        unlockShowChoiceView.setOnClickListener(null);
        unlockShowChoiceView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
