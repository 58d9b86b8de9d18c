/*
 * Shows three tabbed pages of MyPeaseFragment, one per title in mTitles, in a ViewPager bound to a
 * SlidingTabLayout. Each page loads its data lazily. init loads page 0 itself. After that, both
 * the tab listener and the page-scroll listener call setData with the page index, but only on a
 * fragment whose isData flag is still false. The back and menu clicks and the popup-menu callbacks
 * only finish this screen or start other activities.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.MyPeasePagerAdapter;
import com.bellalia.kuaifen.entity.MyTag;
import com.bellalia.kuaifen.fmts.MyPeaseFragment;
import com.bellalia.kuaifen.fmts.MyPeaseFragment_;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.MyMenuPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.mypease_win)
public class MyPeaseActivity extends BaseActivity implements OnTabSelectListener, MyMenuPopupWindow.onPopupMenuItemClickListener{
    @ViewById
    public SlidingTabLayout tablayout ;
    @ViewById
    public ViewPager viewPager;
    /**
     * Filled in init with one fragment per title, so its indexes match mTitles and the pager
     * positions 0 to 2.
     */
    private LinkedList<MyPeaseFragment> mFragments= new LinkedList<MyPeaseFragment>(); //存放fragment的集合
    private LinkedList<String> mTitles= new LinkedList<String>(Arrays.asList("全部","消费","收入"));  //存放对应的标题
    private MyPeasePagerAdapter myPeasePagerAdapter;

    private List<MyTag> tagList= new ArrayList<MyTag>();
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    /**
     * Equal to the page count, so all three pages are kept alive once created rather than being
     * torn down when swiped away.
     */
    private int pageLimit=3;
    public UserService userService;//登录服务层
    private String uid;
    private MyMenuPopupWindow mPopupMenu = null;

    @ViewById
    public LinearLayout rl_title = null;//标题
    @AfterViews
    public void init(){
        userService = new UserService(this);
        // Empty string when the application holds no user bean.
        uid = app.getUserBean()!=null?app.getUserBean().getUserid():"";

        // One fragment is created per title, so adding a title here also adds a page.
        for (String title : mTitles) {
            mFragments.add(new MyPeaseFragment_());
        }

        getWindow().getDecorView();

        myPeasePagerAdapter = new MyPeasePagerAdapter(getSupportFragmentManager(),mFragments,mTitles);
        viewPager.setAdapter(myPeasePagerAdapter);
        tablayout.setViewPager(viewPager);
        tablayout.setOnTabSelectListener(this);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(pageLimit);
        // Page 0 is current from the start, so its data is requested here rather than waiting for
        // a tab or scroll event.
        mFragments.get(0).setData(0);

        // onPageScrolled fires repeatedly during a swipe and again when a page settles, with
        // position as the page at the left edge. A page reached by swiping therefore gets its data
        // on the first callback that reports it, and isData stops later callbacks from reloading
        // it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MyPeaseFragment myPeaseFragment = mFragments.get(position);
                if (!myPeaseFragment.isData){
                    // For the three pages the position and the setData argument are the same
                    // number; any other position is ignored.
                    switch (position){
                        case 0:
                            myPeaseFragment.setData(0);
                            break;
                        case 1:
                            myPeaseFragment.setData(1);
                            break;
                        case 2:
                            myPeaseFragment.setData(2);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPopupMenu = new MyMenuPopupWindow(this,330,250);//传递宽高
        // The activity is its own item listener, so choices in this popup arrive in the
        // onMy...ButtunClick methods below.
        mPopupMenu.setOnPopupMenuItemClickListener(this);
    }

    @Click(R.id.goBack) void goBack() {
        finish();
    }

    @Click(R.id.menu) void menu() {
        Intent intent = new Intent();
        intent.setClass(this, ZhiFuActivity_.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onTabSelect(int position) {
        // Tab taps follow the same lazy rule as swipes: setData runs only while the chosen
        // fragment's isData is false, with the tab position as its argument.
        MyPeaseFragment myPeaseFragment = mFragments.get(position);
        if (!myPeaseFragment.isData){
            switch (position){
                case 0:
                    myPeaseFragment.setData(0);
                    break;
                case 1:
                    myPeaseFragment.setData(1);
                    break;
                case 2:
                    myPeaseFragment.setData(2);
                    break;
                case 3:
                    myPeaseFragment.setData(3);
                    break;
                case 4:
                    myPeaseFragment.setData(4);
                    break;
                case 6:
                    myPeaseFragment.setData(4);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Popup menu callback that opens MyArticalActivity_ without waiting for a result.
     */
    @Override
    public void onMyFavoritesButtunClick() {
        Intent intent = new Intent();
        intent.setClass(this, MyArticalActivity_.class);
        startActivity(intent);
    }

    /**
     * Popup menu callback that opens GuangDingActivity_ without waiting for a result.
     */
    @Override
    public void onMyOrderButtunClick() {
        Intent intent = new Intent();
        intent.setClass(this, GuangDingActivity_.class);
        startActivity(intent);
    }

    @Override
    public void onMyHelpButtunClick() {

    }
}
