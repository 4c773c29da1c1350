/*
 * Extends ListView with a header that grows as the user drags down at the top and a footer that
 * asks for more rows. onTouchEvent resizes the header's content; releasing past headerHeight sets
 * refreshing and calls onRefresh, and the header stays open until stopRefresh. A tap on the
 * footer, or a scroll that comes to rest on the last row, calls onLoadMore, guarded by loadEnable
 * and loading, until stopLoadMore. The refreshing and loading flags keep each callback from firing
 * again while its work is in progress, so callers must call the matching stop method when done.
 */
package com.melbetor.milkorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkorder.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. It adds one header view, so
 * positions given to an OnItemClickListener are adapter position + 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Drag distance is divided by this, so a 90 px finger move grows the header by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;

	private View headerContent;
	private TextView headerHint;
	private View headerProgress;
	/**
	 * Height in px the header must exceed to trigger a refresh, and the height held while
	 * refreshing: 60dp, 120 px at density 2.
	 */
	private int headerHeight;
	private boolean refreshing;
	/**
	 * Raw Y of the previous touch event; -1 means no gesture is in progress.
	 */
	private float lastY = -1;

	private View footerContent;
	private TextView footerHint;
	private View footerProgress;
	private boolean loadEnable;
	private boolean loading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header starts collapsed: its row stays in the list but its content has zero height.
		setHeaderHeight(0);
		// Added as a non-selectable header, which shifts adapter positions by one.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Load more is off until a caller enables it, which also hides the footer content.
		setPullLoadEnable(false);

		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			// Disabling drops a pending load, so the footer shows no progress when enabled again.
			loading = false;
		}
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		// When still enabled and loading, the spinner stays visible.
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		headerProgress.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		footerProgress.setVisibility(View.GONE);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Both guards keep onLoadMore from firing while disabled or twice before stopLoadMore.
		if (!loadEnable || loading) {
			return;
		}
		loading = true;
		footerHint.setText(R.string.xlistview_header_hint_loading);
		footerProgress.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN this view did not see, so the first move has a
		// reference point.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int current = headerContent.getLayoutParams().height;
			// Only at the top and not refreshing; an upward move, dy below 0, may still shrink a
			// header already open.
			if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || current > 0)) {
				// The cast truncates: dy of 10 adds 5 px, since 10 / 1.8 is about 5.56.
				int height = current + (int) (dy / PULL_RATIO);
				setHeaderHeight(height);
				headerHint.setText(height > headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the list pinned to its top while the header grows, instead of scrolling.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset so the next gesture reads a fresh starting Y.
			lastY = -1;
			if (!refreshing && getFirstVisiblePosition() == 0) {
				// Past the threshold the header snaps to headerHeight and refreshes; otherwise it
				// collapses to 0.
				if (headerContent.getLayoutParams().height > headerHeight) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					headerHint.setText(R.string.xlistview_header_hint_loading);
					headerProgress.setVisibility(View.VISIBLE);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The superclass still gets every event, so ordinary scrolling and item clicks go on
		// working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a scroll that stops at the end loads more
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so the last position is the footer;
			// coming to rest with it visible triggers a load.
			startLoadMore();
		}
	}

	/**
	 * Required by OnScrollListener; nothing is done per scroll frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
