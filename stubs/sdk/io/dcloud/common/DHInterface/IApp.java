/*
 * Stand-in for the DCloud HTML5+ runtime's IApp: a started web app, with its root view and a
 * listener for its start, stop and pause.
 */
package io.dcloud.common.DHInterface;

public interface IApp {

    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        void onStart();

        boolean onStop();

        void onPause(IApp oldApp, IApp newApp);
    }
}
