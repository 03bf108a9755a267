package com.syvitia.android.ad.common;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

/**
 * Plays an ad video in a PlayerView, from the preloaded copy when there is one.
 */
public class MediaPlay {

    public static SimpleExoPlayer playM3u8(Context context, PlayerView playerView, Uri uri, Player.EventListener listener) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        player.addListener(listener);
        File cached = MediaPreloadUtils.getCacheFile(context, uri.toString());
        player.setMediaItem(MediaItem.fromUri(cached != null && cached.exists() ? Uri.fromFile(cached) : uri));
        player.prepare();
        player.setPlayWhenReady(true);
        return player;
    }
}
