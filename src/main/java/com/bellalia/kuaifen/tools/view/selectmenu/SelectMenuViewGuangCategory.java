/*
 * Drives a three-tab filter bar in which tapping a tab notifies the listener, swaps that tab's
 * holder panel into one shared popup view, and shows the popup inside rl_content. The header views
 * and the popup are looked up only in onFinishInflate, so the view must be inflated from XML
 * before any tab tap or popUpWindow call. mTabRecorder remembers the last opened tab so that its
 * label and arrow can be dimmed when another tab opens. Tapping rl_content removes the popup and
 * puts all three tabs back in their closed colors.
 */
package com.bellalia.kuaifen.tools.view.selectmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.FilterHolder;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.OverallHolder;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.SortHolder;

import java.util.List;

/**
 * 条件筛选
 */

public class SelectMenuViewGuangCategory extends LinearLayout {
    private Context mContext;
    private View mRootView;
    private List<String> mPrimaryList;
    private List<String> mJuniorList;
    private List<String> mHighList;
    private List<String> mGroupList;

    private List<List<String >> mSubjectDataList;

    /**
     * Host area for the popup: it holds mPopupWindowView while a tab is open and is emptied on
     * dismiss, and tapping it closes the popup.
     */
    private RelativeLayout mContentLayout;


    private View mSubjectView;
    private View mSortView;
    private View mSelectView;
    private View mBackView;

    private TextView mSubjectText;
    private TextView mSortText;
    private TextView mSelectText;

    private ImageView mSubjectArrowImage;
    private ImageView mSortArrowImage;
    private ImageView mSelectArrowImage;

    private OnMenuSelectDataChangedListener mOnMenuSelectDataChangedListener;

    /**
     * Sits inside mPopupWindowView and holds at most one holder panel at a time, the one for the
     * tab opened last.
     */
    private RelativeLayout mMainContentLayout;
    /**
     * Inflated once with no parent and reused for every tab; it is attached to mContentLayout only
     * while open.
     */
    private View mPopupWindowView;

    /**
     * Created in the constructor, before inflation, so their root views exist by the time a tab is
     * first tapped; as public fields they are reachable from outside.
     */
    public OverallHolder mOverallHolder;
    public SortHolder mSortHolder;
    public FilterHolder mFilterHolder;

    /**
     * Tab ids for popUpWindow; any other value opens the popup without highlighting a tab, yet is
     * still stored in mTabRecorder.
     */
    private static final int TAB_SUBJECT = 1;
    private static final int TAB_SORT = 2;
    private static final int TAB_SELECT = 3;

    /**
     * Last tab passed to popUpWindow, or -1 before the first open; dismissPopupWindow leaves it
     * unchanged, so after a close the next open dims that tab again with R.color.gray.
     */
    private int mTabRecorder = -1;

    public SelectMenuViewGuangCategory(Context context) {
        super(context);
        mContext = context;
        mRootView = this;
        init();
    }

