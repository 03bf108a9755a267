/*
 * Shows a self-served full-screen splash ad, either a streamed video or a still image, inside the
 * activity's layout_reward container, and closes it when a countdown ends or the countdown label
 * is tapped. initAdSelfSplash must be called first. It stores the unit id and activity, then
 * initView inflates the layout, attaches this view to the container, loads the media through
 * getSelfAdData and applies the optional SplashTheme. For video the countdown starts only once the
 * player reports ready or fails; for an image it starts at once. Lifecycle callbacks relayed by
 * the base class set the player to play on start and pause on stop, and close tears everything
 * down.
 */
package com.syvitia.android.ad.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.common.MediaPlay;
import com.syvitia.android.ad.common.UIUtil;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.mode.SplashTheme;
import com.syvitia.weather.core.R;

public class AdSelfSplashView extends BaseView {
    private ImageView avImg;
    private ImageView img_sound;
    private TextView tv_countdown;
    protected ViewGroup parent;
    private PlayerView simpleExoPlayerView;
    /**
     * Static, so every instance logs under the same tag.
     */
    private static String TAG = "AdSelfSplash";
    /**
     * Countdown length in seconds, handed to showCountdown. Video ads take it from the ad's
     * duration, image ads from its splash show time.
     */
    private int duration;
    private ProgressBar mProgressBar;
    /**
     * Current mute state. It starts from the global AdUtils setting and is flipped by switchSound.
     */
    private boolean isMute = false;
    /**
     * Player volume read just before muting, so that unmuting can restore it.
     */
    private float volume = 0;

    /**
     * Created once by showCountdown and null until then; close cancels it only if it exists.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only for video ads. Image ads leave it null, which is why setPlayPause and close check
     * it.
     */
    private SimpleExoPlayer mSimpleExoPlayer;
    protected Activity activity;

