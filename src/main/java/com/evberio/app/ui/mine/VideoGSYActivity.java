/*
 * Plays one video whose URL, title and cover image URL come in as intent extras. onCreate sets the
 * layout and picks the IJK player backend before the player is configured, and playback starts at
 * once. An OrientationUtils tied to the player handles the fullscreen button and rotation. Back
 * first leaves landscape before the screen can close. The lifecycle methods pause and resume the
 * player and release it on destroy.
 */
package com.evberio.app.ui.mine;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.util.ObjectUtils;
import com.core.util.StatusBarUtil;
import com.core.widget.imageloader.CoreImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.evberio.app.R;

@Route(path = "/app/video_gsy")
public class VideoGSYActivity extends CoreActivity {

    /**
     * Both fields are set in initVideoPlayer. orientationUtils stays null when no URL was given,
     * which is why the back and destroy handlers check it.
     */
    private StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsy);
        // Chosen before initVideoPlayer so that the player set up there uses the IJK backend.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);

        initVideoPlayer();
    }

    @Override
    protected void initStatusBar() {
        // Paints the status bar black to match the player.
        StatusBarUtil.setColor(this, 0xFF000000, 0);
    }

    private void initVideoPlayer() {
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String videoTitle = getIntent().getStringExtra("videoTitle");
        String videoCoverUrl = getIntent().getStringExtra("videoCoverUrl");

        videoPlayer = findViewById(R.id.video_player);
        // With an empty URL the player is found but never set up or started.
        if (ObjectUtils.isEmpty(videoUrl)) return;

        videoPlayer.setUp(videoUrl, true, videoTitle);
        // The cover is loaded into a centered ImageView that the player shows as its thumbnail.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        CoreImageLoader.displayIfValid(videoCoverUrl, imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        videoPlayer.getBackButton().setImageResource(R.mipmap.return_white);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // The same icon is used for the fullscreen button and for both the shrink and enlarge
        // states.
        videoPlayer.getFullscreenButton().setImageResource(R.mipmap.my_s_transverse);
        videoPlayer.setShrinkImageRes(R.mipmap.my_s_transverse);
        videoPlayer.setEnlargeImageRes(R.mipmap.my_s_transverse);

        // The app's progress bar and thumb drawables are used for the bottom bar, the bottom
        // progress bar and the progress dialog.
        videoPlayer.setBottomShowProgressBarDrawable(ResourcesCompat.getDrawable(getResources(),
                R.drawable.bg_gsy_bottom_progressbar, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.bg_gsy_thumb, null));
        videoPlayer.setBottomProgressBarDrawable(ResourcesCompat.getDrawable(getResources(),
                R.drawable.bg_gsy_bottom_progressbar, null));
        videoPlayer.setDialogProgressBar(ResourcesCompat.getDrawable(getResources(),
                R.drawable.bg_gsy_bottom_progressbar, null));

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation is handled by OrientationUtils, which tracks the screen type that
                // onBackPressed later checks.
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Playback starts as soon as the player is configured.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, back clicks the fullscreen button to rotate back and keeps the screen
            // open. A second back then leaves.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // The player's callbacks are cleared before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is not in the foreground, and onResume continues it.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players held by GSYVideoManager, then the orientation listener if one was
        // created.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }
}
