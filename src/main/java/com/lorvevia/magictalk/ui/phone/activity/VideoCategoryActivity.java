/*
 * Opens a screen listing the videos of one category by hosting a VideoAlbumFragment under a
 * configured top bar. start() packs a title, a numeric id and a tag into the Intent. onCreate
 * reads them back, sets up the back and search actions and the title, and forwards the same three
 * values to the fragment as arguments. A particular tag value hides the search action.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumFragment;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

public class VideoCategoryActivity extends UIBaseActivity {
    public static final String EXTRA_TITLE = StringDecryptor.decrypt("");
    public static final String EXTRA_ID = StringDecryptor.decrypt("");
    public static final String EXTRA_TAG = StringDecryptor.decrypt("");

    public String activityTitle;
    public int categoryId;
    public String tag;
    public VideoAlbumFragment albumFragment;

    /**
     * The three extras are read back in onCreate; title and tag may be null, and onCreate
     * tolerates both.
     */
    public static void start(Context context, String title, int id, String tag) {
        Intent intent = new Intent(context, VideoCategoryActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TAG, tag);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);
        ButterKnife.bind(this);
        setBackButton(true);
        setTopbarBackground(R.color.white);
        setTopbarLeftAction(R.drawable.video_album_finsh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The second right-hand image is made visible before its action is set, so the search icon
        // shows by default; the tag check below may hide it again.
        findViewById(R.id.topbar_right_action_image2).setVisibility(View.VISIBLE);
        setRightAction(R.id.topbar_right_action_image2, R.drawable.icon_search_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchVideoActivity.start(VideoCategoryActivity.this);
            }
        });
        activityTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // Without the id extra the category id is -1, and that value is still passed on to the
        // fragment.
        categoryId = getIntent().getIntExtra(EXTRA_ID, -1);
        tag = getIntent().getStringExtra(EXTRA_TAG);
        // The isEmpty check guards the equals call, so a null or empty tag leaves the search icon
        // visible.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(StringDecryptor.decrypt(""))) {
                findViewById(R.id.topbar_right_action_image2).setVisibility(View.GONE);
            }
        }
        // A null or empty title is replaced by an empty string before it reaches the top bar.
        setActivityTitle(TextUtils.isEmpty(activityTitle) ? "" : activityTitle);
        setActivityTitleColor(getResources().getColor(R.color.new_action_bar_text));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putInt(StringDecryptor.decrypt(""), categoryId);
        args.putString(StringDecryptor.decrypt(""), activityTitle);
        args.putString(StringDecryptor.decrypt(""), tag);
        albumFragment = new VideoAlbumFragment();
        albumFragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, accepting that the transaction may be lost on restore.
        fragmentTransaction.add(R.id.container, albumFragment);
        fragmentTransaction.commitAllowingStateLoss();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(android.R.color.white).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).flymeOSStatusBarFontColor(R.color.black).init();
    }
}
