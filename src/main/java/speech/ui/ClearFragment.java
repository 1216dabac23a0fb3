/*
 * Shows the watch history in a four-column grid and clears it after a confirmation. onCreate makes
 * the handler, onCreateView builds the grid and asks SearchExecutor.loadHistory to post the movies
 * back as message 3, and onDestroy detaches the handler so late messages are dropped. The static
 * grid, setList and confirm helpers are shared with VodDetailFragment, which uses the same layout.
 */
package speech.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;
import com.datas.VODMovie;

import java.util.List;

import adapter.MovieGridAdapter;
import base.BaseFragment;
import executor.SearchExecutor;
import utils.AppMain;
import widget.GridSpacingDecoration;

/**
 * The watch history, with a button that clears it after a confirm dialog.
 */
public final class ClearFragment extends BaseFragment {

    public MovieGridAdapter listAdapter;
    public ClearHandler messageHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because the loadHistory call in onCreateView needs the handler to
        // exist already.
        messageHandler = new ClearHandler(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list_layout, container, false);
        listAdapter = grid(root, false);
        root.findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's ok button runs ClearDialogListener with this fragment.
                confirm(getActivity(), R.string.clear_confirm, new ClearDialogListener(ClearFragment.this));
            }
        });
        // Loading starts every time the view is built; the grid stays empty until message 3
        // arrives.
        SearchExecutor.getInstance().loadHistory(getContext(), messageHandler);
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cutting the back-reference and dropping queued messages keeps a load that finishes after
        // destruction from touching the adapter.
        messageHandler.fragment = null;
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
    }

    /**
     * Sets up list_layout, which this screen shares with VodDetailFragment: the clear button or
     * the kinds beside a four-column movie grid. Returns the grid's adapter.
     */
    static MovieGridAdapter grid(View root, boolean kinds) {
        // With kinds true the clear button is hidden, and with false the kind list is hidden;
        // list_rv stays in both cases.
        root.findViewById(kinds ? R.id.clear_btn : R.id.kind_rv).setVisibility(View.GONE);
        RecyclerView rv = root.findViewById(R.id.list_rv);
        Context context = root.getContext();
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        rv.addItemDecoration(new GridSpacingDecoration(context));
        MovieGridAdapter adapter = new MovieGridAdapter(rv);
        rv.setAdapter(adapter);
        return adapter;
    }

    // message 3: the loaded movies replace the list
    static void setList(MovieGridAdapter adapter, Message msg) {
        // Sender and receiver must use the same R.string.load_datas key; a missing list leaves
        // datas null.
        List<VODMovie> datas = msg.getData().getParcelableArrayList(AppMain.res().getString(R.string.load_datas));
        adapter.datas = datas;
        // Because count is what the grid shows, a null list shows an empty grid instead of
        // failing.
        adapter.count = datas == null ? 0 : datas.size();
        adapter.notifyDataSetChanged();
    }

    // asks before a change; ok makes it, cancel only closes
    static void confirm(Context context, int message, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Message 3 sets the list. onDestroy clears fragment, after which messages do nothing.
     */
    public static final class ClearHandler extends Handler {

        public ClearFragment fragment;

        public ClearHandler(ClearFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message other than 3 is ignored.
            if (fragment != null && msg.what == 3) {
                setList(fragment.listAdapter, msg);
            }
        }
    }
}
