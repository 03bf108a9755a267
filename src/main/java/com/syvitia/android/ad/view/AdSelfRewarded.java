/*
 * Shows a self-served rewarded video ad inside a container supplied by the caller, and reports its
 * show, reward and close events. initAdRewarded must be called first: it stores the unit id and
 * parent, inflates the layout and, through getSelfAdData, starts the video when the ad item's sub
 * type is 1. The player listener starts a one-time countdown once playback is ready. When the
 * countdown or the video ends, onFinish grants the reward once, replaces the countdown with a
 * close button and may swap the video for an image carousel. Lifecycle callbacks and setPlay pause
 * and resume the player and timer together, and close releases them.
 */
package com.syvitia.android.ad.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.CountDownTimer;
import com.syvitia.android.ad.common.MediaPlay;
import com.syvitia.android.ad.common.UIUtil;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.weather.core.R;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 本地广告封装
 */

public class AdSelfRewarded extends BaseView {
    private static String TAG = "AdRewarded";
    TextView tv_countdown;
    private ImageView icon;
    private ProgressBar mProgressBar;
    private SimpleExoPlayer mSimpleExoPlayer;
    PlayerView player;
    /**
     * Ad length in seconds, taken from the ad item. The countdown runs for duration * 1000 ms, and
     * onTick works out elapsed seconds from it.
     */
    int duration;
    private ViewGroup bottom_layout;
    private TextView primary;
    private TextView secondary;
    private Button cta;
    private ViewGroup parent;
    Banner viewpager;
    ImageView img_sound;
    /**
     * Set when the reward is granted, and read through isVideoPlayFinish.
     */
    boolean isVideoPlayFinish = false;
    private CountDownTimer countDownTimer;
    /**
     * Guards onFinish so the reward event is sent only once, even when both the timer and
     * STATE_ENDED call it. It also tells close whether to send the unrewarded event.
     */
    boolean isEarnedReward = false;
    /**
     * Set when the user taps the countdown to leave early, so onStart does not resume playback
     * while closeRewarded is handled. setPlay(true) clears it.
     */
    private boolean isDialogPause = false;

