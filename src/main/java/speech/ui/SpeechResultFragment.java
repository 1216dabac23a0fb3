/*
 * Shows speech search results as a paged grid. handleSpeechData works out the page count from the
 * parsed item total and asks the search executor for a page; the result arrives on ResultHandler,
 * which replaces the adapter's contents and restores focus. ItemEventListener turns D-pad presses
 * on the first or last row into previous or next page queries by changing the shared MeanParser in
 * place, and turns item clicks into a SearchTask that replaces any pending one. onCreate must run
 * before onCreateView because it builds the handler, the listener and the grid sizes that view
 * setup uses; onDestroyView saves the focused index for the rebuilt view, and onExDestroy cuts the
 * handler and listener back-references.
 */
package speech.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;
import com.base.BaseActivity;
import com.datas.VODMovie;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.newvod.MainActivity;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;

import adapters.ScrollToPositionTask;
import adapters.SpeechResultAdapter;
import fragments.BaseFragment;
import notifier.SpeechNotifier;
import executor.SearchExecutor;
import org.greenrobot.eventbus.EventBus;
import widget.GridSpacingDecoration;

import java.util.ArrayList;

import utils.AppMain;

public final class SpeechResultFragment extends BaseFragment {

    public static final String TAG = SpeechResultFragment.class.getSimpleName();

    /**
     * Created in onCreate, so it is bound to that thread's looper. It reaches the fragment through
     * a public field that onExDestroy sets to null, so messages that arrive after teardown fall
     * through the check below.
     */
    public static final class ResultHandler extends Handler {

        public SpeechResultFragment fragment;

        public ResultHandler(SpeechResultFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public final void handleMessage(Message msg) {
            if(fragment==null) {
                return;
            }
            switch (msg.what) {
                // a movie was picked from the final result
                case 46: {
                    VODMovie vodMovie = msg.getData().getParcelable(AppMain.res().getString(R.string.speech_sel_movie));
                    MLog.d(TAG, "SPEECH_LIB_FINAL_RESULT " + vodMovie);
                    if (vodMovie != null) {
                        ((BaseActivity) fragment.getActivity()).changeFragment(MovieDetailFragment.newInstance(fragment.getContext(), vodMovie));
                    }
                }
                break;
                // query finished: forward its data as a page result
                case 43: {
                    // The same bundle is handed to Utils.sendMsg with what 47 on this handler, so
                    // the case below does the actual grid update.
                    Utils.sendMsg(this, msg.getData(),  47);
                }
                break;
                // page result arrived
                case 47: {
                    Bundle bundle = msg.getData();
                    // Returns before selectedIndex is read, so a saved focus index survives a
                    // message that comes while there is no adapter.
                    if (fragment.adapter == null || bundle == null) {
                        return;
                    }
                    // selectedIndex is non-negative only after onDestroyView saved a position, and
                    // it is used once here. Example: the view was destroyed with item 5 selected;
                    // the first page result after the rebuild focuses 5, and later pages focus 0.
                    int focusIndex = 0;
                    if(fragment.selectedIndex>=0) {
                        focusIndex = fragment.selectedIndex;
                        fragment.selectedIndex = -1;
                    }
                    // A parser in the bundle replaces the shared one, so page index and page count
                    // follow the latest query; without one the current parser is kept.
                    MeanParser tmpParser = bundle.getParcelable(fragment.getString(R.string.speech_mean_parser));
                    if(tmpParser!=null) {
                        fragment.meanParser = tmpParser;
                    }
                    TitleData justSubmitData = bundle.getParcelable(fragment.getString(R.string.speech_oth_app_submit_titledata));
                    ArrayList<TitleData> targetList = bundle.getParcelableArrayList(fragment.getString(R.string.speech_final_page_result));
                    SpeechResultAdapter adapter = fragment.adapter;
                    // Removal is announced with the old count before the new list is inserted, so
                    // the grid is fully replaced; a null list leaves it empty.
                    int oldCount = adapter.getItemCount();
                    adapter.items.clear();
                    adapter.notifyItemRangeRemoved(0, oldCount);
                    if (targetList != null) {
                        adapter.items.addAll(targetList);
                    }
                    int newCount = adapter.getItemCount();
                    adapter.selectedPosition = focusIndex;
                    adapter.notifyItemRangeInserted(0, newCount);
                    int position = adapter.selectedPosition;
                    if (position >= 0) {
                        RecyclerView.ViewHolder holder;
                        if (adapter.recyclerView == null) {
                            holder = null;
                        } else {
                            holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
                        }
                        if (holder == null) {
                            // holder not laid out yet: bring the position into view, then focus it later
                            if (adapter.recyclerView != null) {
                                adapter.recyclerView.scrollToPosition(position);
                                // The task is posted so that it runs after the scroll has been
                                // laid out; it gets the adapter, the position and 0.
                                adapter.recyclerView.post(new ScrollToPositionTask(adapter, position, 0));
                            }
                        } else {
                            Utils.changeViewFocus(holder.itemView, true, true);
                        }
                    }
                    // A title that was just submitted replays the click path on the item index
                    // that the parser reports, which submits a SearchTask for that row; the view
                    // is null because no view was touched.
                    if (justSubmitData != null) {
                        fragment.itemListener.onItemClick(null, (int)fragment.meanParser.getItemIndex());
                    }
                }
                    break;
            }
        }
    }

