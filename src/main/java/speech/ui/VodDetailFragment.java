/*
 * Lists the kinds beside a grid of the selected kind's movies, loading both through
 * SearchExecutor, which posts results back to DetailHandler. onCreateView asks for the kinds,
 * message 2 fills the kind list and selects the first kind, selectKind requests that kind's
 * movies, and message 3 fills the grid. Focusing or clicking a kind selects it. The delete key on
 * a movie opens the confirm dialog, whose ok button runs DeleteClickListener. onDestroy detaches
 * the handler.
 */
package speech.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;
import com.datas.VODKind;

import java.util.List;

import adapter.KindAdapter;
import adapter.MovieGridAdapter;
import base.BaseFragment;
import executor.SearchExecutor;
import listener.ItemEventListener;
import utils.ViewUtils;

/**
 * The kinds and the movies of the selected kind. The delete key on a movie deletes it from that
 * kind after a confirm dialog.
 */
public final class VodDetailFragment extends BaseFragment {

    public KindAdapter kindAdapter;
    public MovieGridAdapter listAdapter;
    public DetailHandler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate so the handler exists before onCreateView starts the load.
        handler = new DetailHandler(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list_layout, container, false);
        // Passing true hides the clear button and keeps the kind list visible.
        listAdapter = ClearFragment.grid(root, true);
        listAdapter.addRvItemListener(new ItemEventListener() {
            @Override
            public void onIndexChanged(int index) {
                // Keeps selectedIndex on whichever movie has focus.
                listAdapter.selectedIndex = index;
            }

            @Override
            public void onKeyEvent(int currentIndex, int keyCode) {
                // Only KEYCODE_DEL opens the dialog. currentIndex is not passed on, so which movie
                // is chosen comes from selectedIndex.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    ClearFragment.confirm(getActivity(), R.string.delete_confirm, new DeleteClickListener(VodDetailFragment.this));
                }
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        });
        RecyclerView rv = root.findViewById(R.id.kind_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Assigned inline so kindAdapter is set before the listener below reads it.
        rv.setAdapter(kindAdapter = new KindAdapter(rv));
        // focusing another kind shows its movies, as clicking it does; the shown kind is not
        // loaded again
        kindAdapter.addRvItemListener(new ItemEventListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index != kindAdapter.selectedIndex) {
                    selectKind(index);
                }
            }

            @Override
            public void onKeyEvent(int currentIndex, int keyCode) {
            }

            @Override
            public void onItemClick(View view, int position) {
                selectKind(position);
            }
        });
        // Kinds load once per view, and the movies follow from message 2.
        SearchExecutor.getInstance().loadKinds(getContext(), handler);
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // As in ClearFragment, this drops the back-reference and queued messages so a late load
        // does nothing.
        handler.fragment = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    final void selectKind(int index) {
        // selectedIndex is set before the load so that getSelectedKind returns the new kind.
        kindAdapter.selectedIndex = index;
        SearchExecutor.getInstance().loadMovies(getContext(), kindAdapter.getSelectedKind(), handler);
    }

    /**
     * Message 2 delivers the kinds, 3 the selected kind's movies and 6 a tip. onDestroy clears
     * fragment, after which messages do nothing.
     */
    public static final class DetailHandler extends Handler {

        public VodDetailFragment fragment;

        public DetailHandler(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    // the first kind is selected and its movies load
                    fragment.kindAdapter.setKinds((List<VODKind>) msg.obj);
                    if (fragment.kindAdapter.count > 0) {
                        fragment.selectKind(0);
                    }
                    break;
                case 3:
                    ClearFragment.setList(fragment.listAdapter, msg);
                    break;
                case 6:
                    Bundle bundle = msg.getData();
                    int[] params = bundle.getIntArray(fragment.getString(R.string.toast_params_key));
                    // params holds gravity, x offset, y offset and duration in that order,
                    // matching showToast's arguments.
                    ViewUtils.showToast(fragment.getActivity(), bundle.getString(fragment.getString(R.string.info_key)), params[0], params[1], params[2], params[3]);
                    break;
            }
        }
    }
}
