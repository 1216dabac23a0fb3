/*
 * Owns a single-thread executor, so every query and write runs off the UI thread in submission
 * order. A write submitted before a load is therefore visible to that load. Results return as
 * Bundles in Handler messages: 3 for movie lists, 6 for tips, 2 for kinds, 43 and 47 for voice
 * pages, 45 for counted parsers, 46 for a looked-up movie. page holds the keyboard search's page:
 * reset rewinds it before a new search, and loadPage moves it within the kind's cached page total.
 */
package executor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.malayvod.R;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.linklib.utils.Utils;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import utils.AppMain;

/**
 * Runs all database work on one worker thread and sends the results to the given handlers. The
 * keyboard search's current page is kept here.
 */
public final class SearchExecutor {

    private static final SearchExecutor INSTANCE = new SearchExecutor();
    /**
     * Movies per keyboard-search page; 20 matches give (20+7)/8 = 3 pages, the last holding 4.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * One thread means a long query delays every later task; cancel(true) drops a task that has
     * not started and only interrupts one that has.
     */
    private final ExecutorService service = Executors.newSingleThreadExecutor();
    // Set by the search screen before a fresh search; every load counts its pages anyway.
    public boolean reload;
    // The voice title lookup; the caller cancels it before submitting the next.
    public Future<?> pendingTask;
    /**
     * Only the latest search's future is kept, so cancel cannot reach earlier searches.
     */
    private Future<?> searchTask;
    /**
     * Read on the calling thread and passed by value to load, so a later change does not alter a
     * load already queued.
     */
    private int page;

