/*
 * Checks the confirm dialogs of the history and kind screens end to end. Each test starts
 * MainActivity, acts on a screen, presses the positive button of the latest dialog and reads the
 * adapter. Some tests start the app again to show the change was kept in the database.
 */
package speech.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.android.malayvod.R;
import com.datas.VODMovie;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ConfirmDialogTest extends AppTest {

    void startOn(String screen) throws Exception {
        // The start_fragment_key extra names the screen MainActivity shows first.
        start(new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.start_fragment_key), screen));
    }

    static void confirm() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static List<String> names(List<VODMovie> movies) {
        List<String> names = new ArrayList<>();
        for (VODMovie movie : movies) {
            names.add(movie.getName());
        }
        return names;
    }

    @Test
    public void clearEmptiesTheWatchHistory() throws Exception {
        start(new Intent());
        SearchFragment search = shown();
        // Opens the hot movies at positions 2 and then 0, going back to search in between; each
        // MovieDetailFragment adds a history entry.
        item(search.contentRecycler, 2).performClick();
        idle();
        activity.onBackPressed();
        idle();
        item(search.contentRecycler, 0).performClick();
        idle();
        startOn("ClearFragment");
        ClearFragment clear = shown();
        // Both visited movies are now in the history.
        assertEquals(List.of("霸王别姬", "卧虎藏龙"), names(clear.listAdapter.getItems()));
        clear.getView().findViewById(R.id.clear_btn).performClick();
        confirm();
        assertEquals(0, clear.listAdapter.count);
        // the history stays empty at the next start
        startOn("ClearFragment");
        clear = shown();
        assertEquals(0, clear.listAdapter.count);
    }

    @Test
    public void deleteRemovesTheSelectedMovieFromItsKind() throws Exception {
        startOn("VodDetailFragment");
        VodDetailFragment detail = shown();
        assertEquals("电影", detail.kindAdapter.getSelectedKind().getName());
        // The first kind starts selected and shows 12 movies.
        assertEquals(12, detail.listAdapter.count);
        View movie = item(detail.listAdapter.recyclerView, 1);
        movie.requestFocus();
        // Delete on the focused second movie opens the dialog; confirming drops the count from 12
        // to 11, and the first two names stay in place.
        key(movie, KeyEvent.KEYCODE_DEL);
        confirm();
        assertEquals(11, detail.listAdapter.count);
        assertEquals(List.of("霸王别姬", "卧虎藏龙"), names(detail.listAdapter.datas).subList(0, 2));
    }

    @Test
    public void deleteWithNoMovieSelectedDeletesNothing() throws Exception {
        startOn("VodDetailFragment");
        VodDetailFragment detail = shown();
        key(item(detail.listAdapter.recyclerView, 0), KeyEvent.KEYCODE_DEL);
        // Clearing the selection after the dialog opens but before confirming leaves nothing to
        // delete. The toast appears, and the restart shows that all 12 movies remain.
        detail.listAdapter.selectedIndex = -1;
        confirm();
        assertEquals(detail.getString(R.string.no_movie_selected), ShadowToast.getTextOfLatestToast());
        startOn("VodDetailFragment");
        assertEquals(12, ((VodDetailFragment) shown()).listAdapter.count);
    }
}
