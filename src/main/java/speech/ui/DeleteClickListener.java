/*
 * Runs when the user confirms a delete dialog on the detail screen. It shows a loading message,
 * takes the selected kind and the movie at the list's selected index, and passes both to
 * SearchExecutor.deleteMovie. The fragment's handler goes along with them, then the dialog is
 * closed.
 */
package speech.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.android.malayvod.R;
import com.datas.VODKind;
import com.datas.VODMovie;

import executor.SearchExecutor;

public final class DeleteClickListener implements DialogInterface.OnClickListener {

    public final VodDetailFragment detailFragment;

    public DeleteClickListener(VodDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detailFragment.showLoading(detailFragment.getString(R.string.deling));
        SearchExecutor executor = SearchExecutor.getInstance();
        Context context = detailFragment.getContext();
        VODKind kind = detailFragment.kindAdapter.getSelectedKind();
        int position = detailFragment.listAdapter.selectedIndex;
        VODMovie movie = null;
        try {
            // An index outside the list, or a missing list, leaves movie null, and deleteMovie is
            // still called with it.
            movie = detailFragment.listAdapter.datas.get(position);
        } catch (Exception e) {
            // no movie at the selected position
        }
        executor.deleteMovie(context,kind,movie,false,false, detailFragment.handler);
        dialog.dismiss();
    }
}
