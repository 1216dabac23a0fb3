/*
 * Posted when focus leaves the key grid's right edge. It unblocks focus inside the results
 * container, then focuses the first movie.
 */
package speech.ui;

import android.view.ViewGroup;

public final class FocusMoviesRunnable implements Runnable {

    public final SearchFragment.KeyClickListener holder;

    public FocusMoviesRunnable(SearchFragment.KeyClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.moviesRootContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        holder.fragment.movieAdapter.requestItemFocus(0);
    }
}
