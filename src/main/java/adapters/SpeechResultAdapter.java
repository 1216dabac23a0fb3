/*
 * Shows a page of voice-search titles as text items. Each inflated item gets the four shared
 * listener objects, and all of them funnel into Listener.send. send looks up the item's adapter
 * position from the view and calls the matching method on every registered OnAdapterItemListener
 * in turn. Clearing a listener's adapter field, or the adapter's recyclerView or itemListeners,
 * turns later events into no-ops without touching the views.
 */
package adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;
import com.linklib.listeners.OnAdapterItemListener;
import com.voiceprj.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles of a voice search page. Item key, focus and click events go to every listener in
 * itemListeners with the item's adapter position.
 */
public final class SpeechResultAdapter extends RecyclerView.Adapter<SpeechResultAdapter.ItemHolder> {

    public RecyclerView recyclerView;
    /**
     * getItemCount treats null as empty, but onBindViewHolder indexes it directly.
     */
    public ArrayList<TitleData> items = new ArrayList<>();
    public int selectedPosition;
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    public List<OnAdapterItemListener> itemListeners = new ArrayList<>();
    /**
     * One instance of each listener serves every item view; the view passed in tells the items
     * apart.
     */
    public KeyListener keyListener = new KeyListener(this);
    public FocusListener focusListener = new FocusListener(this);
    public ClickListener clickListener = new ClickListener(this);
    public LongClickListener longClickListener = new LongClickListener(this);

    public SpeechResultAdapter(RecyclerView rv) {
        recyclerView = rv;
    }

    public void addAdapterItemListener(OnAdapterItemListener listener) {
        itemListeners.add(listener);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recom_item, parent, false);
        // Listeners are set once at creation, not at bind, because they resolve the position from
        // the view when the event happens.
        view.setOnKeyListener(keyListener);
        view.setOnFocusChangeListener(focusListener);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // items is null once the fragment's view is destroyed
        return items == null ? 0 : items.size();
    }

    /**
     * Holds only the item view; the text is set straight on it in onBindViewHolder.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base of the four item listeners. The fragment clears adapter when its view goes, after
     * which events do nothing.
     */
    public abstract static class Listener {

        public SpeechResultAdapter adapter;

        Listener(SpeechResultAdapter adapter) {
            this.adapter = adapter;
        }

        // what: 0 key, 1 selected, 2 click, 3 long click
        final void send(int what, View view, int keyCode, KeyEvent event) {
            SpeechResultAdapter a = adapter;
            if (a == null || a.recyclerView == null || a.itemListeners == null) {
                return;
            }
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view no longer
            // attached to the adapter, and listeners receive that value unchanged.
            int position = a.recyclerView.getChildAdapterPosition(view);
            for (OnAdapterItemListener listener : a.itemListeners) {
                switch (what) {
                    case 0:
                        listener.onItemKeyCode(view, keyCode, event, position);
                        break;
                    case 1:
                        listener.onItemSelected(view, position);
                        break;
                    case 2:
                        listener.onItemClick(view, position);
                        break;
                    // Any what other than 0 to 2 lands here, so 3 is the long click.
                    default:
                        listener.onItemLongClick(view, position);
                }
            }
        }
    }

    public static final class KeyListener extends Listener implements View.OnKeyListener {

        public KeyListener(SpeechResultAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // only key down is passed on; false leaves the key to the default focus moves
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                send(0, v, keyCode, event);
            }
            return false;
        }
    }

    public static final class FocusListener extends Listener implements View.OnFocusChangeListener {

        public FocusListener(SpeechResultAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Selection carries no key, so 0 and null fill the key arguments.
                send(1, v, 0, null);
            }
        }
    }

    public static final class ClickListener extends Listener implements View.OnClickListener {

        public ClickListener(SpeechResultAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onClick(View v) {
            send(2, v, 0, null);
        }
    }

    public static final class LongClickListener extends Listener implements View.OnLongClickListener {

        public LongClickListener(SpeechResultAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onLongClick(View v) {
            send(3, v, 0, null);
            // Returning true consumes the long press, so no click is performed after it.
            return true;
        }
    }
}
