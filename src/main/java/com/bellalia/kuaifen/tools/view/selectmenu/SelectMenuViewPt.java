/*
 * Drives a filter bar in which the subject tab shows a BkHolder panel and the sort tab a BjHolder
 * panel, both swapped into one shared popup view that is shown inside rl_content. A tap notifies
 * the listener, replaces the panel in rl_main, attaches the popup and colors the tab label, while
 * mTabRecorder lets the previously opened label be dimmed. Header views are looked up only in
 * onFinishInflate, so the view must come from an XML inflation before any tab or popup call.
 */
package com.bellalia.kuaifen.tools.view.selectmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.BjHolder;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.BkHolder;

/**
 * 条件筛选
 */

public class SelectMenuViewPt extends LinearLayout {
    private Context mContext;
    private View mRootView;
    /**
     * Holds the popup while a tab is open and closes it when tapped.
     */
    private RelativeLayout mContentLayout;


    private View mSubjectView;
    private View mSortView;
    private View mBackView;

    private TextView mSubjectText;
    private TextView mSortText;
    private TextView mSelectText;


    private OnMenuSelectDataChangedListener mOnMenuSelectDataChangedListener;

    private RelativeLayout mMainContentLayout;
    /**
     * One instance, inflated without a parent and reused for both tabs.
     */
    private View mPopupWindowView;

    public BkHolder mOverallHolder;
    public BjHolder mSortHolder;

    private static final int TAB_SUBJECT = 1;
    private static final int TAB_SORT = 2;
    private static final int TAB_SELECT = 3;

    /**
     * Starts at -1, meaning no tab has been opened; dismissPopupWindow leaves it unchanged.
     */
    private int mTabRecorder = -1;

    public SelectMenuViewPt(Context context) {
        super(context);
        mContext = context;
        mRootView = this;
        init();
    }

    public SelectMenuViewPt(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRootView = this;
        init();
    }

    private void init() {
        mOverallHolder = new BkHolder(mContext);
        mSortHolder = new BjHolder(mContext);
    }

    private int getSubjectId(int grade) {
        return grade;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Same bar layout as SelectMenuViewMb; every view field below stays null until this
        // inflation runs.
        View.inflate(mContext, R.layout.layout_pt_menu, this);
        mSubjectText = (TextView) findViewById(R.id.subject);
        mSortText = (TextView) findViewById(R.id.category);
        mSelectText=(TextView)findViewById(R.id.tv_select);
        mContentLayout = (RelativeLayout) findViewById(R.id.rl_content);


        // Inflated with a null root so extendsContent can attach it to mContentLayout later.
        mPopupWindowView = View.inflate(mContext, R.layout.layout_search_menu_content,  null);
        mMainContentLayout = mPopupWindowView.findViewById(R.id.rl_main);


        mSubjectView = findViewById(R.id.ll_subject);
        mSortView = findViewById(R.id.ll_category);
        // Each handler reports its container to the listener, when set, and then opens that tab's
        // panel.
        mSubjectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnMenuSelectDataChangedListener != null) {
                    mOnMenuSelectDataChangedListener.onViewClicked(mSubjectView);
                }
                handleClickSubjectView();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnMenuSelectDataChangedListener != null) {
                    mOnMenuSelectDataChangedListener.onViewClicked(mSortView);
                }
                handleClickSortView();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Tapping the host area detaches the popup and resets the labels.
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismissPopupWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void handleClickSubjectView() {
        // Clearing first matters: the holder's root view is re-added on every tap, and addView
        // throws IllegalStateException for a view that still has a parent.
        mMainContentLayout.removeAllViews();
        mMainContentLayout.addView(mOverallHolder.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        popUpWindow(TAB_SUBJECT);
    }

    private void handleClickSortView() {
        mMainContentLayout.removeAllViews();
        mMainContentLayout.addView(mSortHolder.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        popUpWindow(TAB_SORT);
    }

    /**
     * Leaves rl_main empty, so the popup shows no panel while the select label is highlighted.
     */
    private void handleClickSelectView() {
        mMainContentLayout.removeAllViews();
        popUpWindow(TAB_SELECT);
    }

    /**
     * The old tab is reset before the new one is set, so reopening the same tab stays highlighted.
     * Example: with tab 2 open, popUpWindow(1) greys the sort label, re-attaches the popup, colors
     * the subject label and stores 1.
     */
    public void popUpWindow(int tab) {
        if (mTabRecorder != -1) {
            resetTabExtend(mTabRecorder);
        }
        extendsContent();
        setTabExtend(tab);
        mTabRecorder = tab;

    }

    /**
     * Removing first lets the single popup view be re-added on each open without gaining a second
     * parent.
     */
    public void extendsContent() {
        mContentLayout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mPopupWindowView, layoutParams);
    }

    public void dismissPopupWindow() {
        mContentLayout.removeAllViews();
        setTabClose();
    }

    public void setOnMenuSelectDataChangedListener(OnMenuSelectDataChangedListener listener) {
        mOnMenuSelectDataChangedListener = listener;
    }

    private void setTabExtend(int tab) {
        if (tab == TAB_SUBJECT) {
            mSubjectText.setTextColor(getResources().getColor(R.color.theme_normal));
        } else if (tab == TAB_SORT) {
            mSortText.setTextColor(getResources().getColor(R.color.theme_normal));
        } else if (tab == TAB_SELECT) {
            mSelectText.setTextColor(getResources().getColor(R.color.theme_normal));
        }
    }

    /**
     * Uses R.color.gray, unlike the text_color_gey applied by setTabClose.
     */
    private void resetTabExtend(int tab) {
        if (tab == TAB_SUBJECT) {
            mSubjectText.setTextColor(getResources().getColor(R.color.gray));
        } else if (tab == TAB_SORT) {
            mSortText.setTextColor(getResources().getColor(R.color.gray));
        } else if (tab == TAB_SELECT) {
            mSelectText.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Resets only the subject and sort labels; the select label keeps its current color.
     */
    private void setTabClose() {
        mSubjectText.setTextColor(getResources().getColor(R.color.text_color_gey));
        mSortText.setTextColor(getResources().getColor(R.color.text_color_gey));
    }

    /**
     * Interface definition for a callback to be invoked when menu selected, dismissed or something like that.
     */
    public interface OnMenuSelectDataChangedListener {
        void onSelectedChanged(String page, String type);

        void onSubjectChanged(String subjectId, String subjectName);

        void onSelectedDismissed(String ranges, String order);

        void onSortChanged(String selectIndex);

        void onViewClicked(View view);
    }

}
