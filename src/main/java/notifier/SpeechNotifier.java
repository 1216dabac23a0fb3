/*
 * Keeps one process-wide instance that creates a platform SpeechRecognizer for an activity and
 * starts listening. On results, the first recognition becomes a "VOD:"-prefixed MeanParser, which
 * is passed to SearchExecutor.countItems with MainActivity's parent handler. Every other
 * recognizer callback is ignored, so errors and partial results produce nothing. cancel destroys
 * the recognizer and clears the field, and showTip toasts through the application Context.
 */
package notifier;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.newvod.MainActivity;
import com.voiceprj.datas.MeanParser;

import java.util.ArrayList;

import executor.SearchExecutor;
import utils.AppMain;

/**
 * Listens for one voice query at a time. The first recognized words become a VOD parser, which is
 * counted and then handed to MainActivity (message 45).
 */
public final class SpeechNotifier {

    private static final SpeechNotifier INSTANCE = new SpeechNotifier();
    /**
     * Holds the recognizer from the latest start, which is the one cancel destroys.
     */
    public SpeechRecognizer recognizer;

    public static SpeechNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * The activity must be a MainActivity, because results cast it to get the parent handler; the
     * cast runs only when results arrive.
     */
    public void start(final FragmentActivity activity) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first entry is used; a missing or empty list sends nothing.
                if (words != null && !words.isEmpty()) {
                    SearchExecutor.getInstance().countItems(new MeanParser("VOD:" + words.get(0)), ((MainActivity) activity).getParentHandler());
                }
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Listening starts only after the listener is set, so every result reaches it.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
    }

    // destroy also cancels a session still listening
    public void cancel() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    public void showTip(String text) {
        // Uses the application Context so it works without an activity, but AppMain.onCreate must
        // already have run.
        Toast.makeText(AppMain.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
