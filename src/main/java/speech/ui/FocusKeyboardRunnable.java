/*
 * Posted when focus leaves the results grid to the left. It unblocks focus inside the keyboard
 * container, then focuses the first key.
 */
package speech.ui;

import android.view.ViewGroup;

public final class FocusKeyboardRunnable implements Runnable {

    public final SearchFragment.MovieClickListener holder;

    public FocusKeyboardRunnable(SearchFragment.MovieClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.keyRootContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        holder.fragment.keyAdapter.requestItemFocus(0);
    }
}
