/*
 * Drives SearchFragment through its keyboard, paging, focus and click paths. Tests press keys by
 * their position in the key grid. After idle lets queries and messages finish, they read the input
 * field, info line, page label and grid movies. A restart inside a test checks that keyboard
 * choices were saved.
 */
package speech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class SearchFragmentTest extends AppTest {

    // places in pinyin_key_full
    static final int X = 23, J = 9, DEL = 36, EMPTY = 37;

    SearchFragment search;

    SearchFragment startSearch() throws Exception {
        start(new Intent());
        return search = shown();
    }

    void press(int position) throws Exception {
        // Clicks the key at that grid position, the same as a user pressing it.
        item(search.keyRecycler, position).performClick();
        idle();
    }

    String page() {
        return search.pageInfoView.getText().toString();
    }

    @Test
    public void typingNarrowsTheGrid() throws Exception {
        startSearch();
        press(X);
        press(J);
        assertEquals("xj", search.inputEdit.getText().toString());
        // Two matches fit on one page, so the label is 1/1.
        assertEquals("(xj)… 2 results", search.inputTextView.getText().toString());
        Spanned info = (Spanned) search.inputTextView.getText();
        ForegroundColorSpan span = info.getSpans(0, info.length(), ForegroundColorSpan.class)[0];
        // Span 1 to 3 in "(xj)… 2 results" covers exactly the typed "xj" inside the brackets.
        assertEquals(1, info.getSpanStart(span));
        assertEquals(3, info.getSpanEnd(span));
        assertEquals("喜剧之王", search.movieAdapter.datas.get(0).getName());
        assertEquals("仙剑奇侠传", search.movieAdapter.datas.get(1).getName());
        assertEquals("1/1", page());
        // Deleting one letter widens the match back to seven movies for "x".
        press(DEL);
        assertEquals("x", search.inputEdit.getText().toString());
        assertEquals(7, search.movieAdapter.count);
        // The empty key clears the input, and the hot list with its four pages returns.
        press(EMPTY);
        assertEquals("", search.inputEdit.getText().toString());
        assertEquals("(Hot)… 30 results", search.inputTextView.getText().toString());
        assertEquals("1/4", page());
    }

    @Test
    public void zhuyinT9LetterIsTypedAndTheChoiceSaved() throws Exception {
        startSearch();
        // Choosing zhuyin and then T9 turns the key grid into three columns.
        search.zhuyinKey.performClick();
        search.t9Key.performClick();
        idle();
        assertEquals(3, search.keyLayoutManager.getSpanCount());
        // 4\nㄐㄑㄒ opens the popup; ㄒ is typed as x and closes it
        press(3);
        // Pressing key 3 opens the popup.
        assertTrue(search.t9Popup.popupWindow.isShowing());
        // Slot 3 is the right-hand slot in the centre, left, top, right, bottom order.
        search.t9Popup.keyViews[3].performClick();
        idle();
        assertFalse(search.t9Popup.popupWindow.isShowing());
        assertEquals("ㄒ", search.inputEdit.getText().toString());
        // The typed letter gives seven matches, the same count as the pinyin x.
        assertEquals(7, search.movieAdapter.count);
        // read back at the next start
        startSearch();
        // Both values are 1, matching the zhuyin and T9 choices made above, and the first key
        // shows its digit with its letters.
        assertEquals(1, search.inputType);
        assertEquals(1, search.keyType);
        assertEquals("1\nㄅㄆㄇㄈ", search.keyAdapter.keys[0]);
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void taiwanStartsOnZhuyin() throws Exception {
        // With the zh-rTW qualifier, the first start selects zhuyin, and its first key is a single
        // letter.
        startSearch();
        assertEquals("ㄅ", search.keyAdapter.keys[0]);
        assertTrue(search.zhuyinKey.isSelected());
    }

    @Test
    public void dpadPagesAndTipsAtTheFirstPage() throws Exception {
        startSearch();
        RecyclerView grid = search.contentRecycler;
        // Down from item 4 goes past the first page, so page 2 begins with the ninth hot movie.
        key(item(grid, 4), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2/4", page());
        assertEquals("流浪地球", search.movieAdapter.datas.get(0).getName());
        key(item(grid, 0), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("1/4", page());
        // A second up on page 1 stays on 1/4 and shows the first-page tip instead.
        key(item(grid, 0), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("1/4", page());
        assertEquals(search.getString(R.string.first_page_tip), ShadowToast.getTextOfLatestToast());
    }

    void swipe(float fromY, float toY) throws Exception {
        long time = SystemClock.uptimeMillis();
        RecyclerView grid = search.contentRecycler;
        // A down, a midway move and an up, 10 ms apart at x 100, form one quick vertical fling.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    @Test
    public void swipeUpLoadsTheNextPageAndDownThePrevious() throws Exception {
        startSearch();
        // Going from y 300 to 50 is an upward swipe of 250 px and asks for the next page; the
        // reverse swipe goes back.
        swipe(300, 50);
        assertEquals("2/4", page());
        swipe(50, 300);
        assertEquals("1/4", page());
    }

    @Test
    public void focusMovesBetweenTabsKeysAndResults() throws Exception {
        startSearch();
        key(search.fullKey, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from the full-keyboard tab moves focus onto the first key.
        assertTrue(item(search.keyRecycler, 0).isFocused());
        // right from the right column
        key(item(search.keyRecycler, 5), KeyEvent.KEYCODE_DPAD_RIGHT);
        // Focus lands on the first result.
        assertTrue(item(search.contentRecycler, 0).isFocused());
        key(item(search.contentRecycler, 0), KeyEvent.KEYCODE_DPAD_LEFT);
        // Left from the first result goes back to the first key, and up from that key moves focus
        // into keyRoot.
        assertTrue(item(search.keyRecycler, 0).isFocused());
        key(item(search.keyRecycler, 0), KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(search.keyRoot.hasFocus());
    }

    @Test
    public void clickOpensTheMovie() throws Exception {
        startSearch();
        // Clicking the second hot movie opens its detail screen with its name and info.
        item(search.contentRecycler, 1).performClick();
        idle();
        MovieDetailFragment detail = shown();
        assertEquals("英雄", ((TextView) detail.getView().findViewById(R.id.detail_name_v)).getText().toString());
        assertEquals("刺客与秦王之间的武侠史诗", ((TextView) detail.getView().findViewById(R.id.detail_info_v)).getText().toString());
    }
}
