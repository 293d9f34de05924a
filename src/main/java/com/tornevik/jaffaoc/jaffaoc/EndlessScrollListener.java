/*
 * Decides, on each scroll callback, whether to call onLoadMore. It compares the list size with the
 * size it saw before. The three state fields are shared by every call and change only in onScroll.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end. The caller
 * loads page 0 itself, so the first request made here is for page 1. After a request nothing more
 * is asked until the list has grown; a list that shrinks (was cleared) starts again from page 0.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * How many rows before the end the next page is asked for.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first growth of the list from the caller's page 0 counts as a finished
     * load and does not trigger a request.
     */
    private boolean loading = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Footer rows (the "more" row) are not items, so they are left out of the count.
        if (view instanceof ListView) {
            totalItemCount = totalItemCount - ((ListView) view).getFooterViewsCount();
        }

        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With 20 items, row 12 first and 4 rows visible, 12 + 4 + 5 = 21 ≥ 20, so the next page
        // is asked for.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Called from the scroll callback. Pages count from 1, and totalItemsCount excludes footer
     * rows.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
