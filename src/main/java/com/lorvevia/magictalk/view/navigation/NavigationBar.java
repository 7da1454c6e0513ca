/*
 * Concrete bar whose builder creates the view and lets the base class inflate, fill and attach it;
 * the private constructor leaves the builder as the only way to obtain one.
 */
package com.lorvevia.magictalk.view.navigation;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The app's top bar (title, back and right action from the given layout).
 */
public class NavigationBar extends AbsNavigationBar {

    private NavigationBar(Context context) {
        super(context);
    }

    public static class Builder extends AbsNavigationBar.Builder<Builder> {

        public Builder(Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        @Override
        public NavigationBar create() {
            // apply has already attached the bar to the builder's parent, if one was given, when
            // it is returned.
            NavigationBar bar = new NavigationBar(context);
            bar.apply(this);
            return bar;
        }
    }
}