    public AdSelfRewarded(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfRewarded(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdSelfRewarded(Activity mActivity, GetAdListItem adListItem, IGoogleAdmob googleAdmob) {
        super(mActivity, adListItem, googleAdmob);
    }


    /**
     * Must be called before any other method. parent is used by initView and close, so it must not
     * be null.
     */
    public void initAdRewarded(int unitid, ViewGroup parent) {
        this.unitid = unitid;
        this.parent = parent;

        initView();
    }
    private void initView() {
        // With no ad item the container is hidden, and no views, player or listeners are set up.
        if (adListItem == null) {
            parent.setVisibility(GONE);
            return;
        }
        inflate(getContext(), R.layout.activity_rewardedad, this);
        mainView = findViewById(R.id.frame_layout);
        // The container is cleared so this view becomes its only child.
        parent.removeAllViews();
        parent.addView(this);
        parent.setVisibility(VISIBLE);

        icon = findViewById(R.id.icon);
        tv_countdown = findViewById(R.id.tv_countdown);
        player = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.progressBar);
        bottom_layout = findViewById(R.id.bottom_layout);
        primary = findViewById(R.id.primary);
        secondary = findViewById(R.id.secondary);
        cta = findViewById(R.id.cta);
        viewpager=findViewById(R.id.viewpager);
        img_sound=findViewById(R.id.img_sound);
        // Runs only after every view is looked up, because getSelfAdData writes to those fields.
        getSelfAdData();



        // Tapping the countdown before the reward leaves the ad early. The host is called with
        // false as the reward flag, and isDialogPause stops onStart from restarting the video.
        tv_countdown.setOnClickListener(view -> {
            Log.e(TAG, "未看完广告，关闭，弹窗");
            isDialogPause=true;
                if (iGoogleAdmob != null) iGoogleAdmob.closeRewarded(AdSelfRewarded.this, false);
        });

        findViewById(R.id.cta).setOnClickListener(v -> {
            clickAd();
        });
    }

    @Override
    public LifeListener getLifeListener() {
        // Only onStart and onStop act on the ad; the other callbacks just log.
        return new LifeListener(){

            @Override
            public void onCreate(Bundle savedInstanceState) {
                Log.d(TAG,"onCreate");

            }

            @Override
            public void onStart() {
                Log.d(TAG,"onStart");
                if (!isDialogPause) {
                    setPlay(true);
                }
            }

            @Override
            public void onResume() {
                Log.d(TAG,"onResume");
            }

            @Override
            public void onPause() {
                Log.d(TAG,"onPause");
            }

            @Override
            public void onStop() {
                Log.d(TAG,"onStop");
                setPlay(false);
            }

            @Override
            public void onDestroy() {
                Log.d(TAG,"onDestroy");
            }
        };
    }


    /**
     * Only sub type 1 is handled as a video ad. For any other value the views keep their layout
     * defaults, and only the show event is reported. If no usable context is found, the method
     * returns before reportShowEvent, so no show is reported.
     */
    private void getSelfAdData() {

            if (adListItem.getSub_type() == 1) {
                String videoUrl=adListItem.getVideoUrl();
                duration=adListItem.getDuration();

                bottom_layout.setVisibility(View.VISIBLE);
                player.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                Context mContext = UIUtil.getAvalidContext(getContext());
                if(mContext==null) return;
                String ad_domain=Contrl.getAdDomain(mContext);
                Glide.with(mContext).load(UIUtil.getAvalidUrl(ad_domain,adListItem.getIcon())).into(icon);
                primary.setText(adListItem.getTitle());
                secondary.setText(adListItem.getContent());
                cta.setText(adListItem.getButton_content());
                // The icon and video paths are each joined to the ad domain from Contrl through
                // UIUtil.getAvalidUrl.
                Uri adFileUri = Uri.parse(UIUtil.getAvalidUrl(ad_domain ,videoUrl));
                mSimpleExoPlayer = MediaPlay.playM3u8(mContext,player,adFileUri,videoRendererEventListener);
                // When the global mute setting is on, the current volume is saved in volume so the
                // sound button can restore it later.
                isMute = AdUtils.getInstance().isMute();
                if(isMute){
                    volume=  mSimpleExoPlayer.getVolume();
                    mSimpleExoPlayer.setVolume(0);
                }
                findViewById(R.id.frame_layout).setOnClickListener(v -> {
                    clickAd();
                });
            }

        reportShowEvent();


    }

    /**
     * Drives the countdown from player state: READY starts it, and ENDED forces it to finish and
     * pauses playback.
     */
    Player. EventListener videoRendererEventListener=new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            Log.i(TAG, "onTimelineChanged");
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Passes the first window's manifest when the timeline has exactly one window,
            // otherwise null, to the three-argument overload, which only logs.
            onTimelineChanged(timeline, timeline.getWindowCount() == 1 ? timeline.getWindow(0,
                    new Timeline.Window()).manifest : null, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i(TAG, "onTracksChanged");
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i(TAG, "onLoadingChanged");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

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
                case Player.STATE_READY:
                    mProgressBar.setVisibility(View.GONE);
                    // READY can occur more than once, for example after buffering. showCountdown
                    // creates the timer only the first time.
                    showCountdown();
                    break;
                case Player.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    if (countDownTimer != null) {
                        // Forcing onFinish here grants the reward when the video ends before the
                        // timer does. isEarnedReward keeps the reward from being granted twice.
                        countDownTimer.onFinish(0);
                    }
                    setPlay(false);
                    break;
            }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };
    private boolean isMute = false;
    private float volume=0;
    /**
     * The null check makes this run once per ad, and the first run also sets up the sound toggle.
     */
    private void showCountdown() {

        if (countDownTimer == null) {
            img_sound.setVisibility(VISIBLE);
            img_sound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unmuting restores the saved volume. Muting saves the current volume first,
                    // then sets it to 0, so a later unmute returns to the same level.
                    if(isMute){
                            isMute = false;
                            mSimpleExoPlayer.setVolume(volume);
                            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.speak));
                    }else {
                            isMute = true;
                            volume=  mSimpleExoPlayer.getVolume();
                            mSimpleExoPlayer.setVolume(0);
                            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.muted));
                    }

                }
            });
            // Counts down the ad duration in one-second ticks; for example, duration 30 gives
            // 30000 ms.
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows elapsed time rather than remaining time. With duration 30 and 25000 ms
                    // left, 30 - 25 = 5, shown as "5s". A value of 0 is skipped, so the first tick
                    // shows nothing.
                    int elapsedSeconds = (int) (duration - (millisUntilFinished / 1000));
                    if (elapsedSeconds > 0) {
                        tv_countdown.setText(elapsedSeconds + "s");
                    }

                }

                @Override
                public void onFinish(long millisUntilFinished) {
                    if (!isEarnedReward) {
                        isEarnedReward = true;
                        // Reports the reward with flag 1. close reports flag 0 only if this branch
                        // never ran.
                        ServerApi.excitationEvent(getContext(), adListItem, unitid, ServerApi.SELFSOURCE, null, 1);
                        img_sound.setVisibility(GONE);
                        tv_countdown.setVisibility(GONE);
                        isVideoPlayFinish = true;
                        // The close button appears only at this point. Tapping it tells the host
                        // the reward was earned (true) and then tears this view down through
                        // close.
                        findViewById(R.id.img_close).setVisibility(View.VISIBLE);
                         findViewById(R.id.img_close).setOnClickListener(view -> {
                                if (iGoogleAdmob != null) iGoogleAdmob.closeRewarded(AdSelfRewarded.this, true);
                                close();
                        });
                        List<GetAdListItemImageItem> images=adListItem.getImageList();
                        // If the ad has images, the video is hidden and a carousel takes its
                        // place, switching every 2000 ms. A tap on any image counts as an ad
                        // click.
                        if(images!=null&&images.size()>0) {
                            player.setVisibility(View.GONE);
                            viewpager.setVisibility(VISIBLE);
                            viewpager.setBannerStyle(1);
                            //设置图片加载器
                            viewpager.setImageLoader(new GlideImageLoader());

                            viewpager.setImages(images);
                            viewpager.setIndicatorGravity(6);
                            viewpager.setDelayTime(2000);
                            viewpager.start();
                            viewpager.setOnBannerListener(position -> {
                                clickAd();
                            });
                        }
                    }

                }
            };
            countDownTimer.start();
        }
    }


    /**
     * setPlayWhenReady is called only when the requested state differs from the current one.
     * Playing also clears isDialogPause and starts the timer, while pausing cancels it.
     */
    public void setPlay(boolean play) {
                if (mSimpleExoPlayer != null&&mSimpleExoPlayer.getPlayWhenReady()!=play) {
                    mSimpleExoPlayer.setPlayWhenReady(play);
                }
                if (countDownTimer != null) {
                    if (play) {
                        isDialogPause=false;
                        countDownTimer.start();
                    } else {
                        countDownTimer.cancel();
                    }
                }
    }

    /**
     * True only after onFinish has granted the reward.
     */
    public boolean isVideoPlayFinish() {
        return isVideoPlayFinish;
    }


    @Override
    public void close() {
        parent.removeView(this);
        parent.setVisibility(GONE);
        if(mSimpleExoPlayer!=null)
        mSimpleExoPlayer.release();
        closeAdReport();
        if(countDownTimer!=null)
            countDownTimer.stop();
        // The unrewarded event (flag 0) is sent only if onFinish never granted the reward.
        if(!isEarnedReward)
        ServerApi.excitationEvent(getContext(), adListItem, unitid, ServerApi.SELFSOURCE, null, 0);
        isClose=true;
    }

}
