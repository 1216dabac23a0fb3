/*
 * Shows one movie's name and info and records that movie as watched. newInstance stores the movie
 * in the arguments under a string-resource key. onCreate reads it back and calls
 * SearchExecutor.addHistory, and onCreateView fills two text views from it.
 */
package speech.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.malayvod.R;
import com.datas.VODMovie;

import base.BaseFragment;
import executor.SearchExecutor;

/**
 * Name and info of one movie. Opening it records the movie in the watch history.
 */
public final class MovieDetailFragment extends BaseFragment {

    public VODMovie movie;

    public static MovieDetailFragment newInstance(Context context, VODMovie movie) {
        Bundle args = new Bundle();
        // The key comes from R.string.speech_sel_movie, and onCreate reads the movie back with the
        // same key.
        args.putParcelable(context.getString(R.string.speech_sel_movie), movie);
        MovieDetailFragment fragment = new MovieDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movie = requireArguments().getParcelable(getString(R.string.speech_sel_movie));
        // History is added in onCreate, so it happens each time this fragment is created,
        // including when it is recreated.
        SearchExecutor.getInstance().addHistory(getContext(), movie);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.movie_detail_layout, container, false);
        ((TextView) root.findViewById(R.id.detail_name_v)).setText(movie.getName());
        ((TextView) root.findViewById(R.id.detail_info_v)).setText(movie.getInfo());
        return root;
    }
}