    public static final class ItemEventListener implements OnAdapterItemListener {

        public SpeechResultFragment fragment;

        public ItemEventListener(SpeechResultFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onItemClick(View view, int position) {

            if(fragment!=null && fragment.adapter!=null) {
                TitleData targetData = null;
                SpeechResultAdapter adapter = fragment.adapter;
                // A negative or out-of-range position leaves targetData null, and a SearchTask is
                // still submitted with it.
                if(position>=0 && adapter.getItemCount()>position) {
                    targetData = adapter.items.get(position);
                }
                SearchExecutor serviceExecutor = SearchExecutor.getInstance();

                // Only one search task is kept: an unfinished earlier one is cancelled with
                // interruption, so the executor holds only the latest click's task.
                if (serviceExecutor.pendingTask != null) {
                    serviceExecutor.pendingTask.cancel(true);
                    serviceExecutor.pendingTask = null;
                }
                serviceExecutor.pendingTask = serviceExecutor.submit(new SearchExecutor.SearchTask(fragment.messageHandler, fragment.parentHandler, fragment.meanParser, targetData));
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemSelected(View view, int position) {
            if(fragment!=null && fragment.adapter!=null) {
                // onDestroyView reads this value to save the focus index.
                fragment.adapter.selectedPosition = position;
            }
        }

        @Override
        public void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {

            if(fragment==null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {

                    // upRowLimit equals spanCount, so this covers the first row only. Example:
                    // with 12 items per page there are 4 columns, and positions 0 to 3 go back a
                    // page.
                    if(position<fragment.upRowLimit) {
                        // On page 0 this gives -1 and nothing is queried; otherwise the parser is
                        // moved back before the query.
                        int pageIndex = fragment.meanParser.getPageIndex()-1;
                        if(pageIndex>=0) {
                            fragment.meanParser.setPageIndex(pageIndex);
                            SearchExecutor.getInstance().queryPage(fragment.messageHandler, fragment.meanParser, null);
                        }
                    }
                }
                break;

                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    //! if present selected position is >= form the last line
                    if(position>=fragment.downRowLimit) {
                        int pageIndex = fragment.meanParser.getPageIndex();

                        // A page index of -1 counts as page 0, so the first move down goes to page
                        // 1; with pageNum 3 the last index reached is 2.
                        pageIndex = (pageIndex!=-1) ? pageIndex: 0;
                        pageIndex++;

                        if(pageIndex<fragment.meanParser.getPageNum()) {

                            fragment.meanParser.setPageIndex(pageIndex);
                            SearchExecutor.getInstance().queryPage(fragment.messageHandler, fragment.meanParser, null);
                        }
                    }
                }
                break;

                case KeyEvent.KEYCODE_SEARCH: {
                    // Any running recognition is cancelled before a new one is started on the
                    // hosting activity.
                    SpeechNotifier.getInstance().cancel();
                    SpeechNotifier.getInstance().start(fragment.activity);
                }
                break;
            }
        }
    }

    /**
     * Stores the parsed query and a title to submit with the first page query only;
     * handleSpeechData clears titleData afterwards.
     */
    public   SpeechResultFragment  (MeanParser result, TitleData justSubmitData) {
        this.meanParser = result;
        this.titleData = justSubmitData;
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {

        // The view is built once and reused while rootView is kept; onDestroyView clears it, so a
        // rebuilt view runs this setup and the first query again.
        if(rootView == null) {

            activity = getActivity();

            rootView = layoutInflater.inflate(R.layout.recom_img_window_layout, parent, false);
            recyclerView = rootView.findViewById(R.id.recom_window_rv);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false));

            recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));

            // The adapter keeps the RecyclerView so the result handler can find view holders and
            // focus them.
            recyclerView.setAdapter(adapter = new SpeechResultAdapter(recyclerView));
            adapter.addAdapterItemListener(itemListener);

