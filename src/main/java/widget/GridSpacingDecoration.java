/*
 * Adds a fixed margin from R.dimen.search_grid_space on all four sides of each grid item. The gap
 * between two neighbouring items is therefore twice that space, while at the grid's border it is
 * the space once.
 */
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;

/**
 * The same space on every side of a grid item.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpacingDecoration(Context context) {
        // Read once, in pixels, at construction.
        space = context.getResources().getDimensionPixelSize(R.dimen.search_grid_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
