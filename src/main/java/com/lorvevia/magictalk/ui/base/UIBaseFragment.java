/*
 * Base fragment that tracks whether it is visible to the user, records page start and end events
 * with MobclickAgent, and runs a lazy load the first time it is shown. Visibility arrives by two
 * paths: onResume and onPause check getUserVisibleHint, and setUserVisibleHint reacts when the
 * hint changes on a fragment that is already resumed. A parent passes its visibility to child
 * UIBaseFragment instances through isParentInvisible, so a child hidden by its parent skips its
 * own pause reporting. A VisibilityListener must be set before either path runs onVisible2 and the
 * lazy load, because both check listener != null.
 */
package com.lorvevia.magictalk.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.components.ImmersionFragment;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import java.util.List;

public class UIBaseFragment extends ImmersionFragment {
    /**
     * Only onResume checks this flag, and it is cleared after a lazy load that did not throw.
     * While it is still true, every resume with a true hint tries again.
     */
    public boolean firstVisibile = true;
    public boolean isLoaded = false;
    /**
     * Subclasses set this through setLoaedSuccess. While it is false, lazyLoad calls onLazyLoad
     * again even when isLoaded is true, so a failed load is retried on the next visibility
     * trigger.
     */
    public boolean isLoaedSuccess = false;
    /**
     * Holds the last visibility set by onVisibilityChangedToUser or by a parent. A parent hides a
     * child only when this is true.
     */
    private boolean isVisible;
    /**
     * Set when a parent hid this fragment. While it is true, onResume reports no visibility and
     * onPause returns early, so the parent's page end is not recorded a second time.
     */
    private boolean isParentInvisible = false;
    private VisibilityListener listener = null;

    /**
     * Calls onLazyLoad on the first call and keeps calling it until setLoaedSuccess(true). For
     * example, with isLoaded true and isLoaedSuccess false, onLazyLoad still runs.
     */
    private void lazyLoad() {
        if (!isLoaded || !isLoaedSuccess()) {
            onLazyLoad();
            isLoaded = true;
        }
    }

    /**
     * 布局刷新
     */
    public void flushData() {

    }

    public void setAdapterImageType(int type) {
    }

    /**
     * onAttach casts the context into this field, so the host must be a FragmentActivity or
     * attaching throws ClassCastException.
     */
    public FragmentActivity mActivity;
    public View mFragmentRootView;
    public Fragment mFragment;
    public String mFragmentName;

    public AudioPathModel getAudioPathModel() {
        try {
            // Returns the host's mAudioPathModel only when the host is a UIBaseActivity. Any other
            // host, no host, or an exception gives null.
            if (mActivity != null && mActivity instanceof UIBaseActivity) {
                UIBaseActivity baseActivity = (UIBaseActivity) mActivity;
                return baseActivity.mAudioPathModel;
            }
        } catch (Exception e) {
        }
        return null;
    }


    public String getFragmentName() {
        return mFragmentName;
    }

    public boolean isLoaedSuccess() {
        return isLoaedSuccess;
    }

    /**
     * 懒加载方法，由子类实现
     */
    public void onLazyLoad() {
    }


