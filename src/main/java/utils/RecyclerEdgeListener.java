/*
 * Feeds every touch the RecyclerView sees to a GestureDetector while returning false, so the list
 * still scrolls normally. EdgeState classifies each fling by its larger axis and its direction. It
 * calls one of the four abstract methods only when the list cannot scroll any further that way.
 * callback and target are public so an owner can null them to stop the calls.
 */
package utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches flings on a list without taking its touches. A fling the list cannot scroll any
 * further becomes a page or edge call.
 */
public abstract class RecyclerEdgeListener implements RecyclerView.OnItemTouchListener {

    public RecyclerView recyclerView;
    public EdgeState edgeState;
    private final GestureDetector detector;

    public RecyclerEdgeListener(RecyclerView rv) {
        recyclerView = rv;
        edgeState = new EdgeState();
        edgeState.callback = this;
        edgeState.target = rv;
        detector = new GestureDetector(rv.getContext(), edgeState);
    }

    public abstract void onPrevPage();

    public abstract void onNextPage();

    public abstract void onLeftEdge();

    public abstract void onRightEdge();

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
        // Returning false leaves the touch with the list; the detector only watches it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Its owner clears callback and target when it goes away; later flings do nothing.
     */
    public static final class EdgeState extends GestureDetector.SimpleOnGestureListener {

        public RecyclerEdgeListener callback;
        public RecyclerView target;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the detector missed the down event, and without it there is no
            // start point.
            if (callback == null || target == null || e1 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // The larger displacement chooses the axis: dx 30 and dy -200 is a vertical, upward
            // fling.
            if (Math.abs(dy) > Math.abs(dx)) {
                // an up-swipe asks for what lies below
                if (dy < 0) {
                    // When canScrollVertically(1) is false the list is at its bottom, so the
                    // up-swipe becomes onNextPage; while scrolling is still possible nothing is
                    // called.
                    if (!target.canScrollVertically(1)) {
                        callback.onNextPage();
                    }
                } else if (!target.canScrollVertically(-1)) {
                    callback.onPrevPage();
                }
            } else if (dx > 0) {
                // A rightward fling (dx > 0) at the left edge calls onLeftEdge. A leftward fling
                // at the right edge calls onRightEdge, and so does a fling with dx and dy both 0,
                // because equal sizes fall to the horizontal branch.
                if (!target.canScrollHorizontally(-1)) {
                    callback.onLeftEdge();
                }
            } else if (!target.canScrollHorizontally(1)) {
                callback.onRightEdge();
            }
            // Returns true whenever callback, target and e1 are all present, even if no method was
            // called.
            return true;
        }
    }
}
