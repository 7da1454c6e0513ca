/*
 * Shows and edits the current user's baby profile (nickname, avatar, gender and birthday) and
 * saves each change to the server through SubmitBabyInfoUtil.submitBabyInfo. At creation,
 * fillBabyInfo fills the views from User.getCurrent(). Later edits come from the gender and
 * birthday dialogs, the avatar pick, crop and upload chain, and the exit path. Each of these
 * rebuilds the full field set from the visible views and calls submitBabyInfo with a type string,
 * which picks the views and Device settings to refresh on success. The finishOnExit flag makes the
 * submit callbacks close the activity once a save finishes.
 */
package com.lorvevia.magictalk.ui.phone.activity;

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
import android.view.View;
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
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.FileAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.BabyInfo;
import com.lorvevia.magictalk.data.BabySuccess;
import com.lorvevia.magictalk.data.Device;
import com.lorvevia.magictalk.data.UploadInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.PickPicture;
import com.lorvevia.magictalk.util.StorageUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.SubmitBabyInfoUtil;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.BabyInfoDialog;
import com.yalantis.ucrop.UCrop;

import com.gyf.immersionbar.ImmersionBar;

import app.StringDecryptor;
import app.core.common.event.BabyInfoUpdateEvent;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Deprecated class
 * <p>
 * 我的宝贝信息 Activity
 */
@Deprecated
public class MyBabyInfoActivity extends UIBaseActivity {

    public final String logTag = StringDecryptor.decrypt("");

    @BindView(R.id.baby_head_iv)
    public ImageView babyHeadIv;
    @BindView(R.id.babyinfo_nickname_et)
    public EditText babyinfoNicknameEt;
    @BindView(R.id.babyinfo_nickname_layout)
    public RelativeLayout babyinfoNicknameLayout;
    @BindView(R.id.babyinfo_gender_text)
    public TextView babyinfoGenderText;
    @BindView(R.id.babyinfo_gander_layout)
    public RelativeLayout babyinfoGanderLayout;
    @BindView(R.id.babyinfo_birthday_text)
    public TextView babyinfoBirthdayText;
    @BindView(R.id.babyinfo_birthday_layout)
    public RelativeLayout babyinfoBirthdayLayout;

    @BindView(R.id.progress_layout)
    public RelativeLayout progressLayout;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar pbarNetworkErrorLoading;

    /**
     * The dialog that is currently open. Each show method replaces it, and its confirm callback
     * dismisses it before submitting.
     */
    public BabyInfoDialog babyInfoDialog;

    /**
     * Avatar URL sent with every submit, so that editing another field keeps the current avatar.
     * fillBabyInfo sets it from the user, and a successful submit of the avatar type replaces it.
     */
    public String avatarUrl;

    /**
     * Registered in onCreate and launched only from the permission callbacks, so it is in place
     * before any avatar click can reach it.
     */
    public ActivityResultLauncher<String> pickPictureLauncher;

    /**
     * Starts false and is set to true by the back key or the top-bar arrow, and nothing resets it.
     * While true, both submit callbacks and the unchanged-nickname shortcut in saveBabyInfoOnExit
     * call finish().
     */
    public boolean finishOnExit;

