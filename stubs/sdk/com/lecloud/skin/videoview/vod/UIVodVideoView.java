/*
 * Stand-in for the LeCloud skin's UIVodVideoView (video-on-demand player view). There is no
 * player core here: the view is a FrameLayout whose TextView names the video it was handed and
 * whether it plays. setDataSource keeps a copy of the bundle and at once reports event 208
 * ("prepared") to the listener, which the app answers with onStart().
 */
package com.lecloud.skin.videoview.vod;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

public class UIVodVideoView extends FrameLayout implements IMediaDataVideoView {

    /** The event the app takes as "prepared, you may start". */
    private static final int EVENT_PREPARED = 208;

    private final TextView label;
    private VideoViewListener listener;
    private Bundle dataSource;
    private boolean playing;
    private boolean playingBeforePause;

    public UIVodVideoView(Context context) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    /** Keeps a copy (the app reuses and changes its bundle) and reports "prepared". */
    @Override
    public void setDataSource(Bundle bundle) {
        dataSource = bundle == null ? null : new Bundle(bundle);
        playing = false;
        showState();
        VideoViewListener l = listener;
        if (l != null && dataSource != null) {
            l.onStateResult(EVENT_PREPARED, new Bundle(dataSource));
        }
    }

    @Override
    public void onStart() {
        if (dataSource != null) {
            playing = true;
        }
        showState();
    }

    @Override
    public void onResume() {
        if (playingBeforePause) {
            playing = true;
            playingBeforePause = false;
        }
        showState();
    }

    @Override
    public void onPause() {
        playingBeforePause = playing;
        playing = false;
        showState();
    }

    @Override
    public void onDestroy() {
        playing = false;
        playingBeforePause = false;
        showState();
    }

    @Override
    public void resetPlayer() {
        playing = false;
        playingBeforePause = false;
        dataSource = null;
        showState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setCacheWatermark(int low, int high) {
        // No buffer here.
    }

    @Override
    public void setMaxDelayTime(int maxDelayTime) {
        // No buffer here.
    }

    @Override
    public void setCachePreSize(int size) {
        // No buffer here.
    }

    @Override
    public void setCacheMaxSize(int size) {
        // No buffer here.
    }

    /** A copy of the bundle last handed to setDataSource (null before, or after resetPlayer). */
    public Bundle getDataSource() {
        return dataSource == null ? null : new Bundle(dataSource);
    }

    public boolean isPlaying() {
        return playing;
    }

    private void showState() {
        if (dataSource == null) {
            label.setText("");
            return;
        }
        String text = "视频 " + dataSource.getString("vuid") + " / " + dataSource.getString("uuid");
        label.setText(playing ? text + " 播放中" : text);
    }
}
