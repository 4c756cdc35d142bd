/*
 * Turns a ListView into a list with pull-to-refresh and load-more. onTouchEvent measures a gesture
 * from the raw Y of the press to the raw Y of the release. startRefresh and startLoadMore set a
 * busy flag, show a loading hint and call the listener. The flag stays set until the owner calls
 * stopRefresh or stopLoadMore, so repeated gestures during a load are ignored.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;

/**
 * 可下拉刷新、上拉加载更多的列表。第 0 行总是刷新用的头部（所以数据从第 1 行起）；
 * 在列表顶部下拉松手时刷新（onRefresh），点底部的"查看更多"或在列表底部上拉时加载下一页（onLoadMore）。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * This is the least vertical travel, in dp, between press and release for a pull to count.
     */
    private static final int PULL_DP = 50;
    private IXListViewListener mListener;
    /**
     * The header and footer views are built with the list's context while the fields are
     * initialised, before the constructor body adds them.
     */
    private final LinearLayout mHeader = new LinearLayout(getContext());
    private final TextView mHeaderHint = new TextView(getContext());
    private final TextView mHeaderTime = new TextView(getContext());
    private final LinearLayout mFooter = new LinearLayout(getContext());
    private final TextView mFooterHint = new TextView(getContext());
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    private float mDownY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        mHeader.addView(mHeaderHint);
        mHeader.addView(mHeaderTime);
        // 头部、底部不是数据行，点它们不算点了列表项
        addHeaderView(mHeader, null, false);
        mFooter.setGravity(Gravity.CENTER_HORIZONTAL);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        mFooterHint.setPadding(0, 20, 0, 20);
        // The footer hint starts hidden, so loading more stays off until setPullLoadEnable(true).
        // Pull refresh, by contrast, starts on.
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooter.addView(mFooterHint);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, with the first adapter, however many times setAdapter is
        // called.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling hides the hint and the time, but the header row itself stays as row 0.
        mHeaderHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        mHeaderTime.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        // Clearing the busy flag is what lets the next pull call onRefresh again.
        mPullRefreshing = false;
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Converts the threshold to pixels. At density 2.0, 50 * 2 = 100, so the finger must
            // travel more than 100 pixels.
            float pull = PULL_DP * getResources().getDisplayMetrics().density;
            float dy = ev.getRawY() - mDownY;
            // Downward travel refreshes only when the first visible row is the header. Upward
            // travel loads more when the last row is on screen, and that count includes the header
            // and footer. Moves under the threshold do neither.
            if (dy > pull && getFirstVisiblePosition() == 0) {
                startRefresh();
            } else if (-dy > pull && getLastVisiblePosition() >= getCount() - 1) {
                startLoadMore();
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        // Nothing happens if refresh is off, a refresh is already running, or no listener is set.
        // The hint changes only when the listener is actually called.
        if (mEnablePullRefresh && !mPullRefreshing && mListener != null) {
            mPullRefreshing = true;
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading && mListener != null) {
            mPullLoading = true;
            mFooterHint.setText(R.string.xlistview_footer_hint_loading);
            mListener.onLoadMore();
        }
    }
}
