/*
 * Base adapter for grids whose size is the public count field rather than a backing list;
 * subclasses set count with their data and bind the labels. Each Holder registers itself for
 * focus, key and click on its item view and forwards layout positions to the single
 * ItemEventListener. selectedIndex is kept by the callers and by MovieGridUpdateTask, not by this
 * class.
 */
package adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import listener.ItemEventListener;
import utils.ViewUtils;

/**
 * Shared by the key and movie grids: each item view reports focus, key down and click with its
 * position to the one listener.
 */
public abstract class RvItemAdapter extends RecyclerView.Adapter<RvItemAdapter.Holder> {

    /**
     * count must match the subclass's data, since binding indexes that data by every position
     * below count.
     */
    public int count, selectedIndex;
    public RecyclerView recyclerView;
    /**
     * Holds one listener only; a second addRvItemListener call replaces the first.
     */
    ItemEventListener itemListener;
    /**
     * Layout resource inflated for every item, given by the subclass.
     */
    final int itemLayout;

    public RvItemAdapter(RecyclerView rv, int itemLayout) {
        this.recyclerView = rv;
        this.itemLayout = itemLayout;
    }

    public void addRvItemListener(ItemEventListener listener) {
        this.itemListener = listener;
    }

    // only a holder that is laid out can take focus
    public void requestItemFocus(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not currently
        // bound, and the focus request is then dropped.
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ViewUtils.setFocus(holder.itemView, true, true);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only so the layout params resolve.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener {

        public Holder(View view) {
            super(view);
            view.setOnFocusChangeListener(this);
            view.setOnKeyListener(this);
            view.setOnClickListener(this);
        }

        // focus that a pending layout moves (the focused view removed, then recovered) is not
        // reported, so the selection survives a new page
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && itemListener != null && !recyclerView.isLayoutRequested()) {
                // getLayoutPosition is the position as currently drawn, which can differ from the
                // adapter position while updates are pending.
                itemListener.onIndexChanged(getLayoutPosition());
            }
        }

        // false lets the focus search go on after the listener has seen the key
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && itemListener != null) {
                itemListener.onKeyEvent(getLayoutPosition(), keyCode);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // The clicked view is passed along too, so the listener can act on it directly.
                itemListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