    /**
     * On API 33 (TIRAMISU) and newer one permission string is requested, and on older releases
     * another. Each path has its own callback, and both open the picker only when granted.
     */
    public final void requestAvatarPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelperKt.requestPermission(this, StringDecryptor.decrypt(""), this::launchPicker);
        } else {
            PermissionHelperKt.requestPermission(this, StringDecryptor.decrypt(""), this::launchPickerOnResult);
        }
    }

    /**
     * 填写宝贝信息
     */
    public final void fillBabyInfo(User user) {
        // With no user, only the gender and birthday labels are reset. The nickname field and the
        // avatar view are left as the layout supplies them.
        if (user == null) {
            resetBabyDefaults();
            return;
        }

        String nicknameDefault = getString(R.string.setting_baby_default);
        String nickname = user.getNewNickName();
        //昵称不相等时候置昵称
        if (!TextUtils.isEmpty(nickname) && !nicknameDefault.equals(nickname)) {
            babyinfoNicknameEt.setText(nickname);
        }
        // The cursor goes to the end of the text but never past position 8. For example, a
        // 12-character nickname puts it at 8, and a 5-character one puts it at 5. The length is
        // read back from the edit text, not from the user's nickname.
        int length = 0;
        if (!TextUtils.isEmpty(nickname)) {
            length = babyinfoNicknameEt.length();
        }
        if (length > 8) {
            babyinfoNicknameEt.setSelection(8);
        } else {
            babyinfoNicknameEt.setSelection(length);
        }
        avatarUrl = user.getNewAvatar();
        ImageDisplayer.displayImage(user.getNewAvatar(), babyHeadIv, R.drawable.btn_head_deafault);
        BabyInfo babyInfo = user.getBaby();
        // Without BabyInfo the labels are reset, and the method returns before Device is touched.
        if (babyInfo == null) {
            resetBabyDefaults();
            return;
        }
        //性别为空置性别 empty
        String gender = babyInfo.getGender();
        // Each of the two known gender codes gets its own label in the filled-in colour
        // color_text_27. Any other value, including null, shows the placeholder in the grey
        // color_text_99.
        if (StringDecryptor.decrypt("").equals(gender)) {
            babyinfoGenderText.setText(StringDecryptor.decrypt(""));
            babyinfoGenderText.setTextColor(getResources().getColor(R.color.color_text_27));
        } else if (StringDecryptor.decrypt("").equals(gender)) {
            babyinfoGenderText.setText(StringDecryptor.decrypt(""));
            babyinfoGenderText.setTextColor(getResources().getColor(R.color.color_text_27));
        } else {
            babyinfoGenderText.setText(R.string.setting_baby_default);
            babyinfoGenderText.setTextColor(getResources().getColor(R.color.color_text_99));
        }
        //生日为0时候置生日为 empty
        String birthday = babyInfo.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            babyinfoBirthdayText.setText(R.string.setting_baby_default);
            babyinfoBirthdayText.setTextColor(getResources().getColor(R.color.color_text_99));
        } else {
            // The birthday is held as a string of seconds. A positive value is formatted with a
            // date pattern. A value of zero or less shows the placeholder and returns early, so
            // Device keeps its earlier nickname, gender and birthday.
            long birthdayInt = StringUtils.str2long(birthday);
            if (birthdayInt > 0) {
                String birthdayText = TimeUtils.formatBySecond(birthdayInt, StringDecryptor.decrypt(""));
                babyinfoBirthdayText.setText(birthdayText);
                babyinfoBirthdayText.setTextColor(getResources().getColor(R.color.color_text_27));
            } else {
                babyinfoBirthdayText.setText(R.string.setting_baby_default);
                babyinfoBirthdayText.setTextColor(getResources().getColor(R.color.color_text_99));
                return;
            }
        }
        // Mirrors the profile into the Device settings, falling back to Device.getDefault() when
        // there is no current one. The two gender codes map to 2 and 3 and anything else to 1. The
        // nickname stored is the user's raw value, even when it equals the placeholder.
        Device setting = Device.getCurrent();
        if (setting == null) {
            setting = Device.getDefault();
        }
        setting.setNickname(nickname);
        if (StringDecryptor.decrypt("").equals(gender)) {
            setting.setGender(2);
        } else if (StringDecryptor.decrypt("").equals(gender)) {
            setting.setGender(3);
        } else {
            setting.setGender(1);
        }
        setting.setBirthday(StringUtils.str2long(birthday));
        Device.setCurrent(setting);

    }

    /**
     * Only the gender and birthday labels are reset, to the placeholder text in grey. The nickname
     * and avatar are not touched.
     */
    public final void resetBabyDefaults() {
        //生日为0时候置生日为 empty
        babyinfoBirthdayText.setText(R.string.setting_baby_default);
        babyinfoBirthdayText.setTextColor(getResources().getColor(R.color.color_text_99));

        //性别为空置性别 empty
        babyinfoGenderText.setText(R.string.setting_baby_default);
        babyinfoGenderText.setTextColor(getResources().getColor(R.color.color_text_99));
    }

    /**
     * 展示生日弹窗
     */
    public final void showBirthdayDialog() {
        // Collects the other fields from the views first, with a placeholder nickname turned into
        // an empty string. The gender label is turned into a code by genderToCode. The anonymous
        // listener runs later, so the values are captured in final locals.
        String nicknameDefault = getString(R.string.setting_baby_default);
        String nickname = babyinfoNicknameEt.getText().toString();
        if (TextUtils.isEmpty(nickname) || nicknameDefault.equals(nickname)) {
            nickname = "";
        }
        final String birthdayText = babyinfoBirthdayText.getText().toString();
        String genderText = babyinfoGenderText.getText().toString();
        final String gender = genderToCode(genderText);
        final String a = nickname;
        babyInfoDialog = new BabyInfoDialog(mActivity, StringDecryptor.decrypt(""),
                new BabyInfoDialog.DialogOnConfirmClickLister() {
                    @Override
                    public void onClick(String timeStamp) {
                        // The dialog hands back a timestamp that replaces only the birthday. The
                        // other fields go out as captured, and avatarUrl is read at confirm time.
                        if (babyInfoDialog != null) {
                            babyInfoDialog.dismiss();
                        }
                        showProgress();
                        submitBabyInfo(a, timeStamp, gender, StringDecryptor.decrypt(""), avatarUrl);
                    }
                });
        // Preloads the shown label so the dialog starts on the current date.
        babyInfoDialog.setBirthdayText(birthdayText);
        babyInfoDialog.show();
    }

    /**
     * 展示性别弹窗
     */
    public final void showGenderDialog() {
        // Unless the birthday label is empty or the placeholder, date2TimeStamp turns it back into
        // a timestamp with the same date pattern used for display. Otherwise it is sent as an
        // empty string.
        String nicknameDefault = getString(R.string.setting_baby_default);
        String nickname = babyinfoNicknameEt.getText().toString();
        if (TextUtils.isEmpty(nickname) || nicknameDefault.equals(nickname)) {
            nickname = "";
        }
        String birthdayText = babyinfoBirthdayText.getText().toString();
        if (!TextUtils.isEmpty(birthdayText) && !nicknameDefault.equals(birthdayText)) {
            birthdayText = TimeUtils.date2TimeStamp(birthdayText, StringDecryptor.decrypt(""));
        } else {
            birthdayText = "";
        }
        final String birthday = birthdayText;
        String gender = babyinfoGenderText.getText().toString();
        final String a = nickname;
        babyInfoDialog = new BabyInfoDialog(mActivity, StringDecryptor.decrypt(""),
                new BabyInfoDialog.DialogOnConfirmClickLister() {
                    @Override
                    public void onClick(String genderCode) {
                        // The dialog supplies the new gender code. The gender label text, not a
                        // code, is what setGender receives below.
                        if (babyInfoDialog != null) {
                            babyInfoDialog.dismiss();
                        }
                        showProgress();
                        submitBabyInfo(a, birthday, genderCode, StringDecryptor.decrypt(""), avatarUrl);
                    }
                });
        babyInfoDialog.setGender(gender);
        babyInfoDialog.show();
    }

    /**
     * Shows the overlay, the bar and the bar's parent view. hideProgress undoes exactly these
     * three, so each showProgress should be matched by one hideProgress.
     */
    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * The type argument is not passed to SubmitBabyInfoUtil. It is used only here, to choose the
     * error message and which local state to refresh once the server answers.
     */
    public final void submitBabyInfo(final String nickname, final String birthday,
                                     final String gender, final String type, final String avatar) {
        SubmitBabyInfoUtil.submitBabyInfo(this, nickname, birthday, gender, avatar, new SubmitBabyInfoUtil.SubmitResult() {
            @Override
            public void onFailed(ApiErrorMessage errorMessage) {
                hideProgress();
                // Starts from a default message, and each known type replaces it. One type uses
                // the upload_avatar_failure resource instead of a literal string.
                String error = StringDecryptor.decrypt("");
                if (StringDecryptor.decrypt("").equals(type)) {
                    error = StringDecryptor.decrypt("");
                } else if (StringDecryptor.decrypt("").equals(type)) {
                    error = StringDecryptor.decrypt("");
                } else if (StringDecryptor.decrypt("").equals(type)) {
                    error = StringDecryptor.decrypt("");
                } else if (StringDecryptor.decrypt("").equals(type)) {
                    error = getString(R.string.upload_avatar_failure);
                }
                ToastUtils.show(mActivity, error, Toast.LENGTH_LONG);
                // When leaving, the activity closes on failure as well, so a failed save does not
                // keep the user on this screen.
                if (finishOnExit) {
                    finish();
                }
            }

            @Override
            public void onSuccess(BabySuccess info) {
                hideProgress();
                // Posts BabyInfoUpdateEvent on the default EventBus for other subscribers. It then
                // stores the returned baby id on the cached user, creating a BabyInfo if there is
                // none, so later reads see the id.
                EventBus.getDefault().post(new BabyInfoUpdateEvent());
                String babyid = info.getBabyid();
                User user = User.getCurrent();
                if (user != null) {
                    BabyInfo baby = user.getBaby();
                    if (baby == null) {
                        baby = new BabyInfo();
                    }
                    baby.setBabyid(babyid);
                    user.setBaby(baby);
                }
                // Only one branch runs. The first sets only the Device nickname. The second
                // reformats and stores the birthday. The third maps the code to a label and to
                // Device gender 2, 3 or 1, as fillBabyInfo does. The fourth stores the avatar URL
                // on the cached baby and in avatarUrl, then reloads the image.
                if (StringDecryptor.decrypt("").equals(type)) {
                    Device setting = Device.getCurrent();
                    if (setting == null) {
                        setting = Device.getDefault();
                    }
                    setting.setNickname(nickname);
                    Device.setCurrent(setting);
                } else if (StringDecryptor.decrypt("").equals(type)) {
                    long birthdayInt = StringUtils.str2long(birthday);
                    String birthdayText = TimeUtils.formatBySecond(birthdayInt, StringDecryptor.decrypt(""));
                    babyinfoBirthdayText.setText(birthdayText);
                    babyinfoBirthdayText.setTextColor(getResources().getColor(R.color.color_text_27));
                    Device setting = Device.getCurrent();
                    if (setting == null) {
                        setting = Device.getDefault();
                    }
                    setting.setBirthday(birthdayInt);
                    Device.setCurrent(setting);
                } else if (StringDecryptor.decrypt("").equals(type)) {
                    String genderText = getResources().getString(R.string.setting_baby_default);
                    if (StringDecryptor.decrypt("").equals(gender)) {
                        genderText = StringDecryptor.decrypt("");
                    } else if (StringDecryptor.decrypt("").equals(gender)) {
                        genderText = StringDecryptor.decrypt("");
                    }
                    babyinfoGenderText.setText(genderText);
                    babyinfoGenderText.setTextColor(getResources().getColor(R.color.color_text_27));
                    Device setting = Device.getCurrent();
                    if (setting == null) {
                        setting = Device.getDefault();
                    }
                    if (StringDecryptor.decrypt("").equals(gender)) {
                        setting.setGender(2);
                    } else if (StringDecryptor.decrypt("").equals(gender)) {
                        setting.setGender(3);
                    } else {
                        setting.setGender(1);
                    }
                    Device.setCurrent(setting);
                } else if (StringDecryptor.decrypt("").equals(type)) {
                    if (User.getCurrent() != null && User.getCurrent().getBaby() != null) {
                        User.getCurrent().getBaby().setAvatar_url(avatar);
                    }
                    avatarUrl = avatar;
                    ImageDisplayer.displayImage(avatar, babyHeadIv);
                }
                // -1 equals Activity.RESULT_OK, so the caller sees success even when the activity
                // stays open.
                setResult(-1);
                if (finishOnExit) {
                    finish();
                }
            }
        });
    }

    /**
     * An empty or null label returns the initial code at once. Otherwise the label is matched by
     * contains, so a label with extra text around the gender word still matches. The first match
     * wins, and anything else gets the fallback code.
     */
    public final String genderToCode(String genderText) {
        String code = StringDecryptor.decrypt("");
        if (TextUtils.isEmpty(genderText)) {
            return code;
        }
        if (genderText.contains(StringDecryptor.decrypt(""))) {
            code = StringDecryptor.decrypt("");
        } else if (genderText.contains(StringDecryptor.decrypt(""))) {
            code = StringDecryptor.decrypt("");
        } else {
            code = StringDecryptor.decrypt("");
        }

        return code;
    }

    /**
     * Only the nickname is compared with User.getCurrent().getNickname(); fillBabyInfo reads
     * getNewNickName instead. If they are equal, nothing is sent, and the activity just finishes
     * when leaving. With no current user, a submit is always made.
     */
    public final void saveBabyInfoOnExit() {
        String nicknameDefault = getString(R.string.setting_baby_default);
        String nickname = babyinfoNicknameEt.getText().toString();
        if (TextUtils.isEmpty(nickname) || nicknameDefault.equals(nickname)) {
            nickname = "";
        }
        if (User.getCurrent() != null && nickname.equals(User.getCurrent().getNickname())) {
            if (finishOnExit) {
                finish();
            }
            return;
        }

        // Birthday and gender are re-read so the submit carries the whole profile, not only the
        // nickname. This method also runs before the gender and birthday dialogs open, so an
        // edited nickname is saved before the dialog's own submit.
        String birthdayText = babyinfoBirthdayText.getText().toString();
        if (!TextUtils.isEmpty(birthdayText) && !nicknameDefault.equals(birthdayText)) {
            birthdayText = TimeUtils.date2TimeStamp(birthdayText, StringDecryptor.decrypt(""));
        } else {
            birthdayText = "";
        }
        String genderText = babyinfoGenderText.getText().toString();
        String gender = genderToCode(genderText);

        showProgress();
        submitBabyInfo(nickname, birthdayText, gender, StringDecryptor.decrypt(""), avatarUrl);
    }

    /**
     * Sends the cropped file as a single multipart part, using the file's own name. The progress
     * overlay stays up between upload and submit, because only the submit callbacks or an upload
     * failure hide it.
     */
    public final void uploadAvatar(final File file) {

        showProgress();
        RequestBody requestFile = RequestBody.create(MediaType.parse(StringDecryptor.decrypt("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(StringDecryptor.decrypt(""), file.getName(), requestFile);
        RetrofitAdapter.getInstance().create(FileAPI.class).uploadFile(body).enqueue(new BaseApiListener<UploadInfo>() {
            @Override
            public void onApiSuccess(UploadInfo info) {
                Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + info.getUrl());
                // After the upload, the other fields are re-read from the views. They are
                // submitted together with the URL the server returned, using the avatar-related
                // type.
                String nicknameDefault = getString(R.string.setting_baby_default);
                String nickname = babyinfoNicknameEt.getText().toString();
                if (TextUtils.isEmpty(nickname) || nicknameDefault.equals(nickname)) {
                    nickname = "";
                }
                String birthday = babyinfoBirthdayText.getText().toString();
                if (!TextUtils.isEmpty(birthday) && !nicknameDefault.equals(birthday)) {
                    birthday = TimeUtils.date2TimeStamp(birthday, StringDecryptor.decrypt(""));
                } else {
                    birthday = "";
                }
                String gander = babyinfoGenderText.getText().toString();
                final String a = nickname;
                final String b = birthday;
                final String c = genderToCode(gander);
                submitBabyInfo(a, b, c, StringDecryptor.decrypt(""), info.getUrl());
            }

            @Override
            public void onApiFailure(ApiErrorMessage e) {
                hideProgress();
                ToastUtils.show(mActivity,
                        getString(R.string.upload_avatar_failure), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Reverses showProgress, hiding all three views.
     */
    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initView and initData touch them. The picker launcher is
        // registered here, during creation, as the ActivityResult API requires before the activity
        // starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_babyinfo);
        ButterKnife.bind(this);
        initView();
        initData();
        pickPictureLauncher = registerForActivityResult(new PickPicture(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                // A null uri means the pick was cancelled, and nothing happens.
                if (uri != null) {
                    try {
                        // The crop runs at a 1:1 ratio, is capped at 1080 by 1080 pixels, hides
                        // the bottom controls and uses a white status bar. It writes into the
                        // app's storage directory, and its result returns through
                        // onActivityResult.
                        UCrop.Options options = new UCrop.Options();
                        options.setHideBottomControls(true);
                        options.setStatusBarColor(Color.WHITE);
                        options.withMaxResultSize(1080, 1080);
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        String imagePath = "";
                        // Queries a single named column and keeps the value from the last row
                        // returned.
                        while (cursor.moveToNext()) {
                            imagePath = cursor.getString(cursor.getColumnIndexOrThrow(
                                    new String[]{StringDecryptor.decrypt("")}[0])
                            );
                        }
                        cursor.close();
                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + imagePath);
                        // Only paths ending in one of three suffixes go to the crop. Any other
                        // path shows not_support_format, and any exception in this block shows
                        // upload_avatar_failure.
                        if (imagePath.endsWith(StringDecryptor.decrypt(""))
                                || imagePath.endsWith(StringDecryptor.decrypt(""))
                                || imagePath.endsWith(StringDecryptor.decrypt(""))) {
                            UCrop.of(Uri.fromFile(new File(imagePath)), Uri.fromFile(new File(StorageUtils.getFileDirectory(mActivity, StringDecryptor.decrypt(""))
                                    + File.separator + StringDecryptor.decrypt(""))))
                                    .withAspectRatio(1, 1)
                                    .withOptions(options)
                                    .start(mActivity);
                        } else {
                            hideProgress();
                            ToastUtils.show(mActivity,
                                    getString(R.string.not_support_format), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        hideProgress();
                        ToastUtils.show(mActivity,
                                getString(R.string.upload_avatar_failure), Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    public final void initData() {
        fillBabyInfo(User.getCurrent());
    }

    public final void initView() {
        ImmersionBar.with(this).reset().titleBar(R.id.baby_info_head_ly).statusBarDarkFont(false).flymeOSStatusBarFontColor(R.color.white).navigationBarColor(R.color.white).init();
        // onTextChanged snapshots the whole text. afterTextChanged then cuts it with
        // Utility.getLimitSubstring at a limit of 16. If the cut text differs, it is written back
        // with the cursor at its end.
        babyinfoNicknameEt.addTextChangedListener(new TextWatcher() {
            public String selected;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selected = babyinfoNicknameEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String typed = Utility.getLimitSubstring(selected, 16);
                if (!TextUtils.isEmpty(typed) && !typed.equals(selected)) {
                    babyinfoNicknameEt.setText(typed);
                    babyinfoNicknameEt.setSelection(typed.length());
                }
            }
        });
        babyinfoNicknameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop returns the output Uri. Its path becomes the file to upload. Other
        // non-error results, such as a cancelled crop, are ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri cropUri = UCrop.getOutput(data);
            File file = new File(cropUri.getPath());
            uploadAvatar(file);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error is logged, the overlay is hidden and crop_error is shown.
            final Throwable cropError = UCrop.getError(data);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cropError.toString());
            hideProgress();
            ToastUtils.show(mActivity, getString(R.string.crop_error), Toast.LENGTH_LONG);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling. The activity finishes later, from
        // saveBabyInfoOnExit or its submit callback, once the nickname has been saved or found
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishOnExit = true;
            saveBabyInfoOnExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.baby_head_iv, R.id.topbar_left_action_image, R.id.babyinfo_gander_layout, R.id.babyinfo_nickname_layout, R.id.babyinfo_birthday_layout})
    public void onViewClicked(View v) {
        // Each clicked view is disabled for one second against double taps. The gender and
        // birthday rows first drop focus and hide the keyboard, then save any nickname edit before
        // opening their dialog. The top-bar arrow clears the deeplink back flag and then leaves
        // the same way the back key does.
        Utility.disableFor1Second(v);
        switch (v.getId()) {
            case R.id.baby_head_iv:
                requestAvatarPermission();
                break;
            case R.id.babyinfo_gander_layout:
                babyinfoNicknameEt.clearFocus();
                KeyboardUtils.hideSoftInput(v);
                saveBabyInfoOnExit();
                showGenderDialog();
                break;
            case R.id.babyinfo_birthday_layout:
                babyinfoNicknameEt.clearFocus();
                KeyboardUtils.hideSoftInput(v);
                saveBabyInfoOnExit();
                showBirthdayDialog();
                break;
            case R.id.topbar_left_action_image:
                this.setBackByDeeplink(false);
                finishOnExit = true;
                saveBabyInfoOnExit();
                break;
            default:
                break;
        }
    }

    // Permission callback: opens the picture picker once access is granted
    public Unit launchPicker(Boolean pair, Boolean action) {
        // Only the first Boolean is checked, and the second is ignored. Returning null satisfies
        // the Kotlin Unit return type of the callback.
        if (pair) {
            pickPictureLauncher.launch(StringDecryptor.decrypt(""));
        }
        return null;
    }

    /**
     * Works the same as launchPicker. It is the callback used on releases older than API 33.
     */
    public Unit launchPickerOnResult(Boolean pair, Boolean action) {
        if (pair) {
            pickPictureLauncher.launch(StringDecryptor.decrypt(""));
        }
        return null;
    }
}
