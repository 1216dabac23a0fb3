/*
 * Retries focus for one position of a SpeechResultAdapter by rescheduling itself on that adapter's
 * RecyclerView.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import utils.ViewUtils;

/**
 * Focuses a position once its holder is laid out. Until then it posts itself again, 50 ms apart,
 * and gives up after ten tries.
 */
public final class ScrollToPositionTask implements Runnable {

    private final SpeechResultAdapter adapter;
    private final int position;
    /**
     * Counts on from the value given to the constructor, so a start of 0 gives ten attempts and a
     * start of 9 or more gives only one.
     */
    private int tries;

    public ScrollToPositionTask(SpeechResultAdapter adapter, int position, int tries) {
        this.adapter = adapter;
        this.position = position;
        this.tries = tries;
    }

    @Override
    public void run() {
        RecyclerView rv = adapter.recyclerView;
        // the view is gone
        if (rv == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ViewUtils.setFocus(holder.itemView, true, true);
        } else if (++tries < 10) {
            // The same instance is reposted, so tries keeps growing across runs.
            rv.postDelayed(this, 50);
        }
    }
}
