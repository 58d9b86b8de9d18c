/*
 * Stand-in for the DCloud HTML5+ runtime's IOnCreateSplashView: the host's splash, shown when a
 * web app starts and closed once it is shown.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {

    Object onCreateSplash(Context context);

    void onCloseSplash();
}
