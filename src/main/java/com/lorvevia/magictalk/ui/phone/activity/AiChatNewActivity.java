/*
 * Hosts a character chat screen: after a network check and a chat config request, it loads a list
 * of characters and shows them both as a scaled horizontal gallery and as a pager of one chat
 * fragment per character. Both the gallery and the pager use a virtual length of 200 times the
 * character count. A real index is taken as the virtual position modulo the count, so the views
 * appear to loop. The pager is the single source of truth for the selection: its page listener
 * updates the shared fields, moves the gallery, marks the chosen item and stores it as the last
 * character. A grid panel that slides in over the screen lets the user jump to any character.
 * Posted events adjust the bar colour, the VIP icon and the swipe lock.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatNewCharacterAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatNewLoopPagerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.AiNewSelectCharacterAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.lm.GalleryLayoutManager;
import com.lorvevia.magictalk.ui.phone.fragment.AiChatNewFragment;
import com.lorvevia.magictalk.util.AESUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.MyNoTouchView;
import com.lorvevia.magictalk.view.NoScrollViewPager;
import com.lorvevia.magictalk.view.RoundRectView;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.lorvevia.magictalk.view.dialog.VipRightsDialog;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.audio.model.FlagHolder;
import app.audio.model.TagHolder;
import app.audio.model.TextState;
import app.audio.model.TitleHolder;
import app.ui.gallery.ScaleTransformer;
import app.ui.gallery.listener.AnimationEndListener;
import app.ui.gallery.listener.ClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The character selection state is split over several int fields. All of them are first set in
 * setupCharacterGallery and then changed only through the pager's onPageSelected, so they stay
 * consistent with each other.
 */
public class AiChatNewActivity extends UIBaseActivity {

    @BindView(R.id.rl_ai_new_top)
    public RelativeLayout rlTop;
    @BindView(R.id.rl_select_character)
    public RelativeLayout rlSelectCharacter;
    @BindView(R.id.ll_ainew_select_character)
    public LinearLayout llselectCharacter;
    @BindView(R.id.rrv_ainew_select_character_bg)
    public RoundRectView roundRectView;
    @BindView(R.id.view_select_top)
    public View selectTopView;
    @BindView(R.id.ll_ainew_select_character_close)
    public LinearLayout llselectCharacterClose;
    @BindView(R.id.notouch_ainew_top)
    public MyNoTouchView sbvAiNewTop;
    @BindView(R.id.rv_ai_new_character)
    public RecyclerView rvCharacter;
    @BindView(R.id.vp_ai_chat_new_loop)
    public NoScrollViewPager vpAiChatNewLoop;
    @BindView(R.id.rv_ainew_select_character)
    public RecyclerView rvSelectCharacter;
    @BindView(R.id.loading_progress)
    public View loadingView;
    @BindView(R.id.iv_ainew_back)
    public ImageView ivBack;
    @BindView(R.id.iv_ainew_vip)
    public ImageView ivVip;

    @BindView(R.id.net_error_ly)
    public View netLay;
    @BindView(R.id.img_network_error_default)
    public ImageView networkErrorImgView;
    @BindView(R.id.network_error_title)
    public TextView networkErrorTxtView;

    /**
     * Created in setupCharacterGallery. Its scroll is kept disabled except while a selection
     * change is being animated, so the user cannot drag the gallery directly.
     */
    public GalleryLayoutManager galleryLayoutManager;

    /**
     * Owned by this activity and filled in place by fetchCartoons. The adapters share it, so its
     * contents are replaced with clear and addAll rather than by reassigning the field.
     */
    public List<ChatCartoonsModel> characterList;
    public AiChatNewCharacterAdapter characterAdapter;
    public AiNewSelectCharacterAdapter selectCharacterAdapter;
    public AiChatNewLoopPagerAdapter loopPagerAdapter;
    /**
     * Set from FlagHolder events. While true, the pager cannot be swiped and the VIP and character
     * panel clicks do nothing.
     */
    public boolean isScrollLocked = false;
    /**
     * Mirrors the visibility of the loading view and is written only by showLoadingView. It blocks
     * the VIP and panel clicks while a request is in flight.
     */
    public boolean isLoading;
    public ChatCartoonsModel selectedCharacter;

