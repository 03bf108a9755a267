/*
 * Shows a full-screen self-served interstitial, either a video played by ExoPlayer or a still
 * image, with a countdown before a close button appears. initAdInterstitial must be called first:
 * it stores the unit id and activity, finds the host container and builds the view, which loads
 * the ad and sends the show report. For an image the countdown starts at once; for a video it
 * starts when the player is ready or fails, and when it ends the close image is shown. close tears
 * down the timer, container, player and activity, while the lifecycle listener pauses and resumes
 * playback.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.syvitia.android.ad.common.MediaPreloadUtils;
import com.syvitia.android.ad.common.UIUtil;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.weather.core.R;

/*
 * 插屏广告
 */
public class AdSelfInterstitial extends BaseView {

    private static String TAG = "AdInterstitial";
    private ViewGroup parent;
    private ImageView avImg;
    TextView tv_countdown;

    public AdSelfInterstitial(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    public AdSelfInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfInterstitial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LifeListener getLifeListener() {
        // Only onStart and onStop act: they resume and pause the video through setPlayPause, which
        // does nothing when no player was created. The other callbacks only log.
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
     * Finished by close, so closing the ad also ends its host screen.
     */
    private Activity activity;

    public void initAdInterstitial(int unitid, Activity activity) {
        this.unitid = unitid;
        this.activity = activity;
        // Null when the activity layout has no layout_reward; the view is then built but never
        // added to a container.
        parent = activity.findViewById(R.id.layout_reward);
        initView();
    }

    private void initView() {
        // Without an ad item the container is hidden, and nothing is inflated, loaded or reported.
        if (adListItem == null) {
            if (parent != null) {
                parent.setVisibility(GONE);
            }
            return;
        }
        inflate(getContext(), R.layout.activity_interstitialad, this);
        mainView = findViewById(R.id.frame_layout);
        if (parent != null) {
            parent.removeAllViews();
            parent.setVisibility(VISIBLE);
            parent.addView(this);
        }
        avImg = findViewById(R.id.av_img);
        tv_countdown = findViewById(R.id.tv_countdown);
        simpleExoPlayerView = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.progressBar);
        getSelfAdData();
        // The countdown text also works as a skip button, so the ad can be closed before the timer
        // ends.
        tv_countdown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    public void close() {
        // Teardown order: stop the timer so onFinish no longer runs, detach and hide the view,
        // tell the listener with TYPE_INTER and this unit id, pause then stop and release the
        // player, finish the activity, and only then record the close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (parent != null) {
            parent.removeView(this);
            parent.setVisibility(View.GONE);
        }
        if (iGoogleAdmob != null) {
            iGoogleAdmob.close(Contrl.TYPE_INTER, unitid);
        }
        if (mSimpleExoPlayer != null) {
            setPlayPause(false);
            mSimpleExoPlayer.stop();
            mSimpleExoPlayer.release();
        }
        if (activity != null) {
            activity.finish();
        }
        isClose = true;
        closeAdReport();
    }

    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer mSimpleExoPlayer;
    private ProgressBar mProgressBar;

    /*
     * 自营广告
     */
    private void getSelfAdData() {
        Context context = UIUtil.getAvalidContext(getContext());
        if (context == null) {
            return;
        }
        // A non-empty video url takes precedence; the image url is read only when there is no
        // video.
        String videoUrl = adListItem.getVideoUrl();

        if (!TextUtils.isEmpty(videoUrl)) {
            // Kept in the field because for video the countdown starts later, from the player
            // listener.
            duration = adListItem.getDuration();
            simpleExoPlayerView.setVisibility(VISIBLE);
            Uri videoURI;
            // Urls starting with "http" are used as given; any other value is treated as a path on
            // the ad domain and appended to it.
            if (videoUrl.startsWith("http")) {
                videoURI = Uri.parse(videoUrl);
            } else {
                videoURI = Uri.parse(Contrl.getAdDomain(context) + videoUrl);
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mSimpleExoPlayer = MediaPlay.playM3u8(context, simpleExoPlayerView, videoURI, videoRendererEventListener);
            // Setting the volume to 0 mutes this player when the shared mute setting is on.
            if (AdUtils.getInstance().isMute()) {
                mSimpleExoPlayer.setVolume(0);
            }
            // The thumbnail is fetched ahead of time because it replaces the video at STATE_ENDED.
            // Its path is always prefixed with the ad domain, unlike the video url.
            MediaPreloadUtils.preloadImage(context, Contrl.getAdDomain(context) + adListItem.getThumb());
        } else {
            //没有视频时为图片广告
            String imageUrl = adListItem.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                avImg.setVisibility(VISIBLE);
                Context validContext = UIUtil.getAvalidContext(context);
                if (validContext != null) {
                    Glide.with(validContext).load(UIUtil.getAvalidUrl(Contrl.getAdDomain(validContext), imageUrl)).into(avImg);
                }
                // Images need no loading wait, so the countdown starts at once. With neither a
                // video nor an image url nothing is shown and no countdown starts, so only the
                // countdown text can close the ad.
                showCountdown(adListItem.getDuration());
            }
        }
        findViewById(R.id.frame_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAd();
            }
        });
        // Reported once per build, as soon as loading starts, not when the media actually appears.
        reportShowEvent();
    }

    Player.EventListener videoRendererEventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Forwards to the three-argument overload, passing the manifest only when the timeline
            // has exactly one window and null otherwise.
            onTimelineChanged(timeline, timeline.getWindowCount() == 1 ? timeline.getWindow(0, new Timeline.Window()).manifest : null,
                    reason);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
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
                // This state can be reached again after buffering, but showCountdown ignores later
                // calls, so the timer is started only once.
                case Player.STATE_READY:
                    mProgressBar.setVisibility(View.GONE);
                    showCountdown(duration);

                    break;
                case Player.STATE_ENDED:
                    // The last frame is replaced by the thumbnail when the item has one; without a
                    // thumbnail the player view stays as it ended.
                    Log.i(TAG, "Playback ended!");
                    // pause playback
                    setPlayPause(false);
                    String thumbUrl = adListItem.getThumb();
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        avImg.setVisibility(VISIBLE);
                        simpleExoPlayerView.setVisibility(GONE);
                        Context context = UIUtil.getAvalidContext(getContext());
                        if (context != null) {
                            Glide.with(context).load(Contrl.getAdDomain(context) + thumbUrl).into(avImg);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // On failure the countdown still starts, so the close button appears even though no
            // video plays.
            Log.e(TAG, "Playback error", e);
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
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
        }
    };
    private CountDownTimer countDownTimer;
    private int duration;

    private void showCountdown(int duration) {
        if (countDownTimer == null) {
            // duration is in seconds and the timer ticks every second. For a duration of 5 it runs
            // 5000 ms, and a tick with 4999 ms left shows "4s" because the division truncates. A
            // duration of 0 finishes right away, and values above about 2.1 million seconds
            // overflow the int product.
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    tv_countdown.setText(String.valueOf(seconds) + "s");
                }

                @Override
                public void onFinish() {
                    tv_countdown.setVisibility(GONE);
                    // The close image gets its click listener only here, so it can close the ad
                    // only after the countdown ends.
                    findViewById(R.id.img_close).setVisibility(VISIBLE);
                    findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            close();
                        }
                    });
                }
            };
            countDownTimer.start();
        }
    }


    private void setPlayPause(boolean playWhenReady) {
        // The player stays null until a video ad creates it, so image ads ignore these calls.
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(playWhenReady);
        }
    }


}
