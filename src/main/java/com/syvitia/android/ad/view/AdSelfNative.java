/*
 * Renders a self-served native ad into a host ViewGroup and, when the first media item is a video,
 * ties its playback to screen visibility. showSelfNativeAd inflates the layout into parentLayout,
 * picks the small or medium template by adSize, binds title, text, button and icon, then loads an
 * image or starts an ExoPlayer before reporting the show event. Scroll changes, host lifecycle
 * callbacks and player state feed into setPlayPause, which plays only while the view is on screen
 * and the host is not stopped. close releases the player and unregisters the lifecycle and scroll
 * listeners.
 */
package com.syvitia.android.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.syvitia.android.ad.glide.GlideRoundTransform;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.nativetemplates.NativeTemplateStyle;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.weather.core.R;

import java.util.List;

public class AdSelfNative extends BaseView {

    private static String TAG = "AdSelfNative";
    /**
     * Template selector compared against ShowAdViewNative.TYPE_SMALL; any other value takes the
     * medium template. Must be set before showSelfNativeAd, since it is read there.
     */
    private int adSize = 1;
    private ViewGroup parentLayout;
    private int colorPrimaryId;
    private int textColorPrimaryId;
    private NativeTemplateStyle nativeTemplateStyle;
    private SimpleExoPlayer mSimpleExoPlayer;
    private PlayerView simpleExoPlayerView;
    private ImageView avImg;
    /**
     * Thumbnail URL, already prefixed with the ad domain, shown in place of the player once the
     * video ends; stays null for image ads.
     */
    private String thumb;
    /**
     * Media type of the first media item, or 1 when there is none: 0 stops rendering, 2 means
     * video, any other value is shown as an image. setPlayPause acts only when it is 2.
     */
    private int type;
    /**
     * Set between host onStop and onStart so that scroll events arriving meanwhile cannot restart
     * playback.
     */
    private boolean isOnStop = false;
    /**
     * Observer the scroll listener was last added to, kept so the same instance can be
     * unregistered later.
     */
    private ViewTreeObserver scrollObserver;


