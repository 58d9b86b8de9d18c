/*
 * Subclass of CustomToolBar that inflates the common toolbar layout into itself and binds its
 * child views into the parent's fields. The constructor registers the instance for view-change
 * callbacks. The first onFinishInflate inflates the layout and fires that callback, which looks up
 * the views and only then calls init(), so init always sees bound fields.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.kuaifen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomToolBar_
    extends CustomToolBar
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated only once, even when both build() and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomToolBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Used when creating the toolbar from code: no XML inflater will call onFinishInflate, so
     * build calls it directly to inflate and bind the views.
     */
    public static CustomToolBar build(Context context, AttributeSet attrs) {
        CustomToolBar_ instance = new CustomToolBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_common_toolbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that the static register call attaches the listener
        // to it. The previous notifier is then restored so that other views' registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run only after inflation, so each id must exist in layout_common_toolbar;
        // otherwise findViewById returns null and that field stays null when init() runs.
        leftBtn = ((Button) hasViews.findViewById(R.id.toolbar_left_btn));
        leftTv = ((TextView) hasViews.findViewById(R.id.toolbar_left_tv));
        titleTv = ((TextView) hasViews.findViewById(R.id.toolbar_title_tv));
        rightBtn = ((Button) hasViews.findViewById(R.id.toolbar_right_btn));
        rightTv = ((TextView) hasViews.findViewById(R.id.toolbar_right_tv));
        barRlyt = ((RelativeLayout) hasViews.findViewById(R.id.toolbar_content_rlyt));
        init();
    }

}
