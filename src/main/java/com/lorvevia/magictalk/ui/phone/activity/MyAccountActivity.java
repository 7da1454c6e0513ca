/*
 * Runs the signed-in user's account screen: it shows nickname, avatar, VIP state, UID, bound phone
 * and WeChat, shipping address and coin balance, and lets the user change several of them. Data
 * starts at User.getCurrent and goes through bindUserInfo, which fills the views and starts the
 * address request. After a server-side change (nickname or avatar save, WeChat or phone binding),
 * requestUserInfo fetches a fresh User, stores it with User.setCurrent and binds again. The avatar
 * change runs in order: permission request, picker, UCrop crop, multipart upload, then profile
 * submit. Results from other screens return through numbered request codes in onActivityResult,
 * and WeChat and user-change events arrive through EventBus onEventMainThread handlers.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.FileAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.RetrofitIntegralAdapter;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.api.WelfareAPI;
import com.lorvevia.magictalk.data.AddressInfo;
import com.lorvevia.magictalk.data.BabySuccess;
import com.lorvevia.magictalk.data.CoinConfig;
import com.lorvevia.magictalk.data.CoinResult;
import com.lorvevia.magictalk.data.UploadInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.FindCoinUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.LoginUtil;
import com.lorvevia.magictalk.util.PickPicture;
import com.lorvevia.magictalk.util.RouterParseUtil;
import com.lorvevia.magictalk.util.StorageUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.SubmitBabyInfoUtil;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.util.share.WeChatClient;
import com.lorvevia.magictalk.view.UnlockDialog;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;
import com.lorvevia.magictalk.wxapi.WXEntryActivity;
import com.yalantis.ucrop.UCrop;

import app.support.lib.util.ErrorLogger;
import com.gyf.immersionbar.ImmersionBar;

import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.audio.model.ToggleHolder;
import app.audio.model.CodeHolder;
import app.audio.model.SenderRef;
import app.audio.model.ReceiverRef;
import app.text.pay.PayRequest;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 用户查看自己的vip信息
 */