    public AdSelfNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfNative(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    @Override
    public LifeListener getLifeListener() {
        return new LifeListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                Log.d(TAG, "onCreate");
            }

            @Override
            public void onStart() {
                isOnStop = false;
                Log.d(TAG, "onStart");
                Rect rect = new Rect();
                if (getGlobalVisibleRect(rect)) {
                    setPlayPause(true);
                } else {
                    setPlayPause(false);
                }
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
                // The flag is set before pausing so that setPlayPause also forces a pause on any
                // later call until onStart.
                isOnStop = true;
                Log.d(TAG, "onStop");
                setPlayPause(false);
            }

            @Override
            public void onDestroy() {
                Log.d(TAG, "onDestroy");
            }
        };
    }

    public int getAdSize() {
        return adSize;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getColorPrimaryId() {
        return colorPrimaryId;
    }

    public void setColorPrimaryId(int colorPrimaryId) {
        this.colorPrimaryId = colorPrimaryId;
    }

    public void setTextColorPrimaryId(int textColorPrimaryId) {
        this.textColorPrimaryId = textColorPrimaryId;
    }

    public void setNativeTemplateStyle(NativeTemplateStyle nativeTemplateStyle) {
        this.nativeTemplateStyle = nativeTemplateStyle;
    }

    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    public void showSelfNativeAd(int unitid) {
        // Uses the default layout and no icon corner rounding.
        showSelfNativeAd(unitid, R.layout.view_native_self, 0);
    }

    /**
     * With no ad item nothing is inflated, but the unit id is still recorded. A layoutId of 0
     * falls back to the default layout.
     */
    public void showSelfNativeAd(int unitid, int layoutId, int imgRadius) {
        this.unitid = unitid;
        if (null == adListItem) {
            return;
        }
        if (layoutId == 0) {
            showSelfNativeContent(R.layout.view_native_self, adSize, imgRadius);
        } else {
            showSelfNativeContent(layoutId, adSize, imgRadius);
        }
    }


    private void showSelfNativeContent(int selfResId, int adSizeType, int imageCornerDP) {
        // Clearing first keeps repeated calls from stacking several inflated layouts in the host.
        parentLayout.removeAllViews();
        Context context = UIUtil.getAvalidContext(getContext());
        if (context == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a root attaches the views to parentLayout and returns parentLayout
        // itself, so the findViewById lookups below search the whole host.
        View adLayout = inflater.inflate(selfResId, parentLayout);

        GetAdListItemImageItem adListItemImageItem = null;
        List<GetAdListItemImageItem> mediaList = adListItem.getMedia_list();
        // The size is used only for logging; -1 marks a null list.
        int size = mediaList == null ? -1 : mediaList.size();
        Log.i(TAG, "showSelfNativeContent  this = " + this + size);
        if (mediaList == null || mediaList.isEmpty()) {
            // Only the medium template shows media; the small one needs none.
            if (adSizeType != ShowAdViewNative.TYPE_SMALL) {
                // The medium template returns here with its layout inflated but unbound and no
                // show event reported.
                return;
            }
        } else {
            adListItemImageItem = mediaList.get(0);
        }

        // A small ad without media still renders, because a missing item counts as type 1.
        type = adListItemImageItem == null ? 1 : adListItemImageItem.getType();
        if (type == 0) {
            // Type 0 leaves the inflated layout unbound and unreported.
            return;
        }
        if (adSizeType == ShowAdViewNative.TYPE_SMALL) {
            adLayout.findViewById(R.id.self_template_small).setVisibility(View.VISIBLE);
            adLayout.findViewById(R.id.self_template_medium).setVisibility(View.GONE);
            // mainView points at whichever template is visible, and every later lookup is scoped
            // to it.
            mainView = adLayout.findViewById(R.id.self_template_small);
        } else {
            adLayout.findViewById(R.id.self_template_small).setVisibility(View.GONE);
            adLayout.findViewById(R.id.self_template_medium).setVisibility(View.VISIBLE);
            mainView = adLayout.findViewById(R.id.self_template_medium);
        }

        TextView primaryView = mainView.findViewById(R.id.primary);
        TextView secondaryView = mainView.findViewById(R.id.secondary);
        ImageView icon = mainView.findViewById(R.id.icon);
        Button cta = mainView.findViewById(R.id.cta);

        primaryView.setText(adListItem.getTitle());

        if (TextUtils.isEmpty(adListItem.getContent())) {
            secondaryView.setVisibility(View.GONE);
        } else {
            secondaryView.setText(adListItem.getContent());
            secondaryView.setVisibility(View.VISIBLE);
        }

        cta.setText(adListItem.getButton_content());
        String domain = Contrl.getAdDomain(context);

        // The icon URL is resolved against the ad domain and rounded by imageCornerDP, which is 0
        // through the one-argument overload.
        Glide.with(context)
                .load(UIUtil.getAvalidUrl(domain, adListItem.getIcon()))
                .apply(new RequestOptions()
                        .transform(new GlideRoundTransform(context, imageCornerDP)))
                .into(icon);

        // In the small template only ctaParent is clickable; the medium template wires cta_parent
        // and also sets up the media area.
        if (adSizeType == ShowAdViewNative.TYPE_SMALL) {
            LinearLayout parent = mainView.findViewById(R.id.ctaParent);
            parent.setOnClickListener(view -> {
                clickAd();
            });
        } else {

            FrameLayout mediaView = mainView.findViewById(R.id.media_view);
            LinearLayout ctaParent = mainView.findViewById(R.id.cta_parent);
            ctaParent.setOnClickListener(v -> clickAd());
            simpleExoPlayerView = mainView.findViewById(R.id.player_view);
            avImg = mediaView.findViewById(R.id.av_img);
            // Reaching this branch implies the media list was non-empty, so adListItemImageItem is
            // not null.
            if (type == 2) {
                String media = adListItemImageItem.getUrl();
                simpleExoPlayerView.setVisibility(View.VISIBLE);
                avImg.setVisibility(View.GONE);
                String thumb = adListItemImageItem.getThumb();
                // Unlike the icon and image URLs, the thumb and video paths are joined to the
                // domain by plain concatenation rather than through UIUtil.getAvalidUrl.
                this.thumb = Contrl.getAdDomain(context) + thumb;
                Uri mediaUri = Uri.parse(Contrl.getAdDomain(context) + media);
                if (mSimpleExoPlayer != null) {
                    // Only one player is kept per view; a previous one is released before it is
                    // replaced on a repeated call.
                    mSimpleExoPlayer.release();
                }
                mSimpleExoPlayer = MediaPlay.playM3u8(context, simpleExoPlayerView, mediaUri, videoRendererEventListener);
                Log.i(TAG, "showSelfNativeContent mSimpleExoPlayer = " + mSimpleExoPlayer + " this = " + this);
                if (AdUtils.getInstance().isMute()) {
                    // The global mute setting is applied once at creation; later changes to it do
                    // not reach this player.
                    mSimpleExoPlayer.setVolume(0f);
                }
            } else {
                avImg.setVisibility(View.VISIBLE);
                simpleExoPlayerView.setVisibility(View.GONE);
                Glide.with(context)
                        .load(UIUtil.getAvalidUrl(domain, adListItemImageItem.getUrl()))
                        .into(avImg);
            }
        }
        // Reached only when the full bind succeeded; every early return above skips the show
        // report.
        reportShowEvent();
    }

    /*
     * 控制视频播放或暂停
     */
    private void setPlayPause(boolean play) {
        // Image ads have no player, so play and pause requests are ignored for them.
        if (type != 2) {
            return;
        }
        Log.i(TAG, "setPlayPause type = " + type + " mSimpleExoPlayer = " + mSimpleExoPlayer + " this = " + this);
        if (null == mSimpleExoPlayer) {
            // A video ad that has lost its player is closed entirely rather than left blank.
            close();
            return;
        }

        // A stopped host overrides any request to play. For example, a scroll that makes the view
        // visible after onStop still results in setPlayWhenReady(false).
        if (isOnStop) {
            play = false;
        }
        Log.i(TAG, "setPlayPause play = " + play);
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(play);
        }
    }


    @Override
    public void close() {
        // Hides the view and frees the player first, then reports the close and sets isClose.
        setVisibility(View.GONE);
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
        }
        Log.i(TAG, "close mSimpleExoPlayer = " + mSimpleExoPlayer);

        closeAdReport();
        isClose = true;
        // The lifecycle listener is removed only when the host's context is an Activity.
        if (null != parentLayout && parentLayout.getContext() instanceof Activity){
            removeLifeListener((Activity)parentLayout.getContext());
        }
        // Unregisters from the current observer; the copy kept in scrollObserver is handled by the
        // scroll listener itself and by onAttachedToWindow.
        getViewTreeObserver().removeOnScrollChangedListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach, replacing any earlier registration; otherwise removed only by
        // close or when playback ends.
        if (scrollObserver != null && scrollObserver.isAlive()) {
            // ViewTreeObserver throws IllegalStateException when a dead instance is modified,
            // hence the isAlive check before removal.
            scrollObserver.removeOnScrollChangedListener(listener);
        }
        scrollObserver = getViewTreeObserver();
        scrollObserver.addOnScrollChangedListener(listener);
    }

    Player.EventListener videoRendererEventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Forwards to the three-argument form, passing the manifest only when the timeline has
            // exactly one window and null otherwise.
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
            // Only the ended state changes anything; the other states are logged or ignored.
            switch (playbackState) {
                case Player.STATE_IDLE:  // 播放器不能播放媒体或已停止，即播放已停止或初始化失败
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
                case Player.STATE_BUFFERING:  // 播放器不能立即发挥作用，属于不能立即播放内容的原因。 一般指加载缓冲中
                    Log.i(TAG, "Playback buffering!");
                    break;
                case Player.STATE_READY:  // 播放器能够立即从当前位置播放内容
                    break;
                case Player.STATE_ENDED:  // 播放器已经完成播放
                    Log.i(TAG, "Playback ended!");
                    // Once the video has finished, scrolling must no longer restart it, so
                    // visibility tracking stops here.
                    getViewTreeObserver().removeOnScrollChangedListener(listener);
                    if (TextUtils.isEmpty(thumb)) {
                        // Without a thumbnail the player view stays visible showing the finished
                        // video.
                        return;
                    }
                    if (avImg != null) {
                        avImg.setVisibility(View.VISIBLE);
                        Context context = UIUtil.getAvalidContext(getContext());
                        if (context != null) {
                            // The context is re-checked because the view may have lost a usable
                            // context by the time playback ends.
                            Glide.with(context).load(thumb).into(avImg);
                        }
                    }
                    if (simpleExoPlayerView == null) {
                        return;
                    }
                    // The player is hidden only after the thumbnail image has been made visible,
                    // so the media area is not left empty.
                    simpleExoPlayerView.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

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

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

        }
    };

    ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // A null parent means the view has been removed from its host; the ad is then closed
            // and stops listening for scrolls.
            ViewParent parent = getParent();
            Log.i(TAG, "onDetachedFromWindow this = " + this + "  parent = " + parent);
            if (parent == null) {
                close();
                if (scrollObserver != null && scrollObserver.isAlive()) {
                    scrollObserver.removeOnScrollChangedListener(listener);
                }
                return;
            }
            Rect rect = new Rect();
            // getGlobalVisibleRect returns true when any part of the view is on screen, so even a
            // partly visible ad keeps playing.
            if (getGlobalVisibleRect(rect)) {
                setPlayPause(true);
            } else {
                setPlayPause(false);
            }
        }
    };

}
