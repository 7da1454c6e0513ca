/*
 * Wrapper fragment that defers creating a real child fragment until it is both visible and has a
 * view. newInstance stores the child's class name and arguments. onViewCreated and
 * setUserVisibleHint each call loadChildFragment the first time both conditions hold, and isLoaded
 * prevents a second load. onDestroyView resets the view and the flag, so loading is tried again
 * for a new view.
 */
package com.lorvevia.magictalk.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.StringDecryptor;

public class BaseLazyFragment extends UIBaseFragment {
    
    /**
     * Argument keys under which newInstance stores the child class name and the child's own
     * Bundle.
     */
    public static final String ARG_CLASS_NAME = StringDecryptor.decrypt("");
    public static final String ARG_BUNDLE = StringDecryptor.decrypt("");
    public boolean isLoaded = false;
    public FrameLayout container;
    
    /**
     * While this is -1, setUserVisibleHint has not run yet, so onViewCreated falls back to
     * getUserVisibleHint().
     */
    public int userVisibleState = -1; //-1 un init ;0 false ;1 true
    
    /**
     * The child's Bundle is nested inside this fragment's arguments and passed on unchanged when
     * the child is created.
     */
    public static BaseLazyFragment newInstance(@NonNull Class<? extends Fragment> aClass, Bundle arg) {
        BaseLazyFragment fragment = new BaseLazyFragment();
        Bundle argument = new Bundle();
        argument.putString(ARG_CLASS_NAME, aClass.getName());
        argument.putParcelable(ARG_BUNDLE, arg);
        fragment.setArguments(argument);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new FrameLayout(getContext());
        // Id 666 is the container that loadChildFragment both looks up and replaces into, so the
        // two must match.
        this.container.setId(666);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this.container;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.container = null;
        isLoaded = false;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, if the hint was set to false before the view existed, userVisibleState is 0
        // and nothing loads until the hint turns true.
        boolean userVisibleHint = userVisibleState == -1 ? getUserVisibleHint() : userVisibleState == 1;
        
        if (userVisibleHint && !isLoaded) {
            isLoaded = true;
            loadChildFragment();
        }
        
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleState = isVisibleToUser ? 1 : 0;
        // Requiring container != null means a hint that arrives before onCreateView only records
        // the state, and onViewCreated loads later.
        if (isVisibleToUser && !isLoaded && container != null) {
            isLoaded = true;
            loadChildFragment();
        }
    }
    
    public final void loadChildFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Skips creation if a child already sits in the container, such as one restored by the
        // child fragment manager.
        Fragment findFragment = childFragmentManager.findFragmentById(666);
        if (findFragment == null) {
            Bundle arguments = getArguments();
            String className = arguments.getString(ARG_CLASS_NAME);
            Bundle bundle = arguments.getParcelable(ARG_BUNDLE);
            Fragment fragment = Fragment.instantiate(getContext(), className);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace run even after state has been saved, at the
            // cost that the transaction may be lost on restore.
            childFragmentManager.beginTransaction().replace(666, fragment).commitAllowingStateLoss();
        }
    }
}