    /**
     * 设置数据是否加载成功
     */
    public void setLoaedSuccess(boolean flag) {
        isLoaedSuccess = flag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存宿主Activity的引用
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mFragmentRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Records a page end under the full class name on every pause, without the isUmengEnabled
        // check that umengPageEnd applies.
        MobclickAgent.onPageEnd(getClass().getName());
        // Only a fragment whose hint is true reports going hidden. If a parent already hid it, the
        // parent sent the end event, so this returns early.
        if (getUserVisibleHint()) {
            if (isParentInvisible) {
                return;
            }
            onVisibilityChangedToUser(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());

        if (getUserVisibleHint() && !isParentInvisible) {
            onVisibilityChangedToUser(true);
        }
        // On the first resume with a true hint, this calls onVisible2 and then the lazy load. With
        // no listener nothing happens and firstVisibile stays true, so a later resume tries again.
        if (firstVisibile && getUserVisibleHint()) {
            if (listener != null) {
                try {
                    listener.onVisible2();
                    lazyLoad();
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    // Reached only when onVisibilityChangedToUser's callbacks and the lazy load
                    // did not throw. An exception is swallowed and leaves firstVisibile true.
                    firstVisibile = false;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 将父Fragment的可见性变化分发给子Fragment
     */
    private void onVisibilityChangedToChild(boolean isVisibleToUser) {
        try {
            // Only direct children that are UIBaseFragment instances and are resumed change state.
            // Children that are not resumed keep their flags.
            List<Fragment> childFragments = getChildFragmentManager().getFragments();
            if (childFragments == null || childFragments.size() <= 0)
                return;
            for (Fragment child : childFragments) {
                if (isVisibleToUser) {//父Fragment变为可见状态,让所有child Fragment都可见
                    if (child instanceof UIBaseFragment) {
                        UIBaseFragment childBaseFragment = (UIBaseFragment) child;
                        // A child is shown again only when it was hidden because of this parent. A
                        // child that was hidden for its own reasons stays hidden.
                        if (childBaseFragment.isParentInvisible) {//如果Child Fragment因父Fragment而不可见
                            if (child.isResumed()) {//如果Child Fragment 处于Resumed,才分发事件
                                childBaseFragment.isParentInvisible = false;
                                childBaseFragment.isVisible = true;
                                umengPageStart(childBaseFragment);
                            }
                        }
                    }
                } else {//父Fragment变为不可见状态,让所有child Fragment都不可见
                    if (child instanceof UIBaseFragment) {
                        UIBaseFragment childBaseFragment = (UIBaseFragment) child;
                        // Only a child that is currently visible is marked as hidden by its
                        // parent, and only it gets a page end event.
                        if (childBaseFragment.isVisible) {//如果Child Fragment处于可见状态，且处于Resumed,才分发事件
                            if (child.isResumed()) {
                                childBaseFragment.isParentInvisible = true;
                                childBaseFragment.isVisible = false;
                                umengPageEnd(childBaseFragment);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新当前Fragment的可见状态并统计页面
     */
    private void onVisibilityChangedToUser(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            umengPageStart(this);
        } else {
            umengPageEnd(this);
            // The listener hears only hidden events here. Visible events reach it through
            // onVisible2 in onResume and setUserVisibleHint.
            if (listener != null) {
                listener.onInVisible();
            }
        }
    }

    /**
     * 页面开始统计
     */
    private void umengPageStart(UIBaseFragment fragment) {
        if (fragment == null)
            return;

        // The preference is read on every event, so a change takes effect at the next start or
        // end.
        boolean isVerifyUmeng = AppPreferences.getInstance(AppContext.getApplication()).isUmengEnabled();
        if (!isVerifyUmeng) {
            return;
        }
        String pageName = fragment.pageName();
        // When a subclass leaves pageName() empty, the event uses its simple class name.
        if (TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
        } else {
            MobclickAgent.onPageStart(pageName);
        }
    }

    /**
     * 页面结束统计
     */
    private void umengPageEnd(UIBaseFragment fragment) {
        if (fragment == null)
            return;

        boolean isVerifyUmeng = AppPreferences.getInstance(AppContext.getApplication()).isUmengEnabled();
        if (!isVerifyUmeng) {
            return;
        }
        String pageName = fragment.pageName();
        if (TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
        } else {
            MobclickAgent.onPageEnd(pageName);
        }
    }


    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only a resumed fragment dispatches here; before that, onResume handles the hint.
        // Children are updated before this fragment.
        if (this.isResumed()) {
            onVisibilityChangedToChild(isVisibleToUser);
            onVisibilityChangedToUser(isVisibleToUser);
        }
        // This path does not check firstVisibile, so each call with a true hint and a listener
        // calls onVisible2 again. lazyLoad itself stops reloading once loading has succeeded.
        if (getUserVisibleHint()) {
            if (listener != null) {
                try {
                    listener.onVisible2();
                    lazyLoad();
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    firstVisibile = false;
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * 页面标识
     */
    public String pageName() {
        // Empty by default, which makes page statistics use the simple class name.
        return "";
    }


    public void showToast(ApiErrorMessage error) {
        // Shows nothing when error is null or its message is empty.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            ToastUtils.showShort(error.getMessage());
        }
    }

    @Override
    public void initImmersionBar() {
    }

    public interface VisibilityListener {
        void onVisible2();
        void onInVisible();
    }

}
