// Stand-in for Android-PullToRefresh (not served on Maven Central): a layout around a refreshable view; a vertical drag past the view's top (or bottom) edge calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String REFRESHING = "Refreshing...";
    private final T mRefreshableView;
    private final TextView mHeader;
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2<T> mListener;
    private float mDownY;
    private boolean mRefreshing, mReadyStart, mReadyEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(REFRESHING);
        mHeader.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected final TextView getHeaderLayout() {
        return mHeader;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeader.setText(REFRESHING + "\n" + label);
            }
        };
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mReadyStart = isReadyForPullStart();
            mReadyEnd = isReadyForPullEnd();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null && !mRefreshing) {
            // Unlike the library, which drags the header along with the finger, this decides only
            // on release: the drag must pass a fifth of the view height (over 200 px on a 1000 px
            // view), and the edge must have been reached when the finger went down.
            float dy = ev.getY() - mDownY, min = getHeight() / 5f;
            boolean down = mMode == Mode.BOTH || mMode == Mode.PULL_DOWN_TO_REFRESH;
            boolean up = mMode == Mode.BOTH;
            if (down && dy > min && mReadyStart) {
                mRefreshing = true;
                mHeader.setVisibility(VISIBLE);
                mListener.onPullDownToRefresh(this);
            } else if (up && -dy > min && mReadyEnd) {
                mRefreshing = true;
                mListener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
