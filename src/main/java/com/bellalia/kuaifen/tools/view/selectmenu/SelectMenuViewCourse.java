/*
 * A three-tab menu bar (subject, sort, select) that opens a content panel beneath itself. The
 * constructors create the holders first; after XML inflation, onFinishInflate inflates the tab row
 * into this view, builds a detached panel view and wires the click handlers. Clicking subject or
 * select notifies the listener, puts that holder's root view into the panel's inner container,
 * attaches the panel to the content area and highlights the tab. Tapping the content area removes
 * the panel and greys the tabs. The sort tab instead starts MyCourseActivity_. mTabRecorder,
 * shared by popUpWindow and the tab-style methods, records which tab to restore before the next
 * one is highlighted.
 */
package com.bellalia.kuaifen.tools.view.selectmenu;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.atys.MyCourseActivity_;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.CourseAllHolder;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.FilterHolder;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.SortHolder;

import java.util.List;

/**
 * 选择菜单
 */
public class SelectMenuViewCourse extends LinearLayout {


    /**
     * Kept for inflation and for starting the course activity.
     */
    private Context mContext;

    private View mRootView;

    /*******************text**************************/
    private TextView mSubjectText;
    private TextView mSortText;
    private TextView mSelectText;
    /*******************arrow**************************/
    private ImageView mSubjectArrowImage;
    private ImageView mSortArrowImage;
    private ImageView mSelectArrowImage;

    /********************view*************************/
    private View mSubjectView;
    private View mSortView;
    private View mSelectView;

    private OnMenuSelectDataChangedListener mOnMenuSelectDataChangedListener;

    /**
     * Tab code last passed to popUpWindow, or -1 before the first opening. dismissPopupWindow
     * leaves it unchanged, so the next opening still restores that tab's look first.
     */
    private int mTabRecorder = -1;

    private List<String> mPrimaryList;
    private List<String> mJuniorList;
    private List<String> mHighList;
    private List<String> mGroupList;
    private List<List<String>> mSubjectDataList;
    private RelativeLayout mMainContentLayout;
    private RelativeLayout mContentLayout;
    /**
     * Inflated with no parent and reused: each opening re-adds this same view to mContentLayout.
     * mMainContentLayout lives inside it.
     */
    private View mPopupWindowView;
    /**
     * 综合分类
     */
    public CourseAllHolder mOverallHolder;
    public FilterHolder mFilterHolder;
    public SortHolder mSortHolder;


    /**
     * Of these callbacks, this view itself calls only onViewClicked, just before it opens a panel.
     */
    public interface OnMenuSelectDataChangedListener {

        public void onViewClicked(View view);

        public void onSubjectChanged(String subjectId, String subjectName);

        public void onSortChanged(String selectIndex);

        public void onSelectedChanged(String page, String type);

        public void onSelectedDismissed(String ranges, String order);

    }

    /**
     * Tab codes matched by setTabExtend and resetTabExtend. Any other value matches no branch and
     * changes no styling.
     */
    private static final int TAB_SUBJECT = 1;
    private static final int TAB_SORT = 2;
    private static final int TAB_SELECT = 3;

    /**
     * Both constructors store the context and build the holders before any child views exist.
     */
    public SelectMenuViewCourse(Context context) {
        super(context);
        this.mContext = context;
        mRootView = this;
        init();
    }

    public SelectMenuViewCourse(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mRootView = this;
        init();
    }

    /**
     * Runs from the constructor, ahead of onFinishInflate, so the holders exist before any tab can
     * be clicked.
     */
    private void init() {
        mOverallHolder = new CourseAllHolder(mContext);

        mSortHolder = new SortHolder(mContext);

        mFilterHolder = new FilterHolder(mContext);
    }

    private int getSubjectId(int subject) {
        return subject;
    }