    public int characterCount; // 数据的总数量
    public int loopItemCount; // 无限循环的总数量
    public int basePosition; // 基准位置
    public int characterIndex; // 选中item index
    public int currentIndex; // 当前页的index
    public int loopPosition; // 滑动唯一值

    /**
     * Intent extra key whose value, an integer id given as a string, picks the starting character.
     */
    public static final String characterIdExtraKey = StringDecryptor.decrypt("");
    public Vibrator vibrator;

    /**
     * Read once in initView and matched against the ids in findSelectedCharacterIndex. It is null
     * when the intent carries no such extra.
     */
    public String selectedCharacterId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat_new);
        // Binding must happen before initView, because initView and everything after it touch the
        // bound views.
        ButterKnife.bind(this);
        // The speech engine environment is prepared with the application context before any chat
        // fragment can be created by the pager.
        SpeechEngineGenerator.PrepareEnvironment(this.getApplicationContext(), this.getApplication());
        initView();

        // 初始化背景色
        immersionBar(null);
        initData();
    }

    /**
     * Puts the screen in its idle state, with no error, no loading view and the panel hidden. It
     * also reads the start id and the vibrator.
     */
    public final void initView() {
        selectedCharacterId = getIntent().getStringExtra(characterIdExtraKey);
        // 错误布局相关
        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // 初始化
        llselectCharacter.setVisibility(View.GONE);
        characterList = new ArrayList<>();
        // The null argument makes updateVipState fall back to User.getCurrent().
        updateVipState(User.getCurrent());
        // 取得震动器
        vibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));
    }

    // 发起网络请求
    public final void initData() {
        // Without a network connection the config request is never made, and the screen is left
        // showing the error layout.
        if (Utility.isNetWorkError(this)) {
            this.showNetworkError();
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }

        this.showLoadingView(true);
        requestChatConfig();
    }

    /**
     * The config callback may arrive off the main thread, so the failure branch posts its UI work
     * through runOnUiThread.
     */
    public final void requestChatConfig() {
        ChatConfigManager.getThreadInstance().requestConfig(new ChatConfigManager.ChatConfigListener() {
            @Override
            public void onConfigListener(AESUtil.PayLoadModel model) {
                // A missing model or an empty key counts as a failed config, and the characters
                // are not loaded.
                if (model == null || TextUtils.isEmpty(model.key)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView(false);
                            showNetworkError();
                        }
                    });
                    return;
                }
                // Called straight from the callback thread. The Retrofit enqueue inside
                // fetchCartoons does not require the main thread.
                loadCharacters();
            }
        });
    }

    public final void loadCharacters() {
        fetchCartoons();
    }

    public final void fetchCartoons() {
        RetrofitAdapter.getInstance().create(ChatApi.class)
                .getChatCartoons(1, 20).enqueue(new BaseApiListener<List<ChatCartoonsModel>>() {
            @Override
            public void onApiSuccess(List<ChatCartoonsModel> data) {
                // The list is swapped and the views are built on the main thread, because
                // setupCharacterGallery touches RecyclerView and ViewPager.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView(false);
                        // With an empty result the gallery is never built and selectedCharacter
                        // stays null. The null guards in the click handlers then keep those
                        // handlers from doing anything.
                        if (data == null || data.size() == 0) {
                            ToastUtils.showShort(StringDecryptor.decrypt(""));
                            return;
                        }
                        characterList.clear();
                        characterList.addAll(data);
                        setupCharacterGallery();
                    }
                });
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // showLoadingView and showNetworkError switch to the main thread themselves, so
                // this callback can call them from any thread.
                showLoadingView(false);
                showNetworkError();
            }
        });
    }

    /**
     * Must run before setupLoopPager and setupSelectGrid, since it sets characterCount,
     * loopPosition, currentIndex and selectedCharacter, which both of those read.
     */
    public final void setupCharacterGallery() {
        galleryLayoutManager = new GalleryLayoutManager(mActivity);
        galleryLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        characterCount = characterList.size();
        // Example: 7 characters give 1400 virtual positions.
        loopItemCount = characterCount * 200; // 无限循环

        // loopItemCount is always a multiple of characterCount, so half of it, which is
        // characterCount times 100, leaves offset at 0. basePosition modulo the count is then 0.
        // For 7 characters, basePosition is 700.
        int offset = (loopItemCount / 2) % characterList.size(); // 不能被整除
        basePosition = loopItemCount / 2 - offset; // 基准位置
        int selectedIndex = findSelectedCharacterIndex();
        for (int i = 0; i < characterList.size(); i++) {
            // Every item's selected marker is overwritten with one shared value. This happens
            // after findSelectedCharacterIndex has read the markers that came from the server. The
            // current item is given its own marker again once currentIndex is known.
            characterList.get(i).setSelected(StringDecryptor.decrypt(""));
        }
        // Adding the chosen index keeps the invariant that basePosition modulo characterCount
        // equals selectedIndex. For example, 700 + 3 = 703, and 703 % 7 = 3.
        basePosition = basePosition + selectedIndex;

        galleryLayoutManager.attach(rvCharacter, basePosition);
        galleryLayoutManager.setItemTransformer(new ScaleTransformer());
        // Dragging is turned off from the start. Only updateCharacterSelection turns it on, for a
        // programmatic scroll.
        galleryLayoutManager.setScrollEnabled(false);

        characterAdapter = new AiChatNewCharacterAdapter(mActivity, loopItemCount);
        characterAdapter.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(int position, View view) {
                animateShowSelectPanel();
            }
        });

        // Once a programmatic smooth scroll settles, the gallery is locked again, so taps and
        // drags cannot move it away from the pager's page.
        rvCharacter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof GalleryLayoutManager) {
                    ((GalleryLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rvCharacter.setAdapter(characterAdapter);

        // Same index as selectedIndex, because of the invariant set up above. The gallery, the
        // pager and the grid all start on this character.
        currentIndex = basePosition % characterList.size();
        characterIndex = currentIndex;
        loopPosition = basePosition;
        // Marks the starting character after the reset loop. setDataList then pushes the marks to
        // the gallery adapter.
        characterList.get(currentIndex).setSelected(StringDecryptor.decrypt(""));
        characterAdapter.setDataList(characterList);
        selectedCharacter = characterList.get(currentIndex);

        // 设置user信息
        ChatUtil.addLastSelectCharacter(selectedCharacter.id);

        // 无限ViewPager设置
        setupLoopPager();
        setupSelectGrid();
    }

    /**
     * Picks the starting index in this order: the id from the intent, then the stored
     * last-selected id, then the first item whose marker equals the decrypted value. It falls back
     * to 0 when there is no match or the list is empty.
     */
    public final int findSelectedCharacterIndex() {
        if (characterList == null || characterList.size() <= 0) return 0;

        // An intent id that is present but matches nothing falls through to the stored last
        // selection.
        if (selectedCharacterId != null) {
            int selectedIndex = -1;
            for (int i = 0; i < characterList.size(); i++) {
                if (characterList.get(i).id == Integer.parseInt(selectedCharacterId)) {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex != -1) {
                return selectedIndex;
            }
        }
        int lastSelectId = ChatUtil.getLastSelectCharacter();
        if (lastSelectId == -1) {
            for (int i = 0; i < characterList.size(); i++) {
                // This branch runs only when no last selection has been stored, which ChatUtil
                // reports as -1.
                if (characterList.get(i).getSelected().equals(StringDecryptor.decrypt(""))) {
                    return i;
                }
            }
            return 0;
        } else {
            for (int i = 0; i < characterList.size(); i++) {
                if (lastSelectId == characterList.get(i).id) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * The adapter gets one fragment page per real character. It is then positioned at the virtual
     * loopPosition, so the pager and the gallery share the same position numbers.
     */
    public final void setupLoopPager() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        for (int i = 0; i < characterCount; i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecryptor.decrypt(""), characterList.get(i));
            creator.add(FragmentPagerItem.of(characterList.get(i).name, AiChatNewFragment.class, bundle));
        }
        loopPagerAdapter = new AiChatNewLoopPagerAdapter(getSupportFragmentManager(), creator.create());
        vpAiChatNewLoop.setOffscreenPageLimit(1);
        vpAiChatNewLoop.setAdapter(loopPagerAdapter);
        vpAiChatNewLoop.setCurrentItem(loopPosition);
        // Applies any swipe lock already set by a FlagHolder event before the pager was built.
        vpAiChatNewLoop.setNoScroll(isScrollLocked);

        vpAiChatNewLoop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The only place where a selection change is committed, whether it comes from a swipe
            // or from a grid tap. Example: with 5 characters, position 507 gives index 2.
            @Override
            public void onPageSelected(int position) {
                loopPosition = position;
                currentIndex = loopPosition % characterCount;
                selectedCharacter = characterList.get(currentIndex);

                // The raw virtual position is passed along so the gallery scrolls to the same
                // virtual item, not just to the same real index.
                updateCharacterSelection(position, currentIndex);

                ChatUtil.addLastSelectCharacter(selectedCharacter.id);
                immersionBar(characterList.get(currentIndex).bg_color);
                vibrate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Colours the bars for the starting character. onPageSelected does not fire for the
        // initial setCurrentItem before the listener is added.
        immersionBar(characterList.get(currentIndex).bg_color);
    }

    /**
     * Shows every character in a four-column grid. A tap maps a real index to the nearest
     * equivalent pager move.
     */
    public final void setupSelectGrid() {
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelectCharacter.setLayoutManager(layoutManager);

        selectCharacterAdapter = new AiNewSelectCharacterAdapter(mActivity);
        selectCharacterAdapter.addDataList(characterList);
        selectCharacterAdapter.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(int position, View view) {
                // The hide animation is started, but the page change below does not wait for it to
                // end.
                animateHideSelectPanel(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                    }
                });
                // position 就是 index
                if (position == currentIndex) {
                    return;
                }

                // Moving by the index difference from the current virtual position stays in the
                // same loop cycle. Example: loopPosition 502, currentIndex 2 and a tap on 4 give
                // target 504, and 504 % 5 = 4.
                int step = position - currentIndex;
                int targetPosition = loopPosition + step;
                vpAiChatNewLoop.setCurrentItem(targetPosition);
            }
        });
        rvSelectCharacter.setAdapter(selectCharacterAdapter);
    }

    /**
     * The gallery is unlocked only for this scroll. The idle listener added in
     * setupCharacterGallery locks it again when the scroll settles.
     */
    public final void updateCharacterSelection(int position, int currentIndex) {
        // 打开滑动锁
        galleryLayoutManager.setScrollEnabled(true);
        for (int i = 0; i < characterCount; i++) {
            characterList.get(i).setSelected(StringDecryptor.decrypt(""));
        }
        characterList.get(currentIndex).setSelected(StringDecryptor.decrypt(""));
        characterAdapter.setDataList(characterList);
        // A smooth scroll is used so the scale transformer animates the item change. Without the
        // unlock above, the layout manager would block the move.
        rvCharacter.smoothScrollToPosition(position);
    }

    /**
     * Can be called from any thread. Off the main thread, the same updates are posted with
     * runOnUiThread. The shared netLay container is shown or hidden together with the spinner, and
     * the error image and text are always hidden.
     */
    public final void showLoadingView(boolean isShow) {
        if (!ThreadUtils.isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    networkErrorTxtView.setVisibility(View.GONE);
                    networkErrorImgView.setVisibility(View.GONE);
                    isLoading = isShow;
                }
            });
            return;
        }

        netLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        isLoading = isShow;
    }

    /**
     * Can be called from any thread, like showLoadingView. The error image and text go inside the
     * same netLay container, and the spinner is not touched.
     */
    public final void showNetworkError() {
        if (!ThreadUtils.isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netLay.setVisibility(View.VISIBLE);
                    networkErrorImgView.setVisibility(View.VISIBLE);
                    networkErrorImgView.setImageResource(R.drawable.error_network);
                    networkErrorTxtView.setVisibility(View.VISIBLE);
                    networkErrorTxtView.setText(R.string.net_work_error_desc);
                }
            });
            return;
        }

        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(R.string.net_work_error_desc);
    }

    /**
     * Reapplies the current character's bar colour each time the screen returns to the foreground.
     * Before any data has loaded, nothing changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (selectedCharacter != null) {
            immersionBar(selectedCharacter.bg_color);
        }
    }

    /**
     * Gives a 100 ms pulse on each page change. It is skipped once releaseVibrator has cleared the
     * field.
     */
    public final void vibrate() {
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    /**
     * The panel background, the bars and the grid are all refreshed from selectedCharacter, so
     * this method needs a non-null selection. Both callers reach it only after the gallery has
     * been built.
     */
    public final void animateShowSelectPanel() {
        roundRectView.setCornerRadius(70.0f);
        // An empty colour string falls back to white. Otherwise the string is parsed with
        // Color.parseColor.
        roundRectView.setBackgroundColor(TextUtils.isEmpty(selectedCharacter.bg_color) ? Color.WHITE : Color.parseColor(selectedCharacter.bg_color));
        setSelectPanelImmersionBar(selectedCharacter.bg_color);
        if (selectCharacterAdapter != null) {
            selectCharacterAdapter.notifyDataSetChanged();
        }

        AnimationSet animationSet = new AnimationSet(true);
        // 第一个动画 1
        ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 100f, 0f);
        animationScale.setDuration(300);
        animationSet.addAnimation(animationScale);
        // 第二个动画 2
        AlphaAnimation animationAlpha = new AlphaAnimation(0.0f, 1.0f);
        animationAlpha.setDuration(300);
        animationAlpha.setFillAfter(true);

        animationSet.addAnimation(animationAlpha);

        // The panel is made visible before the animation is attached. setAnimation lets the set
        // run when the view next draws.
        llselectCharacter.setVisibility(View.VISIBLE);
        rlSelectCharacter.setAnimation(animationSet);

    }

    /**
     * Runs the reverse of the show animation. The panel is hidden only when the scale part ends,
     * and the caller's listener, if any, is called first.
     */
    public final void animateHideSelectPanel(AnimationEndListener animationEndListener) {
        // 设置顶部背景
        immersionBar(selectedCharacter.bg_color);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 100f, 0f);
        animationScale.setDuration(300);
        // The end callback is attached to the scale animation. Both parts last 300 ms, so it fires
        // as the fade also finishes.
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
                llselectCharacter.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        // fillAfter keeps the panel fully transparent between the end of the animation and the
        // GONE call, so it does not flash back.
        alphaAnimation.setFillAfter(true);

        animationSet.addAnimation(animationScale);
        animationSet.addAnimation(alphaAnimation);
        rlSelectCharacter.startAnimation(animationSet);
    }

    @Override
    public void onDestroy() {
        releaseVibrator();
        super.onDestroy();
    }

    /**
     * Cancels any pulse still running and clears the field, so a late vibrate call does nothing.
     */
    public final void releaseVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrator = null;
    }

    @OnClick(R.id.iv_ainew_back)
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Ignored while loading, while swipes are locked or before any character exists. Non-VIP or
     * signed-out users get the pay page, and VIP users get the rights dialog.
     */
    @OnClick(R.id.iv_ainew_vip)
    public void onVipClick(View view) {
        if (!isLoading && !isScrollLocked && selectedCharacter != null) {
            if (Utility.isNetWorkError(this)) {
                ToastUtils.showShort(getString(R.string.check_network));
                return;
            }
            Utility.disableFor200m(view);
            User currentUser = User.getCurrent();
            if (currentUser == null || !currentUser.isVip()) {
                showPayVipPage();
            } else {
                showVipRightsDialog();
            }
        }
    }

    /**
     * Opens the character panel from either of two views, bound by raw id. The same guards apply
     * as for the VIP button.
     */
    @OnClick({2131231742, 2131232333})
    public void onCharacterMoreClick(View view) {
        if (isLoading || isScrollLocked || selectedCharacter == null) {
            return;
        }
        animateShowSelectPanel();
    }

    /**
     * The no-touch overlay is shown by TextState events. Tapping it dismisses the panel without a
     * page change.
     */
    @OnClick(R.id.notouch_ainew_top)
    public void onNoTouchViewClick(View view) {
        animateHideSelectPanel(null);
    }

    @OnClick(R.id.ll_ainew_select_character_close)
    public void onSelectCharacterCloseClick(View view) {
        animateHideSelectPanel(null);
    }

    public final void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }

    /**
     * Checks VIP status again, so the dialog is never shown to a user who is not currently VIP.
     */
    public final void showVipRightsDialog() {
        User currentUser = User.getCurrent();
        if (currentUser == null || !currentUser.isVip()) {
            return;
        }
        new VipRightsDialog(mActivity).show();
    }

    /**
     * A null argument falls back to the current user. If there is still no user, the icon shows
     * the non-VIP state.
     */
    public final void updateVipState(User user) {
        User userTemp = user;
        if (userTemp == null) {
            userTemp = User.getCurrent();
        }
        if (userTemp != null && userTemp.isVip()) {
            // show vip status
            ivVip.setImageResource(R.drawable.icon_aichat_vip_on);
        } else {
            // show not vip status
            ivVip.setImageResource(R.drawable.icon_aichat_vip_off);
        }
    }

    /**
     * Same bar setup as immersionBar, but offsets from the panel's top spacer, so the panel
     * content clears the status bar. An empty colour uses the white resource, and any exception
     * thrown while configuring is ignored.
     */
    public final void setSelectPanelImmersionBar(String bgColor) {
        try {
            if (TextUtils.isEmpty(bgColor)) {
                ImmersionBar.with(this)
                        .reset()
                        .titleBarMarginTop(selectTopView)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .reset()
                        .titleBarMarginTop(selectTopView)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(bgColor)
                        .init();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resets the bar settings each call, then offsets the top bar layout below the status bar. The
     * navigation bar is set to the given colour string, or to the white resource when it is null
     * or empty. Any exception is ignored.
     */
    public final void immersionBar(String bgColor) {
        try {
            if (TextUtils.isEmpty(bgColor)) {
                ImmersionBar.with(this)
                        .reset()
                        .titleBarMarginTop(rlTop)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .reset()
                        .titleBarMarginTop(rlTop)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(bgColor)
                        .init();
            }
        } catch (Exception e) {

        }

    }

    /**
     * The event text is used as a bar colour. An event with empty text is dropped entirely, so the
     * overlay visibility is not changed either.
     */
    public void onEventMainThread(TextState textState) {
        if (textState == null || TextUtils.isEmpty(textState.text)) {
            return;
        }
        immersionBar(textState.text);
        // While active, the overlay above the content is visible and catches taps, which close the
        // panel.
        if (textState.active) {
            sbvAiNewTop.setVisibility(View.VISIBLE);
        } else {
            sbvAiNewTop.setVisibility(View.GONE);
        }

    }

    /**
     * Refreshes the VIP icon only for events whose tag matches the decrypted value.
     */
    public void onEventMainThread(TagHolder holder) {
        if (holder != null && StringDecryptor.decrypt("").equals(holder.tag)) {
            updateVipState(User.getCurrent());
        }
    }

    /**
     * Any non-null TitleHolder refreshes the VIP icon.
     */
    public void onEventMainThread(TitleHolder holder) {
        if (holder != null) {
            updateVipState(User.getCurrent());
        }
    }

    // 锁定或解锁页面滑动
    public void onEventMainThread(FlagHolder holder) {
        // Stores the lock so that the click guards also see it, and applies it to the pager at
        // once.
        if (holder != null) {
            isScrollLocked = holder.enabled;
            vpAiChatNewLoop.setNoScroll(isScrollLocked);
        }
    }

}
