/*
 * Touch events drive the header's height. A down at the list's top records the start, and each
 * move sizes the header to half the drag and switches its label at full height. Up or cancel then
 * either opens the header for a refresh or collapses it. While refreshing is set, pulls are
 * ignored until onRefreshComplete clears it. Every event still reaches ListView's own handling.
 */
package com.belbedor.widget.pulltoprefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedor.obandapp.R;

/**
 * A ListView whose header (row 0) is pulled down to refresh. Released past its full height, the
 * header stays open showing the refreshing label and the refresh listener runs; onRefreshComplete
 * closes it again.
 */
public class PullToRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int headerHeight;
    private OnRefreshListener onRefreshListener;
    /**
     * -1 means no pull is being tracked.
     */
    private float downY = -1;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = (TextView) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        // Serves both as the height the open header keeps and as the pull needed to trigger a
        // refresh.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        addHeaderView(header, null, false);
        // The header starts collapsed, so the list shows no gap until it is pulled.
        setHeaderHeight(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * The label is not reset here; the first move of the next pull sets it again.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when row 0, the header, is the first visible row. A down
                // further into the list leaves -1, so moves are ignored.
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    // The difference is cut to an int before halving, so a 301.7 px drag gives
                    // 301, then 150. An upward drag goes negative, which clamps the height to 0
                    // and keeps the pull label.
                    int pulled = (int) (event.getY() - downY) / 2;
                    setHeaderHeight(Math.max(0, pulled));
                    header.setText(pulled >= headerHeight ? R.string.pull_to_refresh_release_label
                            : R.string.pull_to_refresh_pull_label);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && !refreshing) {
                    // Judged by the height the last move set, so a release with no move finds 0
                    // and collapses.
                    if (header.getLayoutParams().height >= headerHeight) {
                        refreshing = true;
                        // Snaps to full height even if the header was pulled further.
                        setHeaderHeight(headerHeight);
                        header.setText(R.string.pull_to_refresh_refreshing_label);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Cleared on every up or cancel, so the next gesture must start with a fresh down.
                downY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
