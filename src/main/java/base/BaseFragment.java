package base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hands each lifecycle call to a short hook; the hooks do nothing here.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return A(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        J();
    }

    @Override
    public void onResume() {
        super.onResume();
        H();
    }

    @Override
    public void onPause() {
        super.onPause();
        G();
    }

    @Override
    public void onStop() {
        super.onStop();
        f0();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e0();
    }

    public void z(Bundle savedInstanceState) {
    }

    public View A(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void J() {
    }

    public void H() {
    }

    public void G() {
    }

    public void f0() {
    }

    public void e0() {
    }

    public FragmentActivity d() {
        return getActivity();
    }

    public Context g() {
        return getContext();
    }

    public Resources p() {
        return getResources();
    }

    public String s(int id) {
        return getString(id);
    }

    public void showLoading(String text) {
        Toast.makeText(g(), text, Toast.LENGTH_SHORT).show();
    }
}
