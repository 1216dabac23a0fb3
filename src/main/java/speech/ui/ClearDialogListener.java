/*
 * Handles a click on the clear-history dialog by showing an emptying message on the owning
 * fragment, asking the search executor to clear the adapter's items with progress reported to the
 * fragment's message handler, then dismissing the dialog.
 */
package speech.ui;

import android.content.DialogInterface;

import com.android.malayvod.R;

import executor.SearchExecutor;

public final class ClearDialogListener implements DialogInterface.OnClickListener {

    public final ClearFragment owner;

    public ClearDialogListener(ClearFragment fragment) {
        this.owner = fragment;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        owner.showLoading(owner.getString(R.string.emptying));
        SearchExecutor.getInstance().clearHistory(owner.getContext(), owner.listAdapter.getItems(), null, false, false, owner.messageHandler);
        dialog.dismiss();
    }
}
