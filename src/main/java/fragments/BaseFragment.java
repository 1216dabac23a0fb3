package fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.voiceprj.datas.MeanParser;

/**
 * Names the hooks of base.BaseFragment the way the speech screens override them.
 */
public class BaseFragment extends base.BaseFragment {

    @Override
    public View A(LayoutInflater inflater, ViewGroup container) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void e0() {
        onExDestroy();
    }

    @Override
    public void f0() {
        onExStop();
    }

    public void onExDestroy() {
    }

    public void onExStop() {
    }

    // voice results handed over by MainActivity
    public void handleSpeechData(MeanParser result) {
    }
}
