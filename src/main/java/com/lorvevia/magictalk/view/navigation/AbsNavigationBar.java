/*
 * Turns builder calls into deferred actions that are applied once the layout exists. Each setter
 * records one action and returns the concrete builder. A subclass's create makes the bar and
 * passes the builder to apply. apply inflates the layout into the bar, runs the actions in the
 * order they were added against views found by id, and puts the bar first in the parent.
 */
package com.lorvevia.magictalk.view.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A top bar built from a layout: the builder collects texts, colours and click handlers for the
 * layout's views; {@link Builder#create()} inflates the layout, applies them and puts the bar at
 * the top of its parent.
 */
public abstract class AbsNavigationBar extends FrameLayout {

    protected AbsNavigationBar(Context context) {
        super(context);
    }

    /**
     * Actions whose id is absent from the inflated layout are skipped silently; two actions on one
     * id both run, so a later setText overwrites an earlier one.
     */
    protected void apply(Builder<?> builder) {
        LayoutInflater.from(getContext()).inflate(builder.layoutId, this, true);
        for (Builder.Action action : builder.actions) {
            View view = findViewById(action.viewId);
            if (view != null) {
                action.apply(view);
            }
        }
        if (builder.parent != null) {
            // Index 0 puts the bar before all existing children, which is the top in a vertical
            // LinearLayout; without a parent the caller has to add the bar itself.
            builder.parent.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * B is the concrete builder type, so chained setters keep returning the subclass rather than
     * the base builder.
     */
    public abstract static class Builder<B extends Builder<B>> {
        final Context context;
        final int layoutId;
        final ViewGroup parent;
        final List<Action> actions = new ArrayList<>();

        /**
         * An action holds only the view id; the view is looked up after inflation, which lets
         * setters run before any view exists.
         */
        abstract static class Action {
            final int viewId;

            Action(int viewId) {
                this.viewId = viewId;
            }

            abstract void apply(View view);
        }

        protected Builder(Context context, int layoutId, ViewGroup parent) {
            this.context = context;
            this.layoutId = layoutId;
            this.parent = parent;
        }

        /**
         * The cast holds as long as each subclass passes itself as B, as NavigationBar.Builder
         * does.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setText(final int viewId, final CharSequence text) {
            actions.add(new Action(viewId) {
                @Override
                void apply(View view) {
                    // A view at that id that is not a TextView is left unchanged.
                    if (view instanceof TextView) {
                        ((TextView) view).setText(text);
                    }
                }
            });
            return self();
        }

        public B setTextColor(final int viewId, final int color) {
            actions.add(new Action(viewId) {
                @Override
                void apply(View view) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(color);
                    }
                }
            });
            return self();
        }

        public B setOnClickListener(final int viewId, final View.OnClickListener listener) {
            actions.add(new Action(viewId) {
                @Override
                void apply(View view) {
                    // Applies to any view type, unlike the two text setters.
                    view.setOnClickListener(listener);
                }
            });
            return self();
        }

        public abstract AbsNavigationBar create();
    }
}
