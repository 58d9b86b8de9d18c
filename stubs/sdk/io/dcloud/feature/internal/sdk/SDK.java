/*
 * Stand-in for the DCloud HTML5+ runtime's SDK entry (embedding a bundled web app in a host
 * activity). No HTML5+ runtime is rebuilt: startWebApp creates an app whose main view is a
 * FrameLayout with a TextView naming the app's base path (and arguments), shows the host's
 * splash at once, and then, on the main looper (after startWebApp has returned, so the caller
 * holds the app), reports the start as a runtime would: state -1 (pArgs: the IWebview), the app
 * listener's onStart(), state 3 at 50 and 100 (pArgs: Integer percent), state 1 (page loaded,
 * pArgs: the IWebview), and then the splash's onCloseSplash().
 *
 * There is no runtime to create the core either: the host makes the ICore (new ICore() {}) and
 * calls its ICoreStatusListener itself, onCoreReady(core) and then onCoreInitEnd(core).
 * initSDK and requestAllFeature only record that they were called.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public final class SDK {

    private static volatile ICore core;
    private static volatile boolean allFeatureRequested;

    private SDK() {
    }

    public static void initSDK(ICore coreHandler) {
        core = coreHandler;
    }

    public static void requestAllFeature() {
        allFeatureRequested = true;
    }

    public static IApp startWebApp(Activity activity, String appBasePath, String args,
            final IWebviewStateListener listener, final IOnCreateSplashView splash) {
        final WebApp app = new WebApp(activity, appBasePath, args);
        if (splash != null) {
            splash.onCreateSplash(activity);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                report(listener, -1, app.webview);
                IApp.IAppStatusListener status = app.statusListener;
                if (status != null) {
                    status.onStart();
                }
                report(listener, 3, Integer.valueOf(50));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        report(listener, 3, Integer.valueOf(100));
                        report(listener, 1, app.webview);
                        if (splash != null) {
                            splash.onCloseSplash();
                        }
                    }
                });
            }
        });
        return app;
    }

    /** Test-facing: the core last handed to initSDK (null before). */
    public static ICore getCore() {
        return core;
    }

    /** Test-facing: whether requestAllFeature was called. */
    public static boolean isAllFeatureRequested() {
        return allFeatureRequested;
    }

    private static void report(IWebviewStateListener listener, int pType, Object pArgs) {
        if (listener != null) {
            listener.onCallBack(pType, pArgs);
        }
    }

    /** The started web app: its root view holds the main view, a labelled FrameLayout. */
    private static final class WebApp implements IApp, IWebAppRootView {
        final View mainView;
        final IWebview webview = new IWebview() {
            @Override
            public IApp obtainApp() {
                return WebApp.this;
            }
        };
        volatile IAppStatusListener statusListener;

        WebApp(Activity activity, String appBasePath, String args) {
            FrameLayout frame = new FrameLayout(activity);
            TextView label = new TextView(activity);
            label.setGravity(Gravity.CENTER);
            String text = "Web app " + appBasePath;
            if (args != null && args.length() > 0) {
                text = text + " (" + args + ")";
            }
            label.setText(text);
            frame.addView(label, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mainView = frame;
        }

        @Override
        public IWebAppRootView obtainWebAppRootView() {
            return this;
        }

        @Override
        public View obtainMainView() {
            return mainView;
        }

        @Override
        public void setIAppStatusListener(IAppStatusListener listener) {
            statusListener = listener;
        }
    }
}
