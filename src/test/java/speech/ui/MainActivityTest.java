/*
 * Starts the app with a plain intent and checks the search screen's first state: the hot-list
 * header, page 1 of 4, eight movies and the name of the first one. It also prints the input line,
 * the page label and every shown movie for reading.
 */
package speech.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.datas.VODMovie;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    // The start: the search screen with the first page of the hot list. Prints what it shows.
    @Test
    public void startShowsHotList() throws Exception {
        start(new Intent());
        SearchFragment search = shown();
        System.out.println(search.inputTextView.getText() + "    page " + search.pageInfoView.getText());
        for (VODMovie movie : search.movieAdapter.datas) {
            System.out.println("  " + movie.getName() + "  " + movie.getInfo());
        }
        assertEquals("(Hot)… 30 results", search.inputTextView.getText().toString());
        // 30 results at eight per page give 4 pages of 8, 8, 8 and 6.
        assertEquals("1/4", search.pageInfoView.getText().toString());
        assertEquals(8, search.movieAdapter.count);
        assertEquals("霸王别姬", search.movieAdapter.datas.get(0).getName());
    }
}
