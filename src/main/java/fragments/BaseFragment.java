/*
 * Adapts base.BaseFragment's lifecycle to a simpler set of hooks. The three-argument onCreateView
 * forwards to a two-argument one, and onDestroy and onStop call onExDestroy and onExStop after the
 * superclass has run. Subclasses override the hooks, each of which does nothing by default.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.voiceprj.datas.MeanParser;

/**
 * Names the lifecycle calls the way the speech screens override them.
 */
public class BaseFragment extends base.BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /**
     * The default returns null, so a screen that overrides nothing has no view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onExDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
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
