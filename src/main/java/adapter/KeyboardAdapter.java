/*
 * Shows one text key per entry of keys on the shared RvItemAdapter item wiring. The caller sets
 * keys and the inherited count together, since getItemCount reads count, not keys.length.
 */
package adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;

/**
 * The on-screen keys, one label each.
 */
public class KeyboardAdapter extends RvItemAdapter {

    /**
     * Indexed by position in onBindViewHolder, so it must hold at least count entries.
     */
    public String[] keys;
    public boolean fullKeyboard = true;

    public KeyboardAdapter(RecyclerView rv) {
        super(rv, R.layout.search_key_item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(keys[position]);
        // a T9 label takes two lines, so it is set smaller
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fullKeyboard ? 18 : 14);
    }
}