public class MyAccountActivity extends UIBaseActivity   {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and are null before that
     * call, so every method that touches them must run after binding.
     */
    @BindView(R.id.progress_layout)
    public RelativeLayout progressLayout;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.account_view)
    public View accountView;
    @BindView(R.id.account_head_img)
    public RoundedImageView accountHeadImg;
    @BindView(R.id.account_username)
    public EditText accountUsername;
    @BindView(R.id.account_svip_icon)
    public ImageView accountSvipIcon;
    @BindView(R.id.account_vip_limit)
    public TextView accountVipLimit;
    @BindView(R.id.account_open)
    public TextView accountOpen;
    @BindView(R.id.account_logined_layout)
    public RelativeLayout loginedLayout;
    @BindView(R.id.account_phone_number)
    public TextView accountPhoneNumber;
    @BindView(R.id.account_wechat_number)
    public TextView accountWechatNumber;
    @BindView(R.id.account_cancel)
    public RelativeLayout mRlAccountCancel;
    @BindView(R.id.account_logout)
    public TextView accountLogout;
    @BindView(R.id.wechat_arrow)
    public ImageView wechatArrow;
    @BindView(R.id.topbar)
    public View topbar;
    @BindView(R.id.phone_arrow)
    public ImageView phoneArrow;
    @BindView(R.id.snacl_bar_lay)
    public View snaclbarLay;
    @BindView(R.id.acount_uid)
    public TextView acountUid;
    @BindView(R.id.edit_tag_iv)
    public ImageView editTagIv;
    @BindView(R.id.account_coin_num_tv)
    public TextView coinNumTv;
    @BindView(R.id.acount_address_text)
    public TextView acountAddressText;
    @BindView(R.id.account_address_layout)
    public RelativeLayout accountAddressLayout;
    @BindView(R.id.account_bind_phone)
    public TextView accountBindPhone;
    @BindView(R.id.account_bind_wechat)
    public TextView accountBindWechat;
    @BindView(R.id.ivCopyUID)
    public ImageView ivCopyUID;
    @BindView(R.id.account_video_layout)
    public RelativeLayout accountVideoLayout;
    @BindView(R.id.account_phone_layout)
    public RelativeLayout accountPhoneLayout;

    public final String label = StringDecryptor.decrypt("");
    /**
     * Nickname as of the last bindUserInfo; saveUsername compares the edited text against it to
     * decide whether anything needs submitting, and restores it when the edit is empty or
     * unchanged.
     */
    public String originalNickname;
    public ActivityResultLauncher<String> pickImageLauncher;
    /**
     * Set by bindUserInfo and by the bind-phone result; the phone row click reads it to choose
     * between a toast and opening BindPhoneActivity.
     */
    public boolean phoneBinded = false;

    /**
     * @param context 上下文
     */
    public static void start(Context context) {
        // A null context is ignored; a non-Activity context gets FLAG_ACTIVITY_NEW_TASK because
        // Android requires a task when starting an activity from outside an Activity.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends the WeChat code received in onEventMainThread(CodeHolder) to bindWechatUser; on
     * success it refetches the user so bindUserInfo redraws the WeChat row as bound, on failure it
     * shows the server's message.
     */
    public final void bindWechatAccount(String code) {
        UserAPI userAPI = RetrofitUserAdapter.getInstance().create(UserAPI.class);
        userAPI.bindWechatUser(code).enqueue(new BaseApiListener<String>() {
            @Override
            public void onApiSuccess(String s) {
                requestUserInfo();
                ToastUtils.showShort(StringDecryptor.decrypt(""));
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                ToastUtils.showShort(errorMessage.getMessage());
            }
        });
    }

    /**
     * 开始绑定微信
     */
    public final void startWechatBind() {
        // Without the WeChat app installed, login cannot start, so the user only gets a long
        // toast.
        if (!WeChatClient.getInstance(this).isWXAppInstalled()) {
            ToastUtils.show(this, R.string.bind_weixin_need_installed, Toast.LENGTH_LONG);
        } else {
            // The static flag is raised before login and lowered again in
            // onEventMainThread(CodeHolder) once the authorization code arrives.
            WXEntryActivity.bindWechatState = true;
            WeChatClient.getInstance(mActivity).login();
        }
    }

    /**
     * 开始绑定手机号
     */
    public final void startBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        // Request code 103 matches the bind-phone branch of onActivityResult, which reads the
        // returned number and refreshes user info.
        startActivityForResult(intent, 103);
    }

    public final void loadAddress() {
        // The caller is expected to have shown the progress overlay; the no-uid exit, the success
        // callback and the failure callback each hide it, so the spinner ends on every completed
        // path.
        try {
            User user = User.getCurrent();
            String uid = user != null ? user.getUid() : "";
            if (TextUtils.isEmpty(uid)) {
                hideProgress();
                return;
            }
            // The address lives on the welfare service, so the request uses
            // RetrofitIntegralAdapter rather than the user adapter used for profile calls.
            WelfareAPI welfareAPI = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class);
            welfareAPI.requestAddress(uid).enqueue(new BaseApiListener<AddressInfo>() {
                @Override
                public void onApiSuccess(AddressInfo addressInfo) {
                    hideProgress();
                    if (addressInfo != null) {
                        displayAddress(addressInfo);
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    hideProgress();
                }
            });
        } catch (Exception e) {

        }

    }

    public final void loadCoinBalance() {
        // On failure the coin label shows a decrypted fallback text instead of staying blank; on
        // success the coin count is written as a decimal string.
        FindCoinUtil.getInstance().findConin(this, new FindCoinUtil.FindResult() {
            @Override
            public void onFailed(ApiErrorMessage error) {
                coinNumTv.setText(StringDecryptor.decrypt(""));
            }

            @Override
            public void onSuccess(CoinResult result) {
                coinNumTv.setText(String.valueOf(result.getCoin()));
            }
        });
    }

    public void openEntrancePoint() {
        // Only when a stored CoinConfig exists and its entrance control value equals the decrypted
        // constant is its scheme handed to the router; otherwise the coin row click does nothing.
        CoinConfig coinConfig = AppPreferences.getInstance(this).getCoinConfig();
        if (coinConfig != null && StringDecryptor.decrypt("").equals(coinConfig.getEntrance_point_ctl())) {
            RouterParseUtil.parseCostomRouter(coinConfig.getEntrance_point_scheme());
        }
    }

    /**
     * Without a current user or with an empty uid the logged-in section is hidden and nothing else
     * is bound; otherwise the view is filled field by field from the User object.
     */
    public final void bindUserInfo() {
        User user = User.getCurrent();
        if (user == null) {
            hideLoggedLayout();
            return;
        }
        if (TextUtils.isEmpty(user.getUid())) {
            hideLoggedLayout();
            return;
        }

        // The overlay shown here is cleared by loadAddress's callbacks, so these two calls must
        // stay paired.
        showProgress();
        loadAddress();

        showLoggedLayout();
        accountUsername.setText(user.getNewNickName());
        // Snapshot taken together with setText so saveUsername can detect an unchanged nickname.
        originalNickname = user.getNewNickName();
        ImageDisplayer.displayImage(user.getNewAvatar(), accountHeadImg, true,
                R.drawable.icon_default_photo);

        String isVip = user.getIs_vip();
        // vip_day only matters when the user is not currently VIP: a value above 0 means a past
        // membership and selects the renew wording, 0 or less selects the open wording.
        long vip_day = StringUtils.str2long(user.getVip_day());
        // Made visible before branching because showVipStatus can hide this label when the end
        // time cannot be formatted, and a later bind must bring it back.
        accountVipLimit.setVisibility(View.VISIBLE);
        if (StringDecryptor.decrypt("").equals(isVip)) {
            // 用户真正为VIP用户
            showVipStatus(user, StringDecryptor.decrypt(""));
        } else if (vip_day > 0) {
            // 非VIP用户，曾开通过会员
            accountVipLimit.setText(getString(R.string.vip_over));
            accountVipLimit.setSelected(false);
            accountSvipIcon.setSelected(false);
            accountOpen.setVisibility(View.VISIBLE);
            accountOpen.setText(R.string.setting_vip_renew);
        } else {
            // 非VIP用户，没有VIP有效期
            accountVipLimit.setSelected(false);
            accountSvipIcon.setSelected(false);
            accountVipLimit.setText(getString(R.string.not_vip));
            accountOpen.setVisibility(View.VISIBLE);
            accountOpen.setText(R.string.setting_vip_open);
        }
        acountUid.setText(StringDecryptor.decrypt("")+ user.getUsername());
        // The listener is reinstalled on each bind and captures that bind's user, so the copy
        // button always uses the username currently displayed.
        ivCopyUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyUsername(user, view);

            }
        });

        String mobile_bind = user.getMobile_bind();
        String mobile = user.getMobile();
        // A number is shown only when the bind flag matches the decrypted constant and a mobile
        // value exists; it is grouped 3-4-4, e.g. 12345678901 becomes 123 45678901, then 123 4567
        // 8901.
        if (StringDecryptor.decrypt("").equals(mobile_bind) && !TextUtils.isEmpty(mobile)) {
            phoneBinded = true;//已绑定
            accountBindPhone.setVisibility(View.GONE);
            // The length guards keep substring in range for short values, e.g. a 5-digit value
            // gets only the first space.
            if(mobile.length() > 3){
                mobile = mobile.substring(0,3) + " " + mobile.substring(3);
            }
            if(mobile.length() > 8){
                mobile = mobile.substring(0,8) + " " + mobile.substring(8);
            }
            accountPhoneNumber.setText(mobile);
            accountPhoneNumber.setVisibility(View.VISIBLE);
            phoneArrow.setVisibility(View.GONE);
        } else {
            phoneBinded = false;//未绑定
            accountBindPhone.setVisibility(View.VISIBLE);
            accountPhoneNumber.setVisibility(View.GONE);
        }

        // A wechat_bind of 0 means unbound and shows the bind button; any other value shows the
        // WeChat name and hides the arrow.
        if (user.getWechat_bind() == 0) {
            accountBindWechat.setVisibility(View.VISIBLE);
            accountWechatNumber.setVisibility(View.GONE);
        }else {
            accountBindWechat.setVisibility(View.GONE);
            accountWechatNumber.setVisibility(View.VISIBLE);
            wechatArrow.setVisibility(View.GONE);
            String wechat_name = user.getWechat_name();
            // When no WeChat name is stored, a decrypted default text is shown so the row is not
            // blank.
            if(TextUtils.isEmpty(wechat_name)) wechat_name = StringDecryptor.decrypt("");
            accountWechatNumber.setText(wechat_name);

        }
    }

    public final void onUserUpdated(User user) {
        // The passed user is not read; bindUserInfo rereads User.getCurrent, then the address is
        // requested once more.
        showLoggedLayout();
        bindUserInfo();
        loadAddress();
    }

    public final void hideLoggedLayout() {
        loginedLayout.setVisibility(View.GONE);
    }

    public final void showLoggedLayout() {
        loginedLayout.setVisibility(View.VISIBLE);
    }

    public final void showVipStatus(User user, String isVip) {
        // Selected state on the icon and the limit label switches both to their VIP look.
        String isContract = user.getIs_contract();
        // 用户真正为VIP用户
        accountSvipIcon.setSelected(true);
        accountVipLimit.setSelected(true);
        String userTime = user.getVip_endtime();
        long vip_end = 0;
        if (!TextUtils.isEmpty(userTime)) {
            try {
                // vip_endtime is a count of seconds as text; a missing or unparsable value leaves
                // vip_end at 0.
                vip_end = Long.parseLong(userTime);
            } catch (Exception e) {

            }
        }
        // Seconds are turned into milliseconds before formatting, e.g. 1700000000 becomes
        // 1700000000000.
        String time = TimeUtils.format(vip_end * 1000L, StringDecryptor.decrypt(""));
        // A formatted time shows the expiry with a decrypted prefix and a renew button; an empty
        // result hides the limit label and offers opening VIP instead.
        if (!TextUtils.isEmpty(time)) {
            accountVipLimit.setText(StringDecryptor.decrypt("")+time);
            if (StringDecryptor.decrypt("").equals(isContract)) {
                accountOpen.setText(R.string.setting_vip_renew);
                accountOpen.setVisibility(View.VISIBLE);
            } else {
                accountOpen.setText(R.string.setting_vip_renew);
                accountOpen.setVisibility(View.VISIBLE);
            }
        } else {
            accountOpen.setVisibility(View.VISIBLE);
            accountOpen.setText(R.string.setting_vip_open);
            accountVipLimit.setVisibility(View.GONE);
        }
    }

    /**
     * 显示进度
     */
    public final void showProgress() {
        // The progress bar's parent container is toggled as well, so showing or hiding only the
        // overlay and the bar would not be enough.
        progressLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        View progressBarParentView = (View) pbarNetworkErrorLoading.getParent();
        progressBarParentView.setVisibility(View.VISIBLE);
    }

    public void updateAvatarUrl(String avatarUrl) {
        // Keeps the current nickname and replaces only the avatar, since submitProfile always
        // sends both.
        User user = User.getCurrent();
        if (user == null) {
            return;
        }
        submitProfile(user.getNewNickName(), avatarUrl);
    }

    public final void saveUsername() {
        // 失去焦点,关闭软键盘.
        KeyboardUtils.hideSoftInput(mActivity);
        // Focus is cleared and handed to accountView so the username field stops being the focused
        // view; the edit overlay is hidden and the pencil icon shown again.
        accountUsername.clearFocus();
        accountView.setVisibility(View.GONE);
        editTagIv.setVisibility(View.VISIBLE);
        accountView.setFocusable(true);
        accountView.requestFocus();
        String editName = accountUsername.getText().toString();
        // 如果未修改或为空，则恢复原昵称.
        if (editName.equals(originalNickname) || TextUtils.isEmpty(editName)) {
            accountUsername.setText(originalNickname);
            return;
        }
        // Only a non-empty, changed name reaches the server, sent with the current avatar so the
        // avatar is kept.
        User user = User.getCurrent();
        if (user == null) {
            return;
        }
        submitProfile(editName, user.getNewAvatar());

    }

    public final void backResult() {
        // The result carries no extras; callers only learn that the screen closed with RESULT_OK.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 上传用户资料
     */
    public void submitProfile(String nickname, String avatar) {
        // The baby's birthday and gender are resent unchanged alongside the new nickname and
        // avatar; both stay null when the user has no baby record.
        User user = User.getCurrent();

        // 1. 获取用户性别，出生日期，作为用户的Profile信息
        // 2. 提交用户的Profile信息，并等待结果
        String birthday = null;
        String gender = null;

        if (user.getBaby() != null) {
            birthday = user.getBaby().getBirthday();
            gender = user.getBaby().getGender();
        }

        SubmitBabyInfoUtil.submitBabyInfo(this, nickname, birthday, gender, avatar,
                new SubmitBabyInfoUtil.SubmitResult() {
                    @Override
                    public void onFailed(ApiErrorMessage error) {
                        ToastUtils.show(mActivity,
                                StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(BabySuccess success) {
                        ToastUtils.show(mActivity,
                                StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                        // Success refetches the user so the saved nickname or avatar reaches the
                        // views through loginSuccess and bindUserInfo.
                        requestUserInfo();
                    }
                });

    }

    public final void displayAddress(AddressInfo addressInfo) {
        // When all three parts are empty a decrypted placeholder is shown; otherwise they are
        // joined as name, phone, address separated by single spaces.
        String name = addressInfo.getName();
        String address = addressInfo.getAddress();
        String phone = addressInfo.getPhone();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(address) && TextUtils.isEmpty(phone)) {
            acountAddressText.setText(StringDecryptor.decrypt(""));
        } else {
            acountAddressText.setText(name + " " + phone + " " + address);
        }

    }

    public final void uploadAvatar(File file) {
        showProgress();
        // The file is sent as a multipart part whose form field name and media type come from
        // decrypted constants, keeping the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse(StringDecryptor.decrypt("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(StringDecryptor.decrypt(""), file.getName(), requestFile);

        Retrofit retrofitAdapter = RetrofitAdapter.getInstance();
        final FileAPI fileAPI = retrofitAdapter.create(FileAPI.class);
        fileAPI.uploadFile(body).enqueue(new BaseApiListener<UploadInfo>() {
            @Override
            public void onApiSuccess(UploadInfo result) {
                // The overlay shown at the start stays up through updateAvatarUrl and the profile
                // submit, and is hidden by the address request of the following bind.
                updateAvatarUrl(result.getUrl());
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // A failed upload hides the overlay right away, since no later step would.
                hideProgress();
                ToastUtils.show(mActivity, getString(R.string.upload_avatar_failure), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 进入支付页面
     */
    public final void enterPayActivity() {
        // The 102 passed to Utility.goToPay is the number that onActivityResult checks for the pay
        // result.
        PayRequest payRequest = new PayRequest();
        payRequest.setSource(StringDecryptor.decrypt(""));
        Utility.goToPay(this, payRequest, StringDecryptor.decrypt(""),
                0, "", 102, "", 0, false, false, false, false);
    }

    /**
     * 一键登出
     */
    public final void logoutUser() {
        // After logout, a ToggleHolder(true) event is posted so other EventBus subscribers can
        // react, then the screen closes.
        User.logout();
        EventBus.getDefault().post(new ToggleHolder(true));
        ToastUtils.show(mActivity, StringDecryptor.decrypt(""), Toast.LENGTH_LONG);
        finish();
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        View progressBarParentView = (View) pbarNetworkErrorLoading.getParent();
        progressBarParentView.setVisibility(View.GONE);
    }

    public final void initData() {
        // User fields are bound first; the coin balance request runs independently and writes only
        // coinNumTv.
        bindUserInfo();
        loadCoinBalance();
    }

    public final void initView() {
        // The status and navigation bars get the same yellow colour and the top bar is treated as
        // the title bar so it sits below the transparent status bar.
        ImmersionBar.with(this).reset()
                .transparentStatusBar().titleBar(topbar).transparentNavigationBar().
                statusBarDarkFont(false).statusBarColor(R.color.color_FFDE5E).
                navigationBarColor(R.color.color_FFDE5E).init();
        // Gaining focus enters edit mode: the tappable accountView overlay appears and the pencil
        // icon hides.
        accountUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (accountUsername.getId() == v.getId()) {
                    if (hasFocus) {
                        accountView.setVisibility(View.VISIBLE);
                        editTagIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        editTagIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is placed at the end, then focus is requested, which fires the focus
                // listener, then the keyboard opens.
                accountUsername.setSelection(accountUsername.getText().toString().length());
                accountUsername.requestFocus();
                accountUsername.setFocusable(true);
                KeyboardUtils.showSoftInput(accountUsername);
            }
        });


        // Returning true consumes every touch on the field, so tapping the name never starts
        // editing; only the pencil icon can focus it.
        accountUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        accountUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captures the full new text for afterTextChanged, which works on this copy rather
                // than on the Editable.
                editingUsername = accountUsername.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is cut down by the limit helper with 16; if the result differs and is
                // not empty, setText re-enters this watcher, and the equality check ends the loop
                // once the helper returns the text unchanged.
                String editName = Utility.getLimitSubstring(editingUsername, 16);
                if (!TextUtils.isEmpty(editName) && !editName.equals(editingUsername)) {
                    accountUsername.setText(editName);
                    accountUsername.setSelection(editName.length());
                }
            }
        });
        accountUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action saves the name; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    /*隐藏软键盘*/
                    saveUsername();
                    return true;
                }
                return false;
            }
        });
        // Tapping the overlay outside the field ends editing and saves, just like the Go action.
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUsername();
            }
        });
    }

    public final void loginSuccess(User user) {
        // The fetched user becomes the current one before binding, because bindUserInfo reads
        // User.getCurrent rather than this parameter.
        User.setCurrent(user);
        bindUserInfo();
    }

    /**
     * Last text seen by the username watcher; used only inside the watcher.
     */
    public String editingUsername;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                requestCode + StringDecryptor.decrypt("") + resultCode);
        // The pay result: the screen is rebound only when the returned boolean extra is true; a
        // null intent or false changes nothing.
        if (requestCode == 102 && RESULT_OK == resultCode) {
            if (data == null) {
                return;
            }
            boolean isVip = data.getBooleanExtra(StringDecryptor.decrypt(""), false);
            if (isVip) {
                bindUserInfo();
            }
        } else if (requestCode == 101 &&
                RESULT_OK == resultCode) {
            // Returning from the address web page with RESULT_OK reloads the address under the
            // progress overlay.
            showProgress();
            loadAddress();
        } else if (requestCode == 103 &&
                RESULT_OK == resultCode) {
            //绑定手机号
            String mobile = null;
            if (data != null) {
                // A returned number updates the phone row at once; requestUserInfo afterwards
                // replaces it with the server's formatted value.
                mobile = data.getStringExtra(StringDecryptor.decrypt(""));//手机号
                if (!TextUtils.isEmpty(mobile)) {
                    phoneBinded = true;
                    accountBindPhone.setVisibility(View.GONE);
                    accountPhoneNumber.setText(mobile);
                    accountPhoneNumber.setVisibility(View.VISIBLE);
                    phoneArrow.setVisibility(View.GONE);
                }
            }
            requestUserInfo();
        } else if (resultCode == RESULT_OK &&
                requestCode == UCrop.REQUEST_CROP) {
            // UCrop's output file is uploaded straight away, which starts the avatar upload chain.
            final Uri resultUri = UCrop.getOutput(data);
            File file = new File(resultUri.getPath());
            uploadAvatar(file);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch is checked without a request code, so any result carrying
            // UCrop.RESULT_ERROR hides the overlay and shows the crop error toast.
            final Throwable cropError = UCrop.getError(data);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cropError.toString());
            hideProgress();
            ToastUtils.show(mActivity, getString(R.string.crop_error), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        // The RESULT_OK result is set before the default back handling closes the activity.
        backResult();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout and ButterKnife binding must come before initView and initData, which use the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        setActivityTitle(R.string.setting_vip_account);
        initView();
        initData();

        // The Activity Result API requires registration before the activity is started, which is
        // why the picker launcher is created in onCreate.
        pickImageLauncher = registerForActivityResult(new PickPicture(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri data) {
                if (data != null) {
                    try {
                        UCrop.Options options = new UCrop.Options();
                        options.setHideBottomControls(true);
                        options.setStatusBarColor(Color.WHITE);
                        options.withMaxResultSize(1080, 1080);
                        ContentResolver cr = getContentResolver();
                        String[] proj = {StringDecryptor.decrypt("")};
                        // The picked Uri is queried and the column named by the decrypted
                        // projection entry is read; with several rows, only the last row's value
                        // is kept.
                        Cursor cursor = cr.query(data, null, null, null, null);
                        String filePath = "";
                        while (cursor.moveToNext()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
                            filePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + filePath);
                        // Only paths ending in one of three decrypted suffixes are cropped;
                        // anything else hides the overlay and shows the unsupported-format toast.
                        if (filePath.endsWith(StringDecryptor.decrypt("")) ||
                                filePath.endsWith(StringDecryptor.decrypt("")) ||
                                filePath.endsWith(StringDecryptor.decrypt(""))) {
                            Uri fileInputUri = Uri.fromFile(new File(filePath));
                            // The crop output goes to a fixed file in app storage, square at 1:1
                            // and at most 1080 by 1080; its result arrives in onActivityResult
                            // under UCrop.REQUEST_CROP.
                            Uri destinationUri = Uri.fromFile(new File(StorageUtils.getFileDirectory(
                                    mActivity, StringDecryptor.decrypt("")) + File.separator + StringDecryptor.decrypt("")));
                            UCrop.of(fileInputUri, destinationUri)
                                    .withAspectRatio(1, 1)
                                    .withOptions(options)
                                    .start(mActivity);
                        } else {
                            hideProgress();
                            // 文件为非图片格式，直接显示提示信息
                            ToastUtils.show(mActivity,
                                    getString(R.string.not_support_format),
                                    Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        // Any exception during the query or crop setup hides the overlay and
                        // reports a failed avatar upload.
                        hideProgress();
                        // 文件上传失败
                        ToastUtils.show(mActivity,
                                getString(R.string.upload_avatar_failure),
                                Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    public final void requestUserInfo() {
        // Success routes through loginSuccess, which stores the user and rebinds; failure is only
        // logged, so the screen keeps its current values.
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onFailed(ApiErrorMessage error) {
                ErrorLogger.log(StringDecryptor.decrypt(""), error.getMessage());
            }

            @Override
            public void onSuccess(User user) {
                MyAccountActivity.this.loginSuccess(user);
            }
        });
    }

    public Unit handleStoragePermission(Boolean enabled, Boolean permissionCheckSystem) {
        // Used on API 33 and above: the snackbar layout is hidden, and a granted permission opens
        // the image picker.
        snaclbarLay.setVisibility(View.GONE);
        if (enabled) {
            pickImageLauncher.launch("");
        }
        return null;
    }

    public Unit handleCameraPermission(Boolean enabled) {
        // Used on API 33 and above as the second callback; only on Huawei devices does it show the
        // snackbar layout.
        if (DeviceUtils.isHuawei()) {
            snaclbarLay.setVisibility(View.VISIBLE);
        }
        return null;
    }

    public Unit handlePhotoPermission(Boolean enabled, Boolean permissionCheckSystem) {
        // Used below API 33 with the same behaviour as handleStoragePermission.
        snaclbarLay.setVisibility(View.GONE);
        if (enabled) {
            pickImageLauncher.launch("");
        }
        return null;
    }

    public Unit handleNotificationPermission(Boolean enabled) {
        // Used below API 33 with the same behaviour as handleCameraPermission.
        if (DeviceUtils.isHuawei()) {
            snaclbarLay.setVisibility(View.VISIBLE);
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through backResult instead of passing the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(CodeHolder code) {
        // EventBus's onEventMainThread naming delivers this on the main thread; the WeChat bind
        // flag is lowered before the code is sent for binding.
        WXEntryActivity.bindWechatState = false;
        bindWechatAccount(code.getCode());
    }

    public void onEventMainThread(SenderRef sender) {
        // 用户信息发生变动时，由EventBus来更新UI
        User user = sender.getUser();
        // Redraws the whole account view from the current user.
        onUserUpdated(user);
    }

    public void onEventMainThread(ReceiverRef receiver) {
        // Redraws the account view from the current user; the event's contents are not read.
        bindUserInfo();

    }

    @OnClick({R.id.account_open, R.id.account_logout, R.id.account_video_layout, R.id.account_phone_layout,
            R.id.topbar_left_action_image, R.id.account_bind_wechat, R.id.account_order_layout, R.id.account_address_layout, R.id.account_cancel, R.id.account_coin_layout})
    public void onViewClicked(View view) {
        // 使按钮在1s内无法点击
        Utility.disableFor1Second(view);
        // Every clicked view is disabled for 1 second before dispatch to block double taps.
        switch (view.getId()) {
            case R.id.account_order_layout:
                // Opens the order records page in WebActivity.
                WebActivity.goRecord(this, "", true, -1);
                break;
            case R.id.account_video_layout:
                // 使按钮在2s内无法点击
                Utility.disableFor2Seconds(accountVideoLayout);
                MyVideoActivity.start(this);
                break;
            case R.id.topbar_left_action_image:
                // Goes through onBackPressed so backResult still sets RESULT_OK.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
                break;
            case R.id.account_address_layout:
                // Request code 101 makes the address reload when the web page returns RESULT_OK.
                WebActivity.start(mActivity, Utility.formatWelfareUrl(ReportConfig.countryLabel), StringDecryptor.decrypt(""), 101);
                break;
            case R.id.account_logout:
                // The logout dialog's confirm action calls onLogoutConfirmed; the cancel action is
                // null.
                new ZZOkCancelDialog(this, getString(R.string.logout_ergedd), null,R.layout.dialog_logout,
                                (view1 -> onLogoutConfirmed(view1)),
                        null).show();
                break;
            // Both the dialog's confirm button and its skip callback lead to enterPayActivity.
            case R.id.account_open:
                //default openVip dialog
                new UnlockDialog(view.getContext(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), "",
                        (view1 -> onOpenVipConfirmed(view1)),
                        new UnlockDialog.OnSkipListener() {
                            @Override
                            public void onSkip() {
                                enterPayActivity();
                            }

                            @Override
                            public void onDialogShow() {

                            }
                        });
                break;
            case R.id.account_phone_layout:
                // A bound phone only shows a long toast; an unbound one opens the bind screen
                // under request code 103.
                if (phoneBinded) {
                    ToastUtils.showLong(StringDecryptor.decrypt(""));
                } else {

                    startBindPhone();
                }
                break;
            case R.id.account_bind_wechat:
                startWechatBind();
                break;
            case R.id.account_cancel:
                // LogoutActivity opens only when Utility.getUserStatus returns true; otherwise a
                // short toast is shown.
                if (Utility.getUserStatus()) {
                    LogoutActivity.start(this);
                } else {
                    ToastUtils.showShort(StringDecryptor.decrypt(""));
                }
                break;
            case R.id.account_coin_layout:
                // The coin row falls through to default, which only breaks.
                openEntrancePoint();
            default:
                break;

        }

    }

    private void onLogoutConfirmed(View view) {
        logoutUser();
    }

    private void onOpenVipConfirmed(View view) {
        // 显示充值界面
        enterPayActivity();
    }

    private void copyUsername(User user, View view) {
        try {
            // The system service is looked up by a decrypted name and cast to ClipboardManager;
            // any exception skips both the copy and the toast.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecryptor.decrypt(""));
            clipboard.setText(user.getUsername());

            ToastUtils.showCenter(this, StringDecryptor.decrypt(""),Toast.LENGTH_LONG);
        } catch (Exception e) {

        }

    }

    @OnClick(R.id.account_head_img)
    public void selectImage(View view) {
        // API 33 (TIRAMISU) and above request one decrypted permission with the storage and camera
        // handlers; older versions request another with the photo and notification handlers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelperKt.requestPermissionNew(this, StringDecryptor.decrypt(""),
                    (enabled, permissionCheckSystem) -> handleStoragePermission(enabled, permissionCheckSystem),
                    enabled -> handleCameraPermission(enabled));
        } else {
            PermissionHelperKt.requestPermissionNew(this, StringDecryptor.decrypt(""),
                    (enabled, permissionCheckSystem) -> handlePhotoPermission(enabled, permissionCheckSystem),
                    enabled -> handleNotificationPermission(enabled));
        }

    }
}
