/*
 * Turns a list of VODKind into key labels, one per kind's name, and maps the inherited
 * selectedIndex back to its kind.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;

import java.util.List;

/**
 * The kinds of VodDetailFragment, shown by name as keys.
 */
public final class KindAdapter extends KeyboardAdapter {

    public List<VODKind> kinds;

    public KindAdapter(RecyclerView rv) {
        super(rv);
    }

    /**
     * Replaces the list and rebuilds count and keys from it in the same order before redrawing; a
     * null list throws at size().
     */
    public void setKinds(List<VODKind> kinds) {
        this.kinds = kinds;
        count = kinds.size();
        keys = new String[count];
        for (int i = 0; i < count; i++) {
            keys[i] = kinds.get(i).getName();
        }
        notifyDataSetChanged();
    }

    // null while no kind is at selectedIndex
    public VODKind getSelectedKind() {
        return selectedIndex >= 0 && selectedIndex < count ? kinds.get(selectedIndex) : null;
    }
}
