/*
 * Stand-in for the LeCloud player SDK's IMediaDataVideoView: the calls the app makes on a video
 * view (source, lifecycle, buffer settings).
 */
package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

public interface IMediaDataVideoView {

    void setVideoViewListener(VideoViewListener listener);

    void setDataSource(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void resetPlayer();

    void onConfigurationChanged(Configuration newConfig);

    void setCacheWatermark(int low, int high);

    void setMaxDelayTime(int maxDelayTime);

    void setCachePreSize(int size);

    void setCacheMaxSize(int size);
}
