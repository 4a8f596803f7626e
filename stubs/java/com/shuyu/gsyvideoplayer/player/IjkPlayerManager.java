package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's IJK engine (not served; a native decoder): only named, as the engine the
 * app chooses.
 */
public class IjkPlayerManager {
}
