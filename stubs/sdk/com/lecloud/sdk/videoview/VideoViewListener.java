/*
 * Stand-in for the LeCloud player SDK's VideoViewListener: the callbacks a video view sends to
 * the app (player events, and the list of offered rates to pick from).
 */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

import java.util.LinkedHashMap;

public interface VideoViewListener {

    void onStateResult(int event, Bundle bundle);

    String onGetVideoRateList(LinkedHashMap<String, String> rateMap);
}
