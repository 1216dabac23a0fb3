/*
 * Pads each keyboard key by one of two dimensions, chosen in getItemOffsets by the public
 * fullKeyboard flag. Both sizes are read once at construction. RecyclerView takes offsets during
 * layout, so a change to the flag shows only after the next layout pass.
 */
package widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;

/**
 * Space around each key: the full layout packs its keys closer than T9 does.
 */
public final class KeyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Starts true, so the full layout's spacing applies until the flag is changed.
     */
    public boolean fullKeyboard = true;
    private final int fullSpace, t9Space;

    public KeyItemDecoration(Context context) {
        Resources resources = context.getResources();
        fullSpace = resources.getDimensionPixelSize(R.dimen.search_key_space_full);
        t9Space = resources.getDimensionPixelSize(R.dimen.search_key_space_t9);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = fullKeyboard ? fullSpace : t9Space;
        outRect.set(space, space, space, space);
    }
}