    @Override
    protected void onFinishInflate() {
        // Android calls this only after XML inflation. A view built with the one-argument
        // constructor never looks up its children or sets click handlers, so its fields stay null.
        super.onFinishInflate();
        // Passing this as the root attaches the tab row's children directly to this LinearLayout.
        inflate(mContext, R.layout.layout_search_menu_course, this);
        mSubjectText = (TextView) findViewById(R.id.subject);
        mSubjectArrowImage = (ImageView) findViewById(R.id.img_sub);

        mSortText = (TextView) findViewById(R.id.category);
        mSortArrowImage = (ImageView) findViewById(R.id.img_ca);

        mSelectText = (TextView) findViewById(R.id.tv_select);
        mSelectArrowImage = (ImageView) findViewById(R.id.img_sc);

        mContentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // Left without a parent until extendsContent adds it, so it is not shown at first.
        mPopupWindowView = View.inflate(mContext, R.layout.layout_search_menu_content1, null);
        mMainContentLayout = (RelativeLayout) mPopupWindowView.findViewById(R.id.rl_main);

        //筛选
        mSubjectView = findViewById(R.id.ll_subject);
        mSortView = findViewById(R.id.ll_category);
        mSelectView = findViewById(R.id.ll_select);

        mSubjectView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The enter and exit calls wrap each handler for the tracing agent.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnMenuSelectDataChangedListener != null) {
                    mOnMenuSelectDataChangedListener.onViewClicked(mSubjectView);
                }
                handleClickSubjectView();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Starts MyCourseActivity_ with no extras. It opens no panel, changes no tab styling and
        // does not notify the listener.
        mSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent();
                intent.setClass(mContext, MyCourseActivity_.class);
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mSelectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mOnMenuSelectDataChangedListener != null) {
                    mOnMenuSelectDataChangedListener.onViewClicked(mSelectView);
                }
                handleClickSelectView();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Taps inside the content area that no panel child consumes reach this handler and close
        // the panel.
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dismissPopupWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void handleClickSubjectView() {
        // A view can have only one parent, so the container is cleared first. Re-adding a holder
        // root that is still attached, for example after clicking the same tab twice, would throw
        // IllegalStateException.
        mMainContentLayout.removeAllViews();
        mMainContentLayout.addView(mOverallHolder.getRootView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popUpWindow(TAB_SUBJECT);
    }

    private void handleClickSortView() {
        mMainContentLayout.removeAllViews();
        mMainContentLayout.addView(mSortHolder.getRootView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popUpWindow(TAB_SORT);
    }

    private void handleClickSelectView() {
        mMainContentLayout.removeAllViews();
        mMainContentLayout.addView(mFilterHolder.getRootView(), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popUpWindow(TAB_SELECT);
    }

    /**
     * The order matters: restore the previous tab, attach the panel, then highlight and record the
     * new tab. For example, with subject open (recorder 1), clicking select greys subject, re-adds
     * the panel, highlights select and sets the recorder to 3.
     */
    public void popUpWindow(int tab) {
        if (mTabRecorder != -1) {
            resetTabExtend(mTabRecorder);
        }
        extendsContent();
        setTabExtend(tab);
        mTabRecorder = tab;
    }

    public void extendsContent() {

        // Clearing first is required because mPopupWindowView is already a child after an earlier
        // opening, and adding it twice would throw.
        mContentLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mPopupWindowView, params);
    }

    /**
     * Detaches the panel and styles every tab label as closed. Holder views stay inside the
     * detached panel until the next swap.
     */
    public void dismissPopupWindow() {
        mContentLayout.removeAllViews();
        setTabClose();
    }


    public void setOnMenuSelectDataChangedListener(
            OnMenuSelectDataChangedListener onMenuSelectDataChangedListener) {
        this.mOnMenuSelectDataChangedListener = onMenuSelectDataChangedListener;
    }

    /**
     * Highlights the opened tab with the theme colour and an up arrow.
     */
    private void setTabExtend(int type) {
        if (type == TAB_SUBJECT) {
            mSubjectText.setTextColor(getResources().getColor(R.color.theme_normal));
            mSubjectArrowImage.setImageResource(R.mipmap.icon_c_up_red);
        } else if (type == TAB_SORT) {
            mSortText.setTextColor(getResources().getColor(R.color.theme_normal));
            mSortArrowImage.setImageResource(R.mipmap.icon_c_up_red);
        } else if (type == TAB_SELECT) {
            mSelectText.setTextColor(getResources().getColor(R.color.theme_normal));
            mSelectArrowImage.setImageResource(R.mipmap.icon_c_up_red);
        }
    }

    /**
     * Restores a tab that another tab replaced, using R.color.gray, a different resource from the
     * one setTabClose applies.
     */
    private void resetTabExtend(int type) {
        if (type == TAB_SUBJECT) {
            mSubjectText.setTextColor(getResources().getColor(R.color.gray));
            mSubjectArrowImage.setImageResource(R.mipmap.icon_c_down);
        } else if (type == TAB_SORT) {
            mSortText.setTextColor(getResources().getColor(R.color.gray));
            mSortArrowImage.setImageResource(R.mipmap.icon_c_down);
        } else if (type == TAB_SELECT) {
            mSelectText.setTextColor(getResources().getColor(R.color.gray));
            mSelectArrowImage.setImageResource(R.mipmap.icon_c_down);
        }
    }

    /**
     * Applies the closed colour to all three labels after a dismiss.
     */
    private void setTabClose() {
        mSubjectText.setTextColor(getResources().getColor(R.color.text_color_gey));
        mSubjectArrowImage.setImageResource(R.mipmap.icon_c_down);
        mSortText.setTextColor(getResources().getColor(R.color.text_color_gey));
        mSelectText.setTextColor(getResources().getColor(R.color.text_color_gey));
        mSelectArrowImage.setImageResource(R.mipmap.icon_c_down);
    }
}