    /**
     * The ad-item constructor, in which the base class also creates the impression UUID. The
     * attribute constructors leave adListItem null, so initView would only hide the container.
     */
    public AdSelfSplashView(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    public AdSelfSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a new listener on each call. Only onStart and onStop act, resuming and pausing the
     * player; the other callbacks just log.
     */
    @Override
    public LifeListener getLifeListener() {
        return new LifeListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                Log.d(TAG, "onCreate");
            }

            @Override
            public void onStart() {
                Log.d(TAG, "onStart");
                setPlayPause(true);
            }

            @Override
            public void onResume() {
                Log.d(TAG, "onResume");
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause");
            }

            @Override
            public void onStop() {
                Log.d(TAG, "onStop");
                setPlayPause(false);
            }

            @Override
            public void onDestroy() {
                Log.d(TAG, "onDestroy");
            }
        };
    }

    /**
     * The activity must be non-null because initView uses it directly. If the layout has no
     * layout_reward container, the view is set up but never added to it.
     */
    public void initAdSelfSplash(int unitid, Activity activity) {
        this.unitid = unitid;
        this.activity = activity;
        parent = activity.findViewById(R.id.layout_reward);
        initView();
    }

    private void initView() {
        // With no ad item, the container is hidden and nothing is inflated or reported.
        if (adListItem == null) {
            if (parent != null)
                parent.setVisibility(View.GONE);
            return;
        }
        inflate(getContext(), R.layout.view_self_splash, this);
        mainView = findViewById(R.id.frame_layout);

        if (parent != null) {
            // Existing children are removed so this splash is the only content of the container.
            parent.removeAllViews();
            parent.setVisibility(View.VISIBLE);
            parent.addView(this);
        }
        avImg = findViewById(R.id.av_img);
        tv_countdown = findViewById(R.id.tv_countdown);
        simpleExoPlayerView = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.progressBar);
        img_sound = findViewById(R.id.img_sound);
        // Called after the child views are looked up, because getSelfAdData uses them.
        getSelfAdData();
        tv_countdown.setOnClickListener(view -> close());


        ImageView iconView = findViewById(R.id.icon);
        TextView primaryView = findViewById(R.id.primary);
        TextView secondaryView = findViewById(R.id.secondary);
        View splash_root = findViewById(R.id.splash_root);

        // The theme is optional. A customIconView replaces the whole bottom bar; otherwise the
        // bar's icon, title and content are filled from the theme.
        SplashTheme splashTheme = adListItem.getSplashTheme();
        if (splashTheme != null) {
            if (splashTheme.background != null) {
                ViewCompat.setBackground(splash_root, splashTheme.background);
            }

            FrameLayout layout_bottom = findViewById(R.id.layout_bottom);
            if (splashTheme.appLayoutBackground != null) {
                ViewCompat.setBackground(layout_bottom, splashTheme.appLayoutBackground);
            }

            if (splashTheme.customIconView != null) {
                layout_bottom.removeAllViews();
                layout_bottom.addView(splashTheme.customIconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                Context avalidContext = UIUtil.getAvalidContext(this.getContext());
                if (avalidContext != null) {
                    Glide.with(avalidContext).load(splashTheme.icon).into(iconView);
                }
                primaryView.setText(splashTheme.title);
                secondaryView.setText(splashTheme.content);
                // A color of 0 counts as "not set", so the layout's default text colors are kept.
                if (splashTheme.titleColor != 0) {
                    primaryView.setTextColor(splashTheme.titleColor);
                }
                if (splashTheme.contentColor != 0) {
                    secondaryView.setTextColor(splashTheme.contentColor);
                }
            }
        }
        // Sets the full-screen flag on the whole activity window, not only on this view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Passed to MediaPlay.playM3u8. Only state changes and errors do anything here.
     */
    Player.EventListener videoRendererEventListener = new Player.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

        }

        // Forwards to the three-argument overload, passing the single window's manifest when the
        // timeline has exactly one window and null otherwise. That overload is empty here.
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            onTimelineChanged(timeline,
                    timeline.getWindowCount() == 1 ? timeline.getWindow(0, new Timeline.Window()).manifest : null,
                    reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
                case Player.STATE_BUFFERING:
                    Log.i(TAG, "Playback buffering!");
                    break;
                // When the player becomes ready, the spinner is hidden and the countdown starts.
                // showCountdown ignores later calls, so going back to READY after buffering does
                // not restart it.
                case Player.STATE_READY:
                    mProgressBar.setVisibility(View.GONE);
                    showCountdown(duration);
                    break;
                // At the end of the video the player is only paused. The splash stays until the
                // countdown finishes or the user closes it.
                case Player.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    setPlayPause(false);
                    break;
            }
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        // On a playback error, the code falls back to the countdown so the splash still closes by
        // itself.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.e(TAG, "Playback error", error);
            mProgressBar.setVisibility(View.GONE);
            showCountdown(duration);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };

    /**
     * The timer is cancelled first so that its onFinish cannot fire after this. The player is
     * paused, stopped and released. The onClose hook runs before isClose is set. Setting isClose
     * stops the base class's delayed show reports.
     */
    @Override
    public void close() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (iGoogleAdmob != null) {
            iGoogleAdmob.close(3, unitid);
        }
        if (mSimpleExoPlayer != null) {
            setPlayPause(false);
            mSimpleExoPlayer.stop();
            mSimpleExoPlayer.release();
        }
        onClose();
        isClose = true;
        closeAdReport();
    }


    /**
     * Video takes priority, and the image is used only when the video url is empty. When both are
     * empty, no countdown starts, but the click listener and the show report are still set up.
     */
    private void getSelfAdData() {
        String videoUrl = adListItem.getVideoUrl();

        if (!TextUtils.isEmpty(videoUrl)) {
            duration = adListItem.getDuration();
            simpleExoPlayerView.setVisibility(View.VISIBLE);

            // A url not starting with "http" is treated as relative and appended as-is to the ad
            // domain string.
            if (!videoUrl.startsWith("http")) {
                videoUrl = Contrl.getAdDomain(getContext()) + videoUrl;
            }
            Uri videoUri = Uri.parse(videoUrl);
            mProgressBar.setVisibility(View.VISIBLE);
            mSimpleExoPlayer = MediaPlay.playM3u8(getContext(), simpleExoPlayerView, videoUri, videoRendererEventListener);

            img_sound.setVisibility(View.VISIBLE);
            img_sound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchSound();
                }
            });
            // The mute setting is applied at start; the player's volume is saved before it is set
            // to 0 so switchSound can restore it.
            isMute = AdUtils.getInstance().isMute();
            if (isMute) {
                volume = mSimpleExoPlayer.getVolume();
                mSimpleExoPlayer.setVolume(0);
            }
        } else {
            String imageUrl = adListItem.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                avImg.setVisibility(VISIBLE);
                Context avalidContext = UIUtil.getAvalidContext(getContext());
                if (avalidContext != null) {
                    Glide.with(avalidContext).load(UIUtil.getAvalidUrl(Contrl.getAdDomain(avalidContext), imageUrl)).into(avImg);
                }
                duration = adListItem.getSplash_show_time();
                showCountdown(duration);
            }
        }
        // A tap anywhere on the ad frame opens its link. The show report is sent once for either
        // kind of ad.
        findViewById(R.id.frame_layout).setOnClickListener(view -> clickAd());
        reportShowEvent();
    }

    /**
     * Toggles between muted and the saved volume and swaps the speaker icon. It is wired to a
     * listener only for video ads, where the player exists.
     */
    private void switchSound() {
        if (isMute) {
            isMute = false;
            mSimpleExoPlayer.setVolume(volume);
            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.speak));
        } else {
            isMute = true;
            volume = mSimpleExoPlayer.getVolume();
            mSimpleExoPlayer.setVolume(0);
            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.muted));
        }
    }

    private void showCountdown(int seconds) {
        if (countDownTimer == null) {
            // Runs seconds × 1000 ms and ticks every 1000 ms; for 5 seconds it runs 5000 ms. If a
            // timer already exists, the call does nothing.
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: a tick at 4999 ms left shows "4s".
                    String text = String.valueOf((int) (millisUntilFinished / 1000));

                    tv_countdown.setText(text + "s");
                }

                // When the countdown finishes, the ad closes as if the label had been tapped.
                public void onFinish() {
                    close();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Empty hook for subclasses, called from close before isClose is set.
     */
    protected void onClose() {
    }

    /**
     * Sets playWhenReady only, and does nothing for image ads that have no player.
     */
    private void setPlayPause(boolean play) {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(play);
        }
    }
}
