/*
 * Renders the VIP card at the top of an album list and turns taps into an unlock dialog that can
 * lead to login or payment. bind chooses between two layouts by Utility.getUserStatus(). One reads
 * User.getCurrent() to show the nickname, avatar, VIP badge and expiry or status text; the other
 * shows a prompt with a bordered default avatar. Taps on the open-VIP label, the activity icon and
 * the whole row all go through showUnlockDialog, whose callbacks reach openLoginPage or
 * openPayPage through the static helpers.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.FloatConfig;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ADUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.UnlockDialog;

import app.StringDecryptor;
import app.text.pay.PayRequest;

import de.hdodenhof.circleimageview.CircleImageView;

public class AlbumVipHolder extends BaseViewHolder {

    public TextView openVipView;
    public TextView userNameText;
    public TextView userDescText;
    public CircleImageView avatarImage;
    public ImageView vipBadge;

    public ImageView activityIcon;

    public AlbumVipHolder(@NonNull Context context, ViewGroup parent) {
        super(context, R.layout.item_album_vip_holder, parent);
    }

    @Override
    public void initView(View itemView) {
        openVipView = itemView.findViewById(R.id.open_vip_tv);
        userNameText = itemView.findViewById(R.id.user_name_tv);
        userDescText = itemView.findViewById(R.id.user_des_tv);
        avatarImage = itemView.findViewById(R.id.user_iv);
        vipBadge = itemView.findViewById(R.id.ivVipCircle);

        activityIcon = itemView.findViewById(R.id.ivActivity);

        openVipView.setOnClickListener(view -> showDefaultUnlockDialog());
        // The row checks getUserStatus at tap time, not at bind time; when it is false, the row
        // calls showUnlockDialog directly.
        itemView.setOnClickListener(view -> {
            if (!Utility.getUserStatus()) {
                showUnlockDialog(StringDecryptor.decrypt(""));
            } else {
                showDefaultUnlockDialog();
            }
        });
        activityIcon.setOnClickListener(this::onActivityIconClick);
    }

    /**
     * A non-null config shows the activity icon and loads config.getIcon() into it, while null
     * hides it, so the icon's visibility follows each bind.
     */
    public void bind(FloatConfig config) {
        ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();

        if (config != null) {
            activityIcon.setVisibility(View.VISIBLE);
            ImageDisplayer.displayImage(config.getIcon(), activityIcon);
        } else {
            activityIcon.setVisibility(View.GONE);
        }

        if (Utility.getUserStatus()) {
            User user = User.getCurrent();

            userNameText.setText(user.getNewNickName());

            vipBadge.setVisibility(View.VISIBLE);
            // vip_day is parsed as an int and widened to long; null, empty or non-numeric text
            // leaves day0 at 0, so "30" gives 30 and "abc" gives 0.
            String day = user.getVip_day();

            long day0 = 0;
            try {
                day0 = Integer.parseInt(day);
            } catch (Exception e) {
            }

            if (ADUtil.isVip()) {
                // The end time is read as seconds and multiplied by 1000 for TimeUtils.format, so
                // "60" becomes 60000 ms; an empty or unparsable value passes 0.
                String ttt = user.getVip_endtime();
                long ttt0 = 0;
                if (!TextUtils.isEmpty(ttt)) {
                    try {
                        ttt0 = Long.parseLong(ttt);
                    } catch (Exception e) {
                    }
                }

                String tttt = TimeUtils.format(ttt0 * 1000, StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(tttt)) {
                    userDescText.setText(String.format(context.getString(R.string.your_vip_end_time), tttt));
                } else {
                    userDescText.setText("");
                }
                vipBadge.setImageResource(R.drawable.icon_vip_pic);
            } else {
                // Without active VIP, a positive day count selects the expired text and zero or
                // less the not-VIP text; both cases use the expired badge.
                if (day0 > 0) {
                    userDescText.setText(R.string.your_vip_over);
                } else {
                    userDescText.setText(R.string.not_vip);
                }
                vipBadge.setImageResource(R.drawable.icon_vip_pic_over);
            }

            ImageDisplayer.displayImage(user.getNewAvatar(), avatarImage, R.drawable.icon_vip_card_default);


            // Each branch sets the avatar size, border width and both text margins, so a recycled
            // card never keeps the other branch's layout: here 42dp, no border and 9dp margins,
            // against 46dp, a 3dp white border and 5dp margins in the other branch.
            layoutParams.height = ScreenUtils.dp2px(42.0F);
            layoutParams.width = ScreenUtils.dp2px(42.0F);
            avatarImage.setBorderWidth(0);
            avatarImage.setLayoutParams(layoutParams);

            // These casts assume the text views' parent gives them MarginLayoutParams; any other
            // params type throws ClassCastException.
            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) userNameText.getLayoutParams();
            textParams.leftMargin = ScreenUtils.dp2px(9.0F);
            userNameText.setLayoutParams(textParams);
            ViewGroup.MarginLayoutParams textParams1 = (ViewGroup.MarginLayoutParams) userDescText.getLayoutParams();
            textParams1.leftMargin = ScreenUtils.dp2px(9.0F);
            userDescText.setLayoutParams(textParams1);

        } else {
            userNameText.setText(StringDecryptor.decrypt(""));
            userDescText.setText(R.string.login_will_niu_b);
            vipBadge.setVisibility(View.INVISIBLE);

            layoutParams.height = ScreenUtils.dp2px(46.0F);
            layoutParams.width = ScreenUtils.dp2px(46.0F);
            avatarImage.setBorderColor(Color.WHITE);
            avatarImage.setBorderWidth(ScreenUtils.dp2px(3.0F));
            avatarImage.setLayoutParams(layoutParams);
            avatarImage.setImageResource(R.drawable.icon_vip_card_default);


            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) userNameText.getLayoutParams();
            textParams.leftMargin = ScreenUtils.dp2px(5.0F);
            userNameText.setLayoutParams(textParams);
            ViewGroup.MarginLayoutParams textParams1 = (ViewGroup.MarginLayoutParams) userDescText.getLayoutParams();
            textParams1.leftMargin = ScreenUtils.dp2px(5.0F);
            userDescText.setLayoutParams(textParams1);
        }

    }

    private void onActivityIconClick(View view) {
        showDefaultUnlockDialog();
    }

    /**
     * Both arguments are ignored, and every login result shows the same toast.
     */
    private void onLoginResult(int loginType, String result) {
        ToastUtil.showMessage(context, StringDecryptor.decrypt(""));
    }

    public final void showDefaultUnlockDialog() {
        showUnlockDialog(StringDecryptor.decrypt(""));
    }

    /**
     * The static helpers only forward to the instance methods; the dialog callbacks call them with
     * AlbumVipHolder.this.
     */
    public static void startLogin(AlbumVipHolder holder) {
        holder.openLoginPage();
    }

    /**
     * Starts the login dialog activity with onLoginResult as its result callback; the remaining
     * arguments are nulls, a decrypted string and true.
     */
    public final void openLoginPage() {
        LoginDialogActivity.start(context, null,
                (int loginType, String result) -> onLoginResult(loginType, result), null, null, StringDecryptor.decrypt(""), true);
    }

    public static void startPay(AlbumVipHolder holder) {
        holder.openPayPage();
    }

    /**
     * Builds an empty PayRequest and passes it to Utility.goToPay with the row's context, a
     * decrypted string, zeros, empty strings and four false flags.
     */
    public final void openPayPage() {
        PayRequest payRequest = new PayRequest();
        Utility.goToPay(itemView.getContext(), payRequest, StringDecryptor.decrypt(""), 0, "", 0, "", 0,
                false, false, false, false);
    }

    /**
     * The confirm callback and onSkip run the same dispatch. The hashCode test against 1630 or
     * 1631 comes first, and equals then confirms it, since different strings can share a hash. A
     * message that matches neither does nothing, and onDialogShow and onDismiss are empty.
     */
    public final void showUnlockDialog(String message) {
        new UnlockDialog(context, message, context.getResources().getString(R.string.tips), null, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // the dialog message decides whether login or payment follows
                        if (message.hashCode() == 1630 && message.equals(StringDecryptor.decrypt(""))) {
                            startLogin(AlbumVipHolder.this);
                        } else if (message.hashCode() == 1631 && message.equals(StringDecryptor.decrypt(""))) {
                            startPay(AlbumVipHolder.this);
                        }
                    }
                },
                new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        if (message.hashCode() == 1630 && message.equals(StringDecryptor.decrypt(""))) {
                            startLogin(AlbumVipHolder.this);
                        } else if (message.hashCode() == 1631 && message.equals(StringDecryptor.decrypt(""))) {
                            startPay(AlbumVipHolder.this);
                        }
                    }

                    @Override
                    public void onDialogShow() {
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
    }

}
