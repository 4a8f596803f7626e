package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's engine choice (not served): the engine the app asks for; the stand-in
 * plays through the platform's media player whatever the choice.
 */
public final class PlayerFactory {
    private static Class<?> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
