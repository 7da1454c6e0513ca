/*
 * Connects an OrderDetailActivity to the views in its layout. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches debounced click listeners
 * to the address row and the pay button, both routed to the activity's onViewClicked. Those two
 * clickable views are also kept in this object's own fields so unbind can detach their listeners.
 * The layout must be set before the constructor runs, because every lookup is required and fails
 * on a missing or mistyped view. unbind reverses the work once, clearing every activity field and
 * listener; a second call throws.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being populated. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    public OrderDetailActivity target;

    /**
     * Kept only so unbind can remove the pay button's listener; the activity's own mPayBtn field
     * is cleared separately.
     */
    public View payBtnView;
    public View addressLayoutView;

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        // Shared scratch variable: it first holds the address row, then the pay button, and each
        // is copied into its own field before the variable is reused.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent from source or
        // the view is not of the given class, so binding stops at the first mismatch and later
        // fields stay unset.
        target.mAlbumName = Utils.findRequiredViewAsType(source, R.id.album_name, StringDecryptor.decrypt(""), TextView.class);
        target.videoImg = Utils.findRequiredViewAsType(source, R.id.rcniv_item_category_list_image, StringDecryptor.decrypt(""), RoundedImageView.class);
        target.mAlbumPrice = Utils.findRequiredViewAsType(source, R.id.album_price, StringDecryptor.decrypt(""), TextView.class);
        target.mCheapPrice = Utils.findRequiredViewAsType(source, R.id.cheap_price, StringDecryptor.decrypt(""), TextView.class);
        target.mFinalPrice = Utils.findRequiredViewAsType(source, R.id.final_price, StringDecryptor.decrypt(""), TextView.class);
        target.mFinalCheapPrice = Utils.findRequiredViewAsType(source, R.id.final_cheap_price, StringDecryptor.decrypt(""), TextView.class);
        target.partOneLayout = Utils.findRequiredViewAsType(source, R.id.order_give_course_part_one, StringDecryptor.decrypt(""), LinearLayout.class);
        // The address row is fetched untyped first so the same View can both be cast into the
        // activity field and receive a click listener.
        view = Utils.findRequiredView(source, R.id.order_account_address_layout, StringDecryptor.decrypt(""));
        target.addRessLayout = Utils.castView(view, R.id.order_account_address_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
        addressLayoutView = view;
        // Debouncing drops further clicks that arrive before the current one has been handled, so
        // a fast double tap calls onViewClicked once. The activity tells the address row from the
        // pay button by the View passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.addressDefault = Utils.findRequiredViewAsType(source, R.id.order_acount_address_default, StringDecryptor.decrypt(""), TextView.class);
        target.addressExist = Utils.findRequiredViewAsType(source, R.id.order_acount_address_exist, StringDecryptor.decrypt(""), LinearLayout.class);
        target.addressName = Utils.findRequiredViewAsType(source, R.id.order_acount_address_name, StringDecryptor.decrypt(""), TextView.class);
        target.addressPhone = Utils.findRequiredViewAsType(source, R.id.order_acount_address_number, StringDecryptor.decrypt(""), TextView.class);
        target.adderssContent = Utils.findRequiredViewAsType(source, R.id.order_acount_address_text, StringDecryptor.decrypt(""), TextView.class);
        target.vipDiscountLayout = Utils.findRequiredViewAsType(source, R.id.order_vip_discount_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
        target.partTwoLayout = Utils.findRequiredViewAsType(source, R.id.order_give_course_part_two, StringDecryptor.decrypt(""), LinearLayout.class);
        target.courseSubject = Utils.findRequiredViewAsType(source, R.id.order_give_course_subject, StringDecryptor.decrypt(""), TextView.class);
        target.courseImg = Utils.findRequiredViewAsType(source, R.id.order_picture_book_img, StringDecryptor.decrypt(""), RoundedImageView.class);
        target.courseName = Utils.findRequiredViewAsType(source, R.id.order_picture_book_name, StringDecryptor.decrypt(""), TextView.class);
        target.originalPrice = Utils.findRequiredViewAsType(source, R.id.order_picture_book_original_price, StringDecryptor.decrypt(""), TextView.class);
        target.presentPrice = Utils.findRequiredViewAsType(source, R.id.order_picture_book_present_price, StringDecryptor.decrypt(""), TextView.class);
        target.mCheaptips = Utils.findRequiredViewAsType(source, R.id.cheap_tips, StringDecryptor.decrypt(""), TextView.class);
        // Same pattern as the address row: a typed field for the activity, plus an untyped
        // reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.pay_btn, StringDecryptor.decrypt(""));
        target.mPayBtn = Utils.castView(view, R.id.pay_btn, StringDecryptor.decrypt(""), TextView.class);
        payBtnView = view;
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
        OrderDetailActivity target = this.target;
        // Reading target before clearing it makes unbind single-use: the first call proceeds, and
        // any later call finds null and throws.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Nulling every bound field releases the view references held by the activity, so code
        // that touches them after unbind sees null.
        target.mAlbumName = null;
        target.videoImg = null;
        target.mAlbumPrice = null;
        target.mCheapPrice = null;
        target.mFinalPrice = null;
        target.mFinalCheapPrice = null;
        target.partOneLayout = null;
        target.addRessLayout = null;
        target.addressDefault = null;
        target.addressExist = null;
        target.addressName = null;
        target.addressPhone = null;
        target.adderssContent = null;
        target.vipDiscountLayout = null;
        target.partTwoLayout = null;
        target.courseSubject = null;
        target.courseImg = null;
        target.courseName = null;
        target.originalPrice = null;
        target.presentPrice = null;
        target.mCheaptips = null;
        target.mPayBtn = null;

        // Listeners are removed before the references are dropped; otherwise the views would keep
        // the anonymous listeners, and through them the activity, reachable.
        addressLayoutView.setOnClickListener(null);
        addressLayoutView = null;
        payBtnView.setOnClickListener(null);
        payBtnView = null;
    }
}
