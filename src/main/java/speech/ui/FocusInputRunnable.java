/*
 * Posted when D-pad up leaves the key grid's top row. It lets keyRoot's children take focus again,
 * then focuses keyRoot.
 */
package speech.ui;

import android.view.ViewGroup;

import utils.ViewUtils;

public final class FocusInputRunnable implements Runnable {

    public final SearchFragment.KeyClickListener holder;

    public FocusInputRunnable(SearchFragment.KeyClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.keyRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ViewUtils.setFocus(holder.fragment.keyRoot,true,true);
    }
}
