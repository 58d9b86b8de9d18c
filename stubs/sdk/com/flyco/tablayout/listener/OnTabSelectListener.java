/* Stand-in for FlycoTabLayout's tab listener: a tap on a tab, or on the tab already current. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
