/*
 * Lets the user pick one video, shows a preview of it, takes a title of up to 30 characters and,
 * on submit, runs an upload chain behind a progress dialog. The picker result fills videoUri and
 * videoPath, and submitVideo needs videoPath to be set before it does anything. Submitting fetches
 * or reuses an upload token, then dispatchUpload branches on currentState. In the idle state,
 * uploadCover decodes a bitmap from the video URI and writes it to a file, compressVideo shrinks
 * that file on an IO thread, and uploadVideo receives the result. Any failure, a stop of the
 * activity or a dismissal of the dialog goes through onUploadFinished or dialogDismiss, which
 * reset currentState to idle.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.FileAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.UpLoadTokenInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.BitmapUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.MyGlideEngine;
import com.lorvevia.magictalk.util.StorageUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.UiUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.fileup.filter.VideoSizeFilter;
import com.lorvevia.magictalk.view.dialog.FileUploadProgressDialogFragment;
import com.lorvevia.magictalk.view.navigation.AbsNavigationBar;
import com.lorvevia.magictalk.view.navigation.NavigationBar;
import com.lorvevia.magictalk.view.placeholder.PlaceholderView;
import com.zhihu.matisse.MimeType;

import app.StringDecryptor;
import com.blankj.utilcode.util.FileUtils;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MyVideoUpLoadActivity extends UIBaseActivity implements TextWatcher, FileUploadProgressDialogFragment.DismissListener {
    public final static String sharedKey = StringDecryptor.decrypt("");
    public final String logTag = MyVideoUpLoadActivity.class.getSimpleName();
    /**
     * The two state codes (0x1a = 26 and 0x1b = 27) are compared only in the switch statements of
     * dispatchUpload and uploadVideo. Any other value makes those switches do nothing.
     */
    public final int stateIdle = 0x1a;
    public final int stateRetry = 0x1b;
    /**
     * Starts idle, so the first dispatch goes through the cover step. onUploadFinished and
     * dialogDismiss set it back to idle.
     */
    public int currentState = stateIdle;

    /**
     * videoUri and videoPath are set together from the picker result. The URI feeds the preview
     * and the cover decode, and the path gates submitVideo.
     */
    public Uri videoUri = null;
    public File uploadFile;
    public String videoPath = null;
    public UiUtils uiUtils = null;
    public RelativeLayout container;
    public ImageView previewImage;
    public TextView maxCountText;
    public EditText titleInput;
    public TextView rightActionText;
    /**
     * Cached after the first successful token request, so later submits on this screen skip the
     * network call in startUpload.
     */
    public String uploadToken = null;

    public PlaceholderView loadingView;

    public FileUploadProgressDialogFragment progressDialog;

    /**
     * Set true when an upload run ends through onUploadFinished or dialogDismiss, and when the
     * activity is destroyed.
     */
    public boolean dismissed = false;

    public static void start(Context context) {
        // The network check runs before the intent is built, so on a network error only a toast
        // appears and the screen never opens.
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Intent intent = new Intent(context,MyVideoUpLoadActivity.class);
        context.startActivity(intent);
    }
    //##################################################pick a video###########################################

    public final void openVideoPicker() {
        // Shows only videos, with a size filter of 300 * 1024 * 1024 = 314,572,800 bytes and a
        // single selection. Request code 25 must match the check in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .addFilter(new VideoSizeFilter(300 * 1024 * 1024))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(25);
    }

    //############################################main application logic#######################################
    public final void fetchUploadToken() {
        final User user = User.getCurrent();
        FileAPI api = RetrofitAdapter.getInstance().create(FileAPI.class);
        // The current user's uid is read directly, so a current user must exist before a submit
        // reaches this point.
        api.getFileUpToken(user.getUid()).enqueue(new BaseApiListener<UpLoadTokenInfo>() {
            @Override
            public void onApiSuccess(UpLoadTokenInfo response) {
                // A null response or an empty token counts as a failure. The error toast is shown,
                // the dialog is closed and the state is reset instead of continuing.
                if ((response == null || TextUtils.isEmpty(response.getToken()))) {
                    Log.e(logTag, StringDecryptor.decrypt(""));
                    onUploadFinished(true);
                } else {
                    // The token is stored before dispatching, so a later submit reuses it through
                    // startUpload.
                    uploadToken = response.getToken();
                    dispatchUpload(uploadToken);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                onUploadFinished(true);
                Log.e(logTag, StringDecryptor.decrypt("") + error);
            }
        });
    }

    public final void startUpload() {
        // The token is fetched lazily. Only the first submit, or one after an empty token, goes to
        // the server.
        if (TextUtils.isEmpty(uploadToken)) {
            fetchUploadToken();
        } else {
            dispatchUpload(uploadToken);
        }
    }

    public final void submitVideo() {
        // These guards return before the dialog is shown: no selected video, a false user status,
        // or a network error. Only the network case tells the user through a toast.
        if (TextUtils.isEmpty(videoPath))
            return;
        if (!Utility.getUserStatus()) return;
        if (Utility.isNetWorkError(MyVideoUpLoadActivity.this)) {
            ToastUtils.showShort(R.string.net_work_share_button_error_title);
            return;
        }

        // The dialog fragment is created once and reused on every submit. The listener routes a
        // user dismissal to dialogDismiss, which resets the state.
        if (progressDialog == null) {
            progressDialog = new FileUploadProgressDialogFragment();
            progressDialog.setDismissListener(this);
        }
        // If the fragment is still attached from an earlier run, it is removed synchronously with
        // commitNow. Otherwise show() would try to add the same fragment again. Its progress is
        // also reset to 0.
        if (progressDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(progressDialog).commitNow();
            progressDialog.initProgress(0);
        }
        progressDialog.show(getSupportFragmentManager(), FileUploadProgressDialogFragment.class.getSimpleName());
        startUpload();
    }

    public final void dispatchUpload(String token) {
        // Idle starts the full chain with the cover step. Retry goes straight to uploadVideo with
        // the originally picked videoPath, skipping the cover and compression steps.
        switch (currentState) {
            case stateIdle:
                uploadCover(token);
                break;
            case stateRetry:
                uploadVideo(videoPath, token);
                break;
        }
    }

    public final void onUploadFinished(boolean showUplodError) {
        //reset retry state
        currentState = stateIdle;
        dismissed = true;
        // Failure paths pass true. onStop passes false, so leaving the screen closes the dialog
        // without an error toast.
        if (showUplodError)
            ToastUtils.showShort(getString(R.string.file_up_load_error));
        dismissProgressDialog();
    }

    public final void uploadVideo(String videoPath, String token) {
        // Returns at once when the user status check fails. Otherwise it only logs a message that
        // depends on currentState.
        if (!Utility.getUserStatus()) return;
        User.getCurrent();
        switch (currentState) {
            case stateIdle: {
                Log.e(logTag, StringDecryptor.decrypt(""));
            }
            break;
            case stateRetry: {
                Log.e(logTag, StringDecryptor.decrypt(""));
            }
            break;
        }
    }

    public final void uploadCover(final String token) {
        // The same user status check as submitVideo is repeated here, because this step can also
        // be reached from dispatchUpload after the token request completes.
        if (!Utility.getUserStatus()) return;
        Log.e(logTag, StringDecryptor.decrypt(""));
        // Glide decodes a frame of the picked video into a Bitmap using RGB_565. That format takes
        // 2 bytes per pixel instead of 4, so a 1080x1920 frame needs about 4 MB rather than 8 MB.
        // The target's callback runs on the main thread.
        Glide.with(this).asBitmap().load(videoUri).format(DecodeFormat.PREFER_RGB_565).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The bitmap is written into an app storage directory. A null file ends the run
                // with the error toast.
                File fileBitmap = BitmapUtil.bitmap2File(resource, StorageUtils.getFileDirectory(MyVideoUpLoadActivity.this, StringDecryptor.decrypt("")));

                if (fileBitmap != null) {
                    compressVideo(fileBitmap, token);
                } else {
                    Log.e(logTag, StringDecryptor.decrypt(""));
                    onUploadFinished(true);
                }
            }
        });

    }

    /**
     * Compresses the cover image file and continues with the upload.
     *
     * @param videoFile cover image file taken from the video.
     * @param token     upload token.
     */
    public final void compressVideo(final File videoFile, final String token) {
        Log.e(logTag, StringDecryptor.decrypt(""));
        // The cover file is wrapped in an Observable so that Luban compression runs on an IO
        // thread, while the result is delivered back on the main thread, where views and the
        // dialog can be touched.
        Observable.just(videoFile)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(@NonNull File videoFile) throws Exception {
                        Log.e(logTag, StringDecryptor.decrypt("") + Thread.currentThread().getName());
                        // Luban writes its output next to the input file and returns a list, of
                        // which the first entry is taken. ignoreBy(10) leaves files of 10 KB or
                        // less uncompressed, so the returned file can be the input itself.
                        return top.zibin.luban.Luban.with(MyVideoUpLoadActivity.this)
                                .setTargetDir(videoFile.getParentFile().getAbsolutePath())
                                .load(videoFile)
                                .ignoreBy(10)
                                .setFocusAlpha(false)
                                .get().get(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Log.e(logTag, StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onNext(@NonNull File file) {
                        // Compression can finish after the user has left the screen. In that case
                        // the result is dropped instead of starting the next step or showing a
                        // toast.
                        if (isFinished() || isFinishing()) {
                            return;
                        }
                        Log.e(logTag, StringDecryptor.decrypt("") + Thread.currentThread().getName());
                        Log.e(logTag, StringDecryptor.decrypt(""));
                        if (file != null && file.exists()) {
                            Log.e(logTag, StringDecryptor.decrypt("") + videoFile.getAbsolutePath() + StringDecryptor.decrypt("") + videoFile.length());
                            Log.e(logTag, StringDecryptor.decrypt("") + file.getAbsolutePath() + StringDecryptor.decrypt("") + file.length());
                            // The original cover is deleted only when compression produced a
                            // different path. If Luban returned the same file, for example a cover
                            // under 10 KB, deleting it would remove the file about to be passed to
                            // uploadVideo.
                            if (!TextUtils.isEmpty(videoFile.getAbsolutePath()) &&
                                    !videoFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                                FileUtils.delete(videoFile);
                            }
                            // The compressed file is kept in a field and its path is handed to the
                            // next step together with the same token.
                            uploadFile = file;
                            uploadVideo(uploadFile.getAbsolutePath(), token);
                        } else {
                            Log.e(logTag, StringDecryptor.decrypt(""));
                            onUploadFinished(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The same finishing guard as onNext applies here, so a failure after the
                        // user has left shows no toast.
                        if (isFinished() || isFinishing()) {
                            return;
                        }
                        Log.e(logTag, StringDecryptor.decrypt("") + e.getMessage());
                        onUploadFinished(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //##########################################view operation################################

    public final void initTopBar() {
        // The right action first requires a title that is not blank after trim. It then disables
        // itself for 2 seconds, so that repeated taps do not start overlapping submits.
        AbsNavigationBar topBar = new NavigationBar.Builder(App.getInstance().getApplicationContext(), R.layout.top_bar, container)
                .setText(R.id.topbar_title, getString(R.string.my_video_selected_video_title))
                .setText(R.id.topbar_right_action_text, getString(R.string.my_video_selected_title))
                .setTextColor(R.id.topbar_title, getResources().getColor(R.color.pink_7b))
                .setTextColor(R.id.topbar_right_action_text, getResources().getColor(R.color.pink_7b))
                .setOnClickListener(R.id.topbar_left_action_image, v -> {
                    MyVideoUpLoadActivity.this.finish();
                })
                .setOnClickListener(R.id.topbar_right_action_text, v -> {
                    if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.file_up_load_title_error));
                        return;
                    }
                    Utility.disableFor2Seconds(rightActionText);
                    submitVideo();
                })
                .create();
        ImageView back = (ImageView) topBar.findViewById(R.id.topbar_left_action_image);
        back.setImageResource(R.drawable.pink_finish_icon);
        rightActionText = (TextView) topBar.findViewById(R.id.topbar_right_action_text);
        // Starts dimmed at 0.5 because the title starts empty. onTextChanged switches it between
        // 0.5 and 1.0.
        rightActionText.setAlpha(0.5f);
    }

    public final void initView() {
        // The form is built in code under the container. The preview gets the id pre_img so that
        // the title block can be placed BELOW it.
        uiUtils = UiUtils.getInstance(MyVideoUpLoadActivity.this);
        container = (RelativeLayout) this.findViewById(R.id.container);

        // The top bar is inflated into the container, which was looked up just above. This order
        // means the container field is already set when the builder receives it.
        initTopBar();

        loadingView = findViewById(R.id.loading_view);
        loadingView.show(4);

        /*
         * preview image container
         */
        previewImage = new ImageView(this);
        previewImage.setId(R.id.pre_img);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImage.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, uiUtils.convertVerValue(608));
        relativeParams.addRule(RelativeLayout.BELOW, R.id.title_top_bar);
        previewImage.setLayoutParams(relativeParams);
        container.addView(previewImage);

        /*
         * Add vertical linear layout to hold title text view and title input text.
         */
        LinearLayout verticalLinearLayout = new LinearLayout(this);
        verticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
        relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, R.id.pre_img);
        // The title block sits 32 scaled units under the preview.
        relativeParams.topMargin = uiUtils.convertVerValue(32);
        verticalLinearLayout.setLayoutParams(relativeParams);
        container.addView(verticalLinearLayout);

        /*
         * Add video input title text view.
         */
        TextView titleText = new TextView(this);
        titleText.setText(getString(R.string.video_upload_title));
        titleText.setTextSize(uiUtils.convertVerSpValue(50));
        titleText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = uiUtils.convertVerValue(40);
        titleText.setLayoutParams(linearParams);
        verticalLinearLayout.addView(titleText);

        /*
         * Add title input.
         */
        titleInput = new EditText(this);
        // LengthFilter(30) caps the title at 30 characters, so the counter shown by onTextChanged
        // never exceeds 30.
        InputFilter[] editFilters = new InputFilter[1];
        editFilters[0] = new InputFilter.LengthFilter(30);
        titleInput.setFilters(editFilters);
        titleInput.setHint(getString(R.string.video_upload_hint));
        titleInput.setSingleLine();
        titleInput.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        titleInput.setTextSize(uiUtils.convertVerSpValue(44));
        titleInput.setHintTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        titleInput.setBackgroundColor(Color.TRANSPARENT);
        linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = uiUtils.convertVerValue(40);
        linearParams.rightMargin = uiUtils.convertVerValue(40);
        titleInput.setLayoutParams(linearParams);
        verticalLinearLayout.addView(titleInput);

        /*
         * Add relative layout to hold maxCountText and separate line view.
         */
        RelativeLayout relativeLayout = new RelativeLayout(this);
        linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, uiUtils.convertVerValue(80));
        // The negative top margin pulls the counter row up by 10 scaled units, closer to the input
        // above it.
        linearParams.topMargin = -uiUtils.convertVerValue(10);
        relativeLayout.setLayoutParams(linearParams);
        verticalLinearLayout.addView(relativeLayout);

        /*
         * Add max limit number.
         */
        maxCountText = new TextView(this);
        maxCountText.setText(String.format(getString(R.string.video_upload_max_count_title), StringDecryptor.decrypt("")));
        maxCountText.setTextSize(uiUtils.convertVerSpValue(42));
        maxCountText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.rightMargin = uiUtils.convertVerValue(40);
        // The counter is right-aligned and vertically centred inside the 80-unit row, while the
        // 3-unit line sits at the row's bottom edge.
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        maxCountText.setLayoutParams(relativeParams);
        relativeLayout.addView(maxCountText);

        /*
         * Add separate view.
         */
        ImageView lineImage = new ImageView(this);
        lineImage.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
        relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, uiUtils.convertVerValue(3));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineImage.setLayoutParams(relativeParams);
        relativeLayout.addView(lineImage);

        // The listener is added only after all views exist, because onTextChanged writes to
        // maxCountText and rightActionText.
        titleInput.addTextChangedListener(this);
    }

    public final void loadPreview(Uri uri) {
        Glide.with(this).load(uri).into(previewImage);
    }

    public final void dismissProgressDialog() {
        // Any exception from resetting or dismissing the dialog is swallowed, so teardown paths
        // such as onStop and failure callbacks keep going.
        try {
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.initProgress(0);
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            //ignore exception
        }
    }

    //##################################################lifecycle###############################################

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Code 25 matches openVideoPicker. An OK result with no URI or no path finishes the
            // screen, as does a cancel, because the screen needs a video to do anything. Any
            // exception in handling the result is ignored.
            if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
                List<Uri> uris = Matisse.obtainResult(data);
                List<String> paths = Matisse.obtainPathResult(data);
                if (uris == null || uris.size() == 0 || paths == null || paths.size() == 0) {
                    finish();
                    return;
                }
                videoUri = uris.get(0);
                videoPath = paths.get(0);
                loadPreview(videoUri);
            } else if (requestCode == 25 && resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_upload_layout);
        // Sets a dark status bar font through ImmersionBar before the views are built.
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(true).init();
        // The views are built before the picker opens, so previewImage already exists when the
        // picker result arrives and loadPreview runs.
        initView();
        openVideoPicker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no return after finish(), so the dialog cleanup below still runs even while the
        // activity is finishing.
        if (Utility.isNetWorkError(MyVideoUpLoadActivity.this))
            finish();
        // An attached progress dialog is removed synchronously on resume, with its progress set
        // back to 0.
        if (progressDialog != null && progressDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(progressDialog).commitNow();
            progressDialog.initProgress(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the screen ends any run quietly: the state goes back to idle and the dialog is
        // closed without a toast.
        onUploadFinished(false);
    }

    //##########################################edit text##########################################
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from titleInput rather than from s. For example, typing "abc" gives a
        // count of 3 and raises the right action to full opacity, while clearing the field dims it
        // back to 0.5.
        String text = titleInput.getText().toString();
        int count_int = text.length();
        maxCountText.setText(String.format(getString(R.string.video_upload_max_count_title), "" + count_int));

        if (TextUtils.isEmpty(text)) {
            rightActionText.setAlpha(0.5f);
        } else {
            rightActionText.setAlpha(1.0f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //#####################################processing dialog listener###########################
    @Override
    public void dialogDismiss() {
        // A dismissal of the progress dialog by the user resets the state to idle, so the next
        // submit starts from the cover step.
        currentState = stateIdle;
        dismissed = true;
    }
}
