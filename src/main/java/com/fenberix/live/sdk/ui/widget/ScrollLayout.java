package com.fenberix.live.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * 分页横向滚动布局: the children sit side by side, each as wide as this layout, and a drag or
 * fling snaps to a page. The OnScreenChangeListener hears of the page when the snap starts, the
 * OnScreenChangeListenerDataLoad when the scroll has come to rest on it.
 */
public class ScrollLayout extends ViewGroup {

	/** Fling speed (px/s) that turns the page even when less than half of it has been dragged. */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	/**
	 * The page being snapped to or resting on. snapToScreen keeps it within 0 to childCount - 1;
	 * setmCurScreen stores it unchecked.
	 */
	private int mCurScreen;
	private float mLastMotionX;
	private boolean mDragging;

	private OnScreenChangeListener mOnScreenChangeListener;
	private OnScreenChangeListenerDataLoad mOnScreenChangeListenerDataLoad;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// A sideways move must exceed this many pixels before it counts as a page drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is forced to this layout's full width, one page per child.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The tallest child's height, capped by an AT_MOST spec or replaced by an EXACTLY one.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i * width to (i + 1) * width. For a 300 px layout, page 2 spans 600 to
			// 900.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed) {
			// Re-aligns after a size change so the current page stays in view.
			scrollTo(mCurScreen * width, 0);
		}
	}

	/** Jumps to the page without animation; snapToDestination then settles there and reports it. */
	public void setmCurScreen(int screen) {
		mCurScreen = screen;
		scrollTo(screen * getWidth(), 0);
	}

	/** Snaps to the page that is mostly in view. Needs a measured width. */
	public void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page: with width 300 and scrollX 460, (460 + 150) / 300 = 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	/** Scrolls to the page, kept within the pages there are. Without pages nothing happens. */
	public void snapToScreen(int whichScreen) {
		if (getChildCount() == 0) {
			return;
		}
		// Clamped, e.g. -1 becomes 0 and 5 with three pages becomes 2.
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Scrolls by the distance to the target page. invalidate then drives computeScroll frame
		// by frame.
		mScroller.startScroll(getScrollX(), 0, mCurScreen * getWidth() - getScrollX(), 0);
		invalidate();
		// Told at the start of the snap, before the scroll reaches the page.
		if (mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			// computeScrollOffset returns true once on the finishing frame, so this fires once per
			// snap. A snap cut short by abortAnimation never reports. A zero-distance snap still
			// runs and reports.
			if (mScroller.isFinished() && mOnScreenChangeListenerDataLoad != null) {
				mOnScreenChangeListenerDataLoad.onScreenChangeDataLoad(this, mCurScreen);
			}
		}
	}

	/** Takes the gesture from the pages (GridViews) once it moves sideways past the touch slop. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch during a running snap is taken at once, so the finger catches the moving
			// page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				// Reset here so the first scrollBy in onTouchEvent does not jump by the slop.
				mLastMotionX = ev.getX();
			}
			break;
		default:
			// UP, CANCEL and other actions release the gesture to the children.
			mDragging = false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running snap so the drag starts from where the page is now.
			mScroller.abortAnimation();
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward the next page.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A unit of 1000 gives pixels per second, the unit of SNAP_VELOCITY.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Positive velocity is a fling to the right, toward the previous page. At the first or
			// last page, a fling falls back to the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// Recycled after each gesture; a new tracker is obtained on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Consumes every event so the rest of the gesture keeps coming here.
		return true;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		mOnScreenChangeListenerDataLoad = listener;
	}

	/** Has the adapter of every page, each a grid, bind its cells again. */
	public void notifyPagesChanged() {
		// Every child must be an AdapterView whose adapter is a BaseAdapter, or the casts throw.
		for (int i = 0; i < getChildCount(); i++) {
			((BaseAdapter) ((AdapterView<?>) getChildAt(i)).getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Page change, told when a snap starts. ScrollLayout calls onScreenChange, which by default
	 * passes the page on to the other names; implement the one you need.
	 */
	public interface OnScreenChangeListener {

		/**
		 * This calls the interface's own snapToScreen hook, which is empty by default, not
		 * ScrollLayout's method.
		 */
		default void onScreenChange(int currentIndex) {
			snapToScreen(currentIndex);
			onScreenChangeData(currentIndex);
		}

		default void snapToScreen(int currentIndex) {
		}

		default void onScreenChangeData(int currentIndex) {
		}
	}

	/**
	 * Page reached, told when the scroll has come to rest (getScrollX() is then the page's).
	 * ScrollLayout calls onScreenChangeDataLoad, which by default passes the page on to the other
	 * names; implement the ones you need.
	 */
	public interface OnScreenChangeListenerDataLoad {

		/**
		 * The hooks run in this order, each with the same page.
		 */
		default void onScreenChangeDataLoad(ScrollLayout layout, int currentIndex) {
			onScreenChange(currentIndex);
			onScreenChangeIndex(currentIndex);
			snapToScreen(currentIndex);
			dataLoad(currentIndex);
		}

		default void onScreenChange(int currentIndex) {
		}

		default void onScreenChangeIndex(int currentIndex) {
		}

		default void snapToScreen(int currentIndex) {
		}

		default void dataLoad(int currentIndex) {
		}
	}
}
