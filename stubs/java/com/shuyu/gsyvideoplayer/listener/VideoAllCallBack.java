package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's playback callbacks (not served): the app only clears it.
 */
public interface VideoAllCallBack {
}
