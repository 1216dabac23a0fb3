/*
 * Entry activity and hub for voice results. SearchExecutor.countItems posts message 45 to
 * parentHandler, which hands the parser to the result screen already shown or pushes a new one.
 * The search key restarts SpeechNotifier from any screen.
 */
package com.newvod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.android.malayvod.R;
import com.base.BaseActivity;
import com.voiceprj.datas.MeanParser;

import notifier.SpeechNotifier;
import speech.ui.ClearFragment;
import speech.ui.SearchFragment;
import speech.ui.SpeechResultFragment;
import speech.ui.VodDetailFragment;

/**
 * Launcher. The Intent picks the first screen: a parser (and title) submitted by another app, a
 * screen named by start_fragment_key, or else the keyboard search.
 */
public class MainActivity extends BaseActivity {

    /**
     * Created once per activity instance and returned by getParentHandler for the worker side.
     */
    public final ParentHandler parentHandler = new ParentHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra keys are string resources, so the sender must use the same resource text.
        MeanParser parser = intent.getParcelableExtra(getString(R.string.speech_mean_parser));
        String start = intent.getStringExtra(getString(R.string.start_fragment_key));
        Fragment fragment;
        // A parser takes precedence over start_fragment_key; the title extra may be absent, which
        // gives null.
        if (parser != null) {
            fragment = new SpeechResultFragment(parser, intent.getParcelableExtra(getString(R.string.speech_oth_app_submit_titledata)));
        } else if ("ClearFragment".equals(start)) {
            fragment = new ClearFragment();
        } else if ("VodDetailFragment".equals(start)) {
            fragment = new VodDetailFragment();
        } else {
            fragment = new SearchFragment();
        }
        // the first screen is not put on the back stack
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public Handler getParentHandler() {
        return parentHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            SpeechNotifier.getInstance().cancel();
            SpeechNotifier.getInstance().start(this);
            // Returning true consumes the search key so the default handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 45 carries a counted parser: the shown result screen takes it, otherwise a new one
     * opens for it.
     */
    public static final class ParentHandler extends Handler {

        public final MainActivity activity;

        public ParentHandler(MainActivity activity) {
            // Bound to the main looper, so handleMessage runs on the UI thread even when the
            // worker sends the message.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 45) {
                MeanParser parser = msg.getData().getParcelable(activity.getString(R.string.speech_mean_parser));
                // The fragment now in the content container; a changeFragment commit that is still
                // pending may not have taken effect yet.
                Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (shown instanceof SpeechResultFragment) {
                    ((SpeechResultFragment) shown).handleSpeechData(parser);
                } else {
                    // Unlike the first screen, this one goes on the back stack through
                    // changeFragment.
                    activity.changeFragment(new SpeechResultFragment(parser, null));
                }
            }
        }
    }
}
