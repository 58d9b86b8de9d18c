/*
 * Stand-in for the root-view type of a DCloud web app (what IApp.obtainWebAppRootView returns;
 * the app's code never names it). Its main view is the Android View the host adds to its layout.
 */
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {

    View obtainMainView();
}
