/*
 * Lists movies by name in a grid. The screen sets focusActive, and MovieGridUpdateTask reads it
 * after a new page to decide whether to refocus. The caller sets datas and the inherited count
 * together.
 */
package adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;
import com.datas.VODMovie;

import java.util.List;

/**
 * A grid of movies shown by name.
 */
public class MovieGridAdapter extends RvItemAdapter {

    /**
     * Called when the grid gains or loses focus; the adapter is passed so one listener can serve
     * several grids.
     */
    public interface FocusListener {
        void onFocusChanged(MovieGridAdapter adapter, boolean focused);
    }

    public List<VODMovie> datas;
    /**
     * Number of grid columns, four unless the caller changes it.
     */
    public int columns = 4;
    boolean focusActive;
    public FocusListener focusListener;

    public MovieGridAdapter(RecyclerView rv) {
        super(rv, R.layout.search_movie_item);
    }

    // true while the grid holds focus, so a new page takes it back (MovieGridUpdateTask)
    public void setFocusActive(boolean active) {
        focusActive = active;
    }

    public List<VODMovie> getItems() {
        return datas;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(datas.get(position).getName());
    }
}
