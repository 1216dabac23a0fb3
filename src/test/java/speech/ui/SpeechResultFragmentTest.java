/*
 * Exercises SpeechResultFragment under Robolectric by two entry paths: say() presses SEARCH and
 * feeds the latest shadow recognizer one recognized phrase, while submit() starts the activity
 * with an intent carrying a counted MeanParser and an optional TitleData. Each step calls idle()
 * before shown() reads the fragment on screen, so queued work has run first. The title() helper
 * reads the result field, so a test must refresh it through say() or shown() after any navigation.
 */
package speech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.malayvod.R;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class SpeechResultFragmentTest extends AppTest {

    /**
     * Holds the fragment last read from the screen, and title() goes through its adapter, so after
     * a new screen appears this is stale until it is reassigned.
     */
    SpeechResultFragment result;

    // The SEARCH key starts listening; the recognizer hears words.
    void say(String words) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        Bundle results = new Bundle();
        // The results list holds a single entry, which is the whole phrase, not split into words.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        // Only the recognizer created most recently receives these results, so this must come
        // after the key press that started listening.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
        result = shown();
    }

    // Another app submits a counted parser, with or without a title.
    void submit(String queryDBCon, int itemNum, TitleData title) throws Exception {
        MeanParser parser = new MeanParser(queryDBCon);
        // A count of 24 fills two pages, since the test at 90 expects 12 rows on the first page.
        parser.setItemNum(itemNum);
        // Both extra keys are read from string resources at run time rather than written as
        // literals.
        Intent intent = new Intent()
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.speech_mean_parser), parser)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.speech_oth_app_submit_titledata), title);
        start(intent);
    }

    String title(int position) {
        return result.adapter.items.get(position).getName();
    }

    String detailName() {
        MovieDetailFragment detail = shown();
        return ((TextView) detail.getView().findViewById(R.id.detail_name_v)).getText().toString();
    }

    @Test
    public void wordsShowTheirTitlesAndSearchListensAgain() throws Exception {
        start(new Intent());
        say("西游");
        assertEquals(2, result.adapter.getItemCount());
        assertEquals("大话西游", title(0));
        assertEquals("2 movies found", ShadowToast.getTextOfLatestToast());
        // SEARCH on a result: the new words go to the shown screen
        key(item(result.recyclerView, 0), KeyEvent.KEYCODE_SEARCH);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("英雄")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
        // The same fragment instance must still be on screen, refilled with the new titles.
        assertEquals(result, shown());
        assertEquals(1, result.adapter.getItemCount());
        assertEquals("英雄", title(0));
    }

    @Test
    public void clickedTitleOpensItsMovie() throws Exception {
        start(new Intent());
        say("西游");
        item(result.recyclerView, 1).performClick();
        idle();
        assertEquals("西游记", detailName());
    }

    @Test
    public void downOnTheBottomRowPagesAndUpComesBack() throws Exception {
        submit("VOD:", 24, null);
        result = shown();
        assertEquals(12, result.adapter.getItemCount());
        // Position 8 is treated as a bottom-row item, so DOWN moves the parser from page 0 to page
        // 1 and replaces the rows.
        key(item(result.recyclerView, 8), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, result.meanParser.getPageIndex());
        assertEquals("琅琊榜", title(8));
        key(item(result.recyclerView, 0), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, result.meanParser.getPageIndex());
        assertEquals("霸王别姬", title(0));
    }

    @Test
    public void submittedTitleOpensFromItsPage() throws Exception {
        submit("VOD:", 24, new TitleData(20, "还珠格格"));
        assertEquals("还珠格格", detailName());
        // After going back, the result screen must be on page 1, the page that holds the submitted
        // title.
        activity.onBackPressed();
        idle();
        result = shown();
        assertEquals(1, result.meanParser.getPageIndex());
    }

    @Test
    public void liveQueryShowsTheChannelTip() throws Exception {
        // The LIVE prefix changes the toast to count channels instead of movies.
        submit("LIVE:卫视", 2, null);
        result = shown();
        assertEquals("2 channels found", ShadowToast.getTextOfLatestToast());
        assertEquals("湖南卫视", title(0));
    }

    @Test
    public void noMatchShowsNoPage() throws Exception {
        start(new Intent());
        say("不存在");
        assertEquals(0, result.adapter.getItemCount());
        // An empty result shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
