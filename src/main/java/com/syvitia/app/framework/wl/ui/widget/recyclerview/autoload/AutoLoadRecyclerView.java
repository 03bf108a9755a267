/*
 * A RecyclerView that asks a LoadMoreListener for more data when a downward scroll brings the last
 * items into view, and pauses ImageShow image requests while the list moves. Every constructor
 * ends in the three-argument one, which installs a single ScrollListener with both features on.
 * Loads are gated by the public loadingMore flag: the listener fires once, the flag turns true,
 * and no further request is made until the caller clears it.
 */
package com.syvitia.app.framework.wl.ui.widget.recyclerview.autoload;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.app.framework.wl.ui.widget.recyclerview.autoload.listener.LoadMoreListener;
import com.syvitia.imageshow.ImageShow;

public class AutoLoadRecyclerView extends RecyclerView {

    public AutoLoadRecyclerView(final Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new ScrollListener(true, true));
    }

    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Nothing in this class sets it back to false, so the owner must reset it after each load for
     * auto-loading to fire again.
     */
    public boolean loadingMore = false;

    final class ScrollListener extends RecyclerView.OnScrollListener {

        private final boolean pauseImagesOnScroll;
        private final boolean autoLoadEnabled;

        public ScrollListener(boolean autoLoadEnabled, boolean pauseImagesOnScroll) {
            this.autoLoadEnabled = autoLoadEnabled;
            this.pauseImagesOnScroll = pauseImagesOnScroll;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only LinearLayoutManager and its subclasses are checked; with any other layout
            // manager no load is ever requested.
            if (autoLoadEnabled && getLayoutManager() instanceof LinearLayoutManager) {
                int lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = getAdapter().getItemCount();
                if (loadMoreListener != null && !loadingMore) {
                    // Fires when one of the last two positions is visible during a downward
                    // scroll, e.g. with 20 items at position 18 or 19 and dy > 0; upward scrolls
                    // never fire.
                    if (lastVisibleItem >= itemCount - 2 && dy > 0) {
                        loadMoreListener.onLoadMore();
                        loadingMore = true;
                    }
                }
            }
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            if (pauseImagesOnScroll) {
                // Dragging and settling both pause requests and idle resumes them, so images load
                // once the list stops.
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageShow.getInstance().resumeRequests(getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageShow.getInstance().pauseRequests(getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageShow.getInstance().pauseRequests(getContext());
                        break;
                }
            }
        }
    }

}
