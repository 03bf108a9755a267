package com.syvitia.app.framework.wl.ui.widget.recyclerview.autoload.listener;

/**
 * Called when the list is scrolled close to its last item.
 */
public interface LoadMoreListener {
    /**
     * Runs once per load. It is not called again until the view's loadingMore is reset to false.
     */
    void onLoadMore();
}