            // The host is cast to MainActivity; its parent handler is passed on to every
            // SearchTask.
            parentHandler = ((MainActivity)getActivity()).getParentHandler();
            handleSpeechData(meanParser);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {

        // The selected position is saved so the first page result after a rebuild focuses it; a
        // negative value is saved as 0.
        selectedIndex = adapter.selectedPosition;

        if(selectedIndex<0) {
            selectedIndex = 0;
        }

        rootView = null;
        activity = null;
        recyclerView = null;

        // The adapter's lists and the adapter references held by its key, focus, click and
        // long-click listeners are cleared, so none of them points at the adapter once the view is
        // gone.
        if (adapter != null) {
            adapter.recyclerView = null;

            if (adapter.items != null) {
                adapter.items.clear();
                adapter.items = null;
            }
            if (adapter.itemListeners != null) {
                adapter.itemListeners.clear();
                adapter.itemListeners = null;
            }
            if (adapter.keyListener != null) {
                adapter.keyListener.adapter = null;
                adapter.keyListener = null;
            }
            if (adapter.focusListener != null) {
                adapter.focusListener.adapter = null;
                adapter.focusListener = null;
            }
            if (adapter.clickListener != null) {
                adapter.clickListener.adapter = null;
                adapter.clickListener = null;
            }
            if (adapter.longClickListener != null) {
                adapter.longClickListener.adapter = null;
                adapter.longClickListener = null;
            }

            adapter = null;
        }

        // Queued page results and movie picks are dropped so none is handled after the view is
        // gone.
        if(messageHandler!=null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }
    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
    }
    @Override
    public final void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public final void onExDestroy() {
        super.onExDestroy();
        MLog.d(TAG, "execExDestroy");

        EventBus.getDefault().unregister(this);
        meanParser = null;

        // Clearing these fragment fields makes any listener or handler call still in flight return
        // at its null check.
        if(itemListener!=null) {
            itemListener.fragment = null;
            itemListener = null;
        }

        if(messageHandler!=null) {
            messageHandler.fragment = null;
            messageHandler = null;
        }

        parentHandler = null;
    }

    @Override
    public final void onExStop() {
        super.onExStop();
        MLog.d(TAG, "execExStop");
    }

    @Override
    public final void handleSpeechData(MeanParser result) {

        if(result==null) {
            return;
        }

        try {
            meanParser = result;
            String dbCon = meanParser.getQueryDBCon();
            // isLive only chooses the tip text; a null query condition throws here, the catch
            // below logs it, and no query is sent.
            boolean isLive = dbCon.startsWith("LIVE");


            // The page count is the item count divided by the page size, rounded up: 25 items at
            // 12 per page give 2 with remainder 1, so 3 pages, while 24 give exactly 2. Zero items
            // show no tip and send no query.
            int totalPageNum, localItemNum = result.getItemNum();
            if(localItemNum>0) {

                int numEachPage = AppMain.res().getInteger(R.integer.speech_num_each_page);
                totalPageNum = localItemNum/numEachPage;
                totalPageNum = localItemNum % numEachPage != 0 ? totalPageNum+1:
                        totalPageNum;

                meanParser.setDbLimit(numEachPage);
                meanParser.setPageNum(totalPageNum);

                SpeechNotifier.getInstance().showTip(AppMain.res().getString(
                        !isLive ? R.string.speech_search_result: R.string.speech_search_result_jm,
                        meanParser.getItemNum()));
                // The page size has just been set as the query limit, and titleData goes only with
                // this first query.
                SearchExecutor.getInstance().queryPage(messageHandler, meanParser, titleData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "handleVoiceDatas " + meanParser + "err:" + e.getMessage());
        }
        // Cleared even after a failure, so a later call never submits the same title again.
        titleData = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");

        messageHandler = new ResultHandler(this);

        // Each page has three rows. spanCount is the page size divided by 3, upRowLimit is where
        // the second row starts and downRowLimit is where the third row starts. Example: 12 per
        // page gives 4 columns, page-up at 0 to 3 and page-down from 8.
        spanCount = getResources().getInteger(R.integer.speech_num_each_page)/3;
        upRowLimit = spanCount;
        downRowLimit = spanCount*2;
        itemListener = new ItemEventListener(this);
        // -1 means no focus index has been saved.
        selectedIndex = -1;
    }

    public Handler parentHandler;
    public ResultHandler messageHandler;

    public ItemEventListener itemListener;
    public int spanCount, upRowLimit, downRowLimit, selectedIndex;

    public View rootView;
    /**
     * Shared with every page query; the key handling changes its page index in place before it
     * asks for a page.
     */
    public MeanParser meanParser;
    public TitleData titleData;

    public FragmentActivity activity;

    public RecyclerView recyclerView;
    public SpeechResultAdapter adapter;
}