    public SelectMenuViewGuangCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRootView = this;
        init();
    }

    private void init() {
        mOverallHolder = new OverallHolder(mContext);
        mSortHolder = new SortHolder(mContext);
        mFilterHolder = new FilterHolder(mContext);
    }

    private int getSubjectId(int grade) {
        return grade;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Attaches the bar layout to this view itself; every findViewById below depends on it, and
        // the view fields stay null until it runs.
        View.inflate(mContext, R.layout.layout_search_menu, this);
        mSubjectText = (TextView) findViewById(R.id.subject);
        mSubjectArrowImage = (ImageView) findViewById(R.id.img_sub);
        mSortText = (TextView) findViewById(R.id.category);
        mSortArrowImage = (ImageView) findViewById(R.id.img_ca);
        mSelectText = (TextView) findViewById((R.id.tv_select));
        mSelectArrowImage = (ImageView) findViewById(R.id.img_sc);

        mContentLayout = (RelativeLayout) findViewById(R.id.rl_content);


        // Null root, so the popup has no parent yet, which lets extendsContent add it to
        // mContentLayout later.
        mPopupWindowView = View.inflate(mContext, R.layout.layout_search_menu_content1,  null);
        mMainContentLayout = mPopupWindowView.findViewById(R.id.rl_main);


        mSubjectView = findViewById(R.id.ll_subject);
        mSortView = findViewById(R.id.ll_category);
        mSelectView = findViewById(R.id.ll_select);
        // Each tab handler reports its container view to the listener, when one is set, before the
        // panel is swapped in and the popup opened.
        mSubjectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap the whole handler body for click tracing.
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
        mSelectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnMenuSelectDataChangedListener != null) {
                    mOnMenuSelectDataChangedListener.onViewClicked(mSelectView);
                }
                handleClickSelectView();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Tapping the host area closes the popup and returns every tab to the closed colors.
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
        // Empties rl_main first: each tap re-adds the same holder view, and addView throws
        // IllegalStateException for a child that still has a parent.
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

    private void handleClickSelectView() {
        mMainContentLayout.removeAllViews();
        mMainContentLayout.addView(mFilterHolder.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        popUpWindow(TAB_SELECT);
    }

    /**
     * The previous tab is dimmed before the new one is highlighted, so reopening the same tab ends
     * highlighted. Example: with tab 1 open, popUpWindow(2) greys the subject label and arrow,
     * re-attaches the popup, highlights the sort tab and sets mTabRecorder to 2.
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
     * Removes and then re-adds the single popup view, so calling it while the popup is already
     * shown just re-attaches it rather than giving it a second parent.
     */
    public void extendsContent() {
        mContentLayout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mPopupWindowView, layoutParams);
    }

    /**
     * Only detaches the popup and recolors the tabs; the holder panel stays in rl_main and
     * mTabRecorder keeps its value.
     */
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
            mSubjectArrowImage.setImageResource(R.mipmap.icon_c_up_red);
        } else if (tab == TAB_SORT) {
            mSortText.setTextColor(getResources().getColor(R.color.theme_normal));
            mSortArrowImage.setImageResource(R.mipmap.icon_c_up_red);
        } else if (tab == TAB_SELECT) {
            mSelectText.setTextColor(getResources().getColor(R.color.theme_normal));
            mSelectArrowImage.setImageResource(R.mipmap.icon_c_up_red);
        }
    }

    /**
     * Dims the previously open tab with R.color.gray and the down arrow, a different color from
     * the text_color_gey used when the whole menu closes.
     */
    private void resetTabExtend(int tab) {
        if (tab == TAB_SUBJECT) {
            mSubjectText.setTextColor(getResources().getColor(R.color.gray));
            mSubjectArrowImage.setImageResource(R.mipmap.icon_c_down);
        } else if (tab == TAB_SORT) {
            mSortText.setTextColor(getResources().getColor(R.color.gray));
            mSortArrowImage.setImageResource(R.mipmap.icon_c_down);
        } else if (tab == TAB_SELECT) {
            mSelectText.setTextColor(getResources().getColor(R.color.gray));
            mSelectArrowImage.setImageResource(R.mipmap.icon_c_down);
        }
    }

    /**
     * Closed state for all three tabs, whichever one was open.
     */
    private void setTabClose() {
        mSubjectText.setTextColor(getResources().getColor(R.color.text_color_gey));
        mSubjectArrowImage.setImageResource(R.mipmap.icon_c_down);
        mSortText.setTextColor(getResources().getColor(R.color.text_color_gey));
        mSortArrowImage.setImageResource(R.mipmap.icon_c_down);
        mSelectText.setTextColor(getResources().getColor(R.color.text_color_gey));
        mSelectArrowImage.setImageResource(R.mipmap.icon_c_down);
    }

    /**
     * Interface definition for a callback to be invoked when menu selected, dismissed or something like that.
     */
    public interface OnMenuSelectDataChangedListener {
        void onSelectedChanged(String page, String type);

        void onSubjectChanged(String subjectId, String subjectName);

        void onSelectedDismissed(String ranges, String order);
        void onSortChanged(String selectIndex);

        /**
         * Of these callbacks, the code here calls only onViewClicked, just before a tab's panel
         * opens.
         */
        void onViewClicked(View view);
    }

}
