// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), the library is
// not served here. A container around its content child (for example a RecyclerView): a pull down while
// the content is at its top calls the refresh listener, a pull up while it is at its end calls the
// load-more listener. During the pull the content follows the finger at half speed; released past the
// threshold it stays offset until finishRefresh()/finishLoadMore() move it back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = -1;

    private final int touchSlop;
    /** How far (after the half-speed resistance) the content must be pulled to trigger. */
    private final int threshold;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private int drag = DRAG_NONE;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        post(() -> {
            if (refreshing) {
                refreshing = false;
                moveContent(0, true);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        post(() -> {
            if (loadingMore) {
                loadingMore = false;
                moveContent(0, true);
            }
        });
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                drag = startDrag(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = DRAG_NONE;
                break;
        }
        return drag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: keep the gesture so a pull on empty content still works.
                downY = ev.getY();
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (drag == DRAG_NONE) {
                    drag = startDrag(dy);
                }
                if (drag == DRAG_REFRESH) {
                    moveContent(Math.max(0f, dy) / 2f, false);
                } else if (drag == DRAG_LOAD_MORE) {
                    moveContent(Math.min(0f, dy) / 2f, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                drag = DRAG_NONE;
                moveContent(0, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Which pull a vertical move of dy starts, if any. */
    private int startDrag(float dy) {
        if (dy > touchSlop && onRefreshListener != null && !refreshing && !loadingMore
                && !canScroll(this, -1)) {
            return DRAG_REFRESH;
        }
        if (dy < -touchSlop && onLoadMoreListener != null && !refreshing && !loadingMore
                && !canScroll(this, 1)) {
            return DRAG_LOAD_MORE;
        }
        return DRAG_NONE;
    }

    private void release() {
        int released = drag;
        drag = DRAG_NONE;
        if (released == DRAG_REFRESH && offset >= threshold) {
            refreshing = true;
            moveContent(threshold, true);
            onRefreshListener.onRefresh(this);
        } else if (released == DRAG_LOAD_MORE && -offset >= threshold) {
            loadingMore = true;
            moveContent(-threshold, true);
            onLoadMoreListener.onLoadMore(this);
        } else if (!refreshing && !loadingMore) {
            moveContent(0, true);
        }
    }

    private void moveContent(float to, boolean animate) {
        offset = to;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            if (animate) {
                child.animate().translationY(to).setDuration(200).start();
            } else {
                child.setTranslationY(to);
            }
        }
    }

    /** Whether the view, or a visible view inside it, can still scroll in the direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