    public static SearchExecutor getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return service.submit(task);
    }

    public void cancel() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    /**
     * Rewinds only the page; the kind's page total stays until the next paged load replaces it.
     */
    public void reset() {
        page = 0;
    }

    // An empty text is the hot list (all movies), else the movies whose initials start with the
    // kind's name (the key buffer).
    public void search(VODKind kind, Context context, Handler handler, int inputType, String text) {
        // page is captured when the task is submitted, not when it runs.
        searchTask = TextUtils.isEmpty(text) ? load(handler, kind, page, "")
                : load(handler, kind, page, " WHERE initials LIKE ?", kind.getName() + "%");
    }

    // Moves one page; beyond either end only a tip is shown.
    public void loadPage(VODKind kind, Context context, boolean previous, boolean reload, Handler handler, int inputType, String text) {
        // Example: page 2 moving back gives 1; page 0 moving back gives -1, which is refused and
        // leaves page unchanged.
        int next = page + (previous ? -1 : 1);
        // With a total of 0, before any paged load has finished, every move is refused.
        if (next < 0 || next >= kind.getCachePageTotalNum()) {
            tip(handler, previous ? R.string.first_page_tip : R.string.last_page_tip);
            return;
        }
        page = next;
        search(kind, context, handler, inputType, text);
    }

    // Counts the parser's matches, then hands it to MainActivity (message 45).
    public void countItems(final MeanParser parser, final Handler parentHandler) {
        submit(new Runnable() {
            @Override
            public void run() {
                // The count is the size of the full match list, and the parser is changed on the
                // worker before it is parcelled.
                parser.setItemNum(voice(parser).size());
                Bundle data = new Bundle();
                data.putParcelable(str(R.string.speech_mean_parser), parser);
                Utils.sendMsg(parentHandler, data, 45);
            }
        });
    }

    // Sends the parser's page of titles, dbLimit a page: 43 for its first query, 47 after. Given a
    // title, the page holding it, with itemIndex its place on that page.
    public void queryPage(final Handler handler, final MeanParser parser, final TitleData title) {
        // Chosen on the calling thread before the worker changes pageIndex, so a first query is
        // sent as 43 even though the worker then sets pageIndex to 0.
        final int what = parser.getPageIndex() == -1 ? 43 : 47;
        submit(new Runnable() {
            @Override
            public void run() {
                List<VODMovie> all = voice(parser);
                // A pageIndex of -1 starts at page 0.
                int limit = parser.getDbLimit(), index = Math.max(parser.getPageIndex(), 0);
                Bundle data = new Bundle();
                if (title != null) {
                    // If the id appears more than once, the last match wins; if it is absent, the
                    // page stays the parser's and itemIndex is left as it was.
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).getId() == title.getId()) {
                            // Example: a limit of 10 and a match at i = 23 give page 2 with
                            // itemIndex 3.
                            index = i / limit;
                            parser.setItemIndex(i % limit);
                        }
                    }
                    data.putParcelable(str(R.string.speech_oth_app_submit_titledata), title);
                }
                // Set before parcelling, so the receiver sees the page index actually sent.
                parser.setPageIndex(index);
                ArrayList<TitleData> titles = new ArrayList<>();
                // A page past the end gives an empty list instead of an error, because slice
                // clamps.
                for (VODMovie movie : slice(all, index, limit)) {
                    titles.add(new TitleData(movie.getId(), movie.getName()));
                }
                data.putParcelableArrayList(str(R.string.speech_final_page_result), titles);
                data.putParcelable(str(R.string.speech_mean_parser), parser);
                Utils.sendMsg(handler, data, what);
            }
        });
    }

    public void addHistory(Context context, VODMovie movie) {
        // INSERT OR IGNORE skips a row that would break a table constraint instead of failing.
        write("INSERT OR IGNORE INTO history VALUES(?)", movie.getId());
    }

    public void loadHistory(Context context, Handler handler) {
        // Index -1 sends the whole list without page lines; kind may be null because load reads it
        // only for paged loads.
        load(handler, null, -1, " WHERE id IN (SELECT id FROM history)");
    }

    public void clearHistory(Context context, List<VODMovie> movies, VODKind kind, boolean sync, boolean silent, Handler handler) {
        if (movies != null) {
            for (VODMovie movie : movies) {
                // Each delete is its own task and is queued ahead of the reload below, so the list
                // sent afterwards no longer holds them.
                write("DELETE FROM history WHERE id=?", movie.getId());
            }
        }
        // Also runs when movies is null, which just sends the list again.
        loadHistory(context, handler);
    }

    // Message 2 with the kinds as msg.obj.
    public void loadKinds(Context context, final Handler handler) {
        submit(new Runnable() {
            @Override
            public void run() {
                List<VODKind> kinds = new ArrayList<>();
                Cursor c = db().rawQuery("SELECT kid,pid,name FROM kinds ORDER BY kid", null);
                while (c.moveToNext()) {
                    kinds.add(new VODKind(c.getInt(0), c.getInt(1), c.getString(2)));
                }
                c.close();
                // Kinds travel as msg.obj, not in a Bundle; handler must not be null here, because
                // it is used without the Utils check.
                handler.obtainMessage(2, kinds).sendToTarget();
            }
        });
    }

    public void loadMovies(Context context, VODKind kind, Handler handler) {
        // Bound as text because rawQuery takes only String arguments.
        load(handler, kind, -1, " WHERE kid=?", String.valueOf(kind.getKid()));
    }

    // No movie: only a tip. Else the movie leaves the kind and the kind's list is sent again.
    public void deleteMovie(Context context, VODKind kind, VODMovie movie, boolean sync, boolean silent, Handler handler) {
        if (movie == null) {
            tip(handler, R.string.no_movie_selected);
            return;
        }
        // The delete and the reload are queued in that order on the one thread, so the reload no
        // longer finds the row.
        write("DELETE FROM movies WHERE id=? AND kid=?", movie.getId(), kind.getKid());
        loadMovies(context, kind, handler);
    }

    /**
     * Looks the clicked voice title up as a movie and sends it to msgHandler as message 46.
     */
    public static final class SearchTask implements Runnable {

        private final Handler msgHandler;
        private final TitleData title;

        public SearchTask(Handler msgHandler, Handler parentHandler, MeanParser parser, TitleData title) {
            this.msgHandler = msgHandler;
            this.title = title;
        }

        @Override
        public void run() {
            Bundle data = new Bundle();
            if (title != null) {
                // If several rows share the id, the last one is the one sent.
                for (VODMovie movie : movies(" WHERE id=?", String.valueOf(title.getId()))) {
                    data.putParcelable(str(R.string.speech_sel_movie), movie);
                }
            }
            // Sent even when nothing matches, as an empty Bundle, so the receiver has to check for
            // the movie key.
            Utils.sendMsg(msgHandler, data, 46);
        }
    }

    // On the worker: sends the movies of where as message 3. A page index >= 0 sends only that
    // page, with the info and page lines, and keeps the page total in the kind.
    private Future<?> load(final Handler handler, final VODKind kind, final int index, final String where, final String... args) {
        return submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<VODMovie> rows = movies(where, args);
                Bundle data = new Bundle();
                if (index >= 0) {
                    // Ceiling division: 0 rows give 0 pages, 8 give 1, 9 give 2.
                    int count = rows.size(), pages = (count + PAGE_SIZE - 1) / PAGE_SIZE;
                    // Written on the worker into a kind the screen also reads; loadPage sees the
                    // new total only after this runs.
                    kind.setCachePageTotalNum(pages);
                    rows = slice(rows, index, PAGE_SIZE);
                    data.putString(str(R.string.kind_info_key), AppMain.res().getString(R.string.search_info_format, kind.getName(), count));
                    // Example: index 0 on an empty result gives Math.min(1, 0) = 0, so both
                    // numbers given to the format are 0.
                    data.putString(str(R.string.page_info_key), AppMain.res().getString(R.string.search_page_format, Math.min(index + 1, pages), pages));
                }
                data.putParcelableArrayList(str(R.string.load_datas), rows);
                Utils.sendMsg(handler, data, 3);
            }
        });
    }

    // On the worker: one change, its values bound.
    private void write(final String sql, final Object... args) {
        submit(new Runnable() {
            @Override
            public void run() {
                // execSQL binds args as values instead of pasting them into sql.
                db().execSQL(sql, args);
            }
        });
    }

    // Message 6: the text as a short centred toast.
    private static void tip(Handler handler, int textId) {
        Bundle data = new Bundle();
        data.putString(str(R.string.info_key), str(textId));
        // Gravity, two zero values, then the toast length, in the order the receiver reads them.
        data.putIntArray(str(R.string.toast_params_key), new int[]{Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT});
        Utils.sendMsg(handler, data, 6);
    }

    // Movies of the where clause, by id.
    private static ArrayList<VODMovie> movies(String where, String... args) {
        ArrayList<VODMovie> rows = new ArrayList<>();
        // where is concatenated into the SQL text, so it comes only from this class; outside
        // values go in args.
        Cursor c = db().rawQuery("SELECT id,kid,name,info FROM movies" + where + " ORDER BY id", args);
        while (c.moveToNext()) {
            rows.add(new VODMovie(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return rows;
    }

    // A queryDBCon "TYPE:words" matches the movies of that type whose name contains the words.
    private static ArrayList<VODMovie> voice(MeanParser parser) {
        String[] con = parser.getQueryDBCon().split(":", 2);
        // Example: "VOD:star" gives type VOD and names containing star; instr is case-sensitive,
        // and split with limit 2 keeps any further colons in the words.
        return movies(" WHERE type=? AND instr(name,?)>0", con[0], con[1]);
    }

    // The rows of page index, limit a page.
    private static ArrayList<VODMovie> slice(List<VODMovie> rows, int index, int limit) {
        // Example: 20 rows, limit 8 and index 2 give rows 16 to 19; index 5 clamps start to 20 and
        // gives an empty list.
        int size = rows.size(), start = Math.min(index * limit, size);
        // Copied into a new list because subList is only a view of rows; the copy can be put in a
        // Bundle.
        return new ArrayList<>(rows.subList(start, Math.min(start + limit, size)));
    }

    private static String str(int id) {
        return AppMain.res().getString(id);
    }

    private static SQLiteDatabase db() {
        return VodDatabase.get(AppMain.getContext()).getWritableDatabase();
    }
}
