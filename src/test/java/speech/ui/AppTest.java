/*
 * Base class for the Robolectric tests. start builds MainActivity through its full setup, and
 * shown returns the fragment in the content container. item scrolls a RecyclerView and returns a
 * laid-out child, and key sends a key-down. After each step idle runs SearchExecutor and the main
 * looper, so assertions see the settled screen.
 */
package speech.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.newvod.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import executor.SearchExecutor;

/**
 * Starts MainActivity and lets the executor's work and the messages it sends run to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    MainActivity activity;

    MainActivity start(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    // Some work chains a query to a message to a query again, so a few rounds, each past the
    // 200 ms delayed search.
    static void idle() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Waits on a no-op task queued behind any earlier executor work.
            SearchExecutor.getInstance().submit(() -> { }).get();
            // Moves the main looper's clock forward 300 ms, which also runs messages posted with
            // delays up to that long.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T shown() {
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    // The laid-out item view at position.
    static View item(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        idle();
        // Fails with a NullPointerException if the position still has no view holder after idling.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void key(View view, int keyCode) throws Exception {
        // Sends only ACTION_DOWN, so only code that reacts to key-down runs.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }
}
