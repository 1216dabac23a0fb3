/*
 * Drives a remote-controlled search screen: an on-screen keyboard (pinyin or zhuyin, full or T9
 * layout) or the system input builds a query, and results fill a four-column grid loaded page by
 * page through the shared SearchExecutor. onCreate must run before onCreateView, because it builds
 * the layout manager, decoration, listeners, key tables and handler that the view setup wires in.
 * Key clicks flow through KeyClickListener into handleKeyInput, which renames the kind and queues
 * message 5; SearchHandler answers that by restarting the executor's search, and it also applies
 * message 3 (a new page of movies), 6 (a toast) and 14 (close the T9 popup). Focus moves between
 * the tabs, the key grid and the results grid by blocking descendant focus on the area being left
 * and posting a runnable that unblocks the target and focuses an item in it. onDestroy stops the
 * executor and clears the back references held by the gesture listener, popup, handler and tab and
 * key listeners.
 */
package speech.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.malayvod.R;
import com.coorchice.library.SuperTextView;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.newvod.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import adapter.KeyboardAdapter;
import adapter.MovieGridAdapter;
import adapter.MovieGridUpdateTask;
import base.BaseFragment;
import executor.SearchExecutor;
import listener.ItemEventListener;
import utils.RecyclerEdgeListener;
import utils.ViewUtils;
import widget.GridSpacingDecoration;
import widget.KeyItemDecoration;
import widget.T9Popup;

public class SearchFragment extends BaseFragment {

    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * A value of -1 counts as unset and is replaced in onCreateView; keyType 0 is the full layout
     * and 1 is T9, and updateKeyboard saves both while an on-screen keyboard is shown.
     */
    public int inputType,keyType;
    /**
     * The query handed to SearchExecutor; its name is defaultName until handleKeyInput sets it to
     * the typed buffer.
     */
    public VODKind kind;
    public KeyboardAdapter keyAdapter;
    public MovieGridAdapter movieAdapter;
    public MovieClickListener movieClickListener;
    public GridLayoutManager keyLayoutManager;
    public KeyboardTabListener tabClickListener;
    public KeyPressListener keyPressListener;
    public KeyClickListener keyClickListener;
    public String defaultName;
    /**
     * Text used as the kind's name: for pinyin it gets each clicked key's pinyinKeys entry, for
     * zhuyin the matching zhuyinToPinyinKeys entry, while inputEdit shows the labels as typed.
     */
    public StringBuilder inputBuffer;
    public View rootView;
    public RecyclerView keyRecycler,contentRecycler;
    public ItemGestureListener touchListener;
    public SuperTextView pinyinKey,zhuyinKey,fullKey,t9Key;
    public EditText inputEdit;
    public LinearLayout keyRoot,inputRoot;
    public FrameLayout moviesRootContainer,keyRootContainer;
    public TextView inputTextView,pageInfoView;
    public SearchHandler handler;
    /**
     * pinyinKeys and zhuyinKeys are the full-layout key labels; handleKeyInput reads
     * zhuyinToPinyinKeys at the clicked key's position.
     */
    public String[] pinyinKeys,zhuyinKeys,zhuyinToPinyinKeys;
    public T9Popup t9Popup;
    /**
     * Horizontal padding of keyRecycler for each layout, read from dimensions in onCreate and
     * applied by updateKeyboard.
     */
    public int fullPaddingLeft,fullPaddingRight;
    public int t9PaddingLeft,t9PaddingRight;
    public KeyItemDecoration keyDecoration;
    /**
     * Store of the saved inputType and keyType, read in onCreateView and written in
     * updateKeyboard.
     */
    public AppAdapter appSettings;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; later calls return the same
        // rootView unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vod_search_layout , container, false);
            keyRootContainer = rootView.findViewById(R.id.search_key_rv_root_v);

            keyRecycler = rootView.findViewById(R.id.search_key_rv);

            pinyinKey = rootView.findViewById(R.id.search_pinyin_v);
            zhuyinKey = rootView.findViewById(R.id.search_zhuyin_v);
            fullKey = rootView.findViewById(R.id.search_fullkey_v);
            t9Key = rootView.findViewById(R.id.search_t9key_v);
            keyRoot = rootView.findViewById(R.id.search_key_root_v);
            inputEdit = rootView.findViewById(R.id.search_input_v);
            inputRoot = rootView.findViewById(R.id.search_input_root_v);
            inputTextView = rootView.findViewById(R.id.search_input_text_v);
            pageInfoView = rootView.findViewById(R.id.search_movies_page_v);
            moviesRootContainer = rootView.findViewById(R.id.search_movies_root_v);
            contentRecycler = rootView.findViewById(R.id.search_content_list);
            // This listener keeps references to the fragment and the recycler; onDestroy clears
            // both.
            contentRecycler.addOnItemTouchListener(touchListener = new ItemGestureListener(this,contentRecycler));

            inputType = appSettings.getInt(getString(R.string.type_input_key));
            keyType = appSettings.getInt(getString(R.string.type_key_key));
            if (inputType == -1) {
                // no saved input type: zhuyin for Taiwan, pinyin otherwise
                Locale locale = ViewUtils.getLocale(getContext());
                String language = "unknown";
                if (locale != null) {
                    language = locale.getCountry();
                }
                // A null locale leaves language as "unknown", which gives 0, the pinyin keyboard.
                inputType = language.equalsIgnoreCase("tw") ? 1 : 0;
                MLog.d(TAG,String.format("language = %s",language));
            }
            if (keyType == -1) {
                // No saved layout selects the full keyboard.
                keyType = 0;
            }

            // keyLayoutManager and keyDecoration come from onCreate. updateKeyboard later changes
            // the span count and layout flag on these same instances.
            keyRecycler.setLayoutManager(keyLayoutManager);
            keyRecycler.addItemDecoration(keyDecoration);
            keyAdapter = new KeyboardAdapter(keyRecycler);
            keyRecycler.setAdapter(keyAdapter);
            keyAdapter.addRvItemListener(keyClickListener);

            contentRecycler.setLayoutManager(new GridLayoutManager(getActivity(),4));
            contentRecycler.addItemDecoration(new GridSpacingDecoration(getContext()));
            movieAdapter = new MovieGridAdapter(contentRecycler);
            contentRecycler.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(movieClickListener);

            // Starts the first search at once; SearchHandler's case 5 runs it with kind, whose
            // name is still defaultName here.
            Utils.sendMsg(handler,5);

            pinyinKey.setOnClickListener(tabClickListener);
            zhuyinKey.setOnClickListener(tabClickListener);
            fullKey.setOnClickListener(tabClickListener);
            t9Key.setOnClickListener(tabClickListener);

            // Only the two layout tabs get the key listener, so D-pad down reaches the key grid
            // from those tabs alone.
            fullKey.setOnKeyListener(keyPressListener);
            t9Key.setOnKeyListener(keyPressListener);

            // Builds the keys for the chosen input and layout and moves focus to the active
            // language tab.
            updateKeyboard(true);
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The results area is unblocked only while it owned focus, so focus returns to the
        // selected movie; posting runs the request after the current main-thread pass.
        if (moviesRootContainer.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            int count = movieAdapter == null ? 0 : movieAdapter.count;
            if (count > 0) {
                moviesRootContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        movieAdapter.requestItemFocus(movieAdapter.selectedIndex);
                    }
                });
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // SearchExecutor is a shared instance, so its running search is cancelled and its state
        // reset when this screen goes away.
        EventBus.getDefault().unregister(this);
        SearchExecutor.getInstance().cancel();
        SearchExecutor.getInstance().reset();

        // Breaks the links from the gesture listener and its edge state back to the fragment and
        // recycler.
        if (touchListener != null) {
            RecyclerEdgeListener.EdgeState edgeState = touchListener.edgeState;
            if (edgeState != null) {
                edgeState.callback = null;
                edgeState.target = null;
                touchListener.edgeState = null;
            }
            touchListener.recyclerView = null;
            touchListener.fragment = null;
            touchListener = null;
        }

        if (t9Popup != null) {
            // The window is dismissed first, while the reference to it is still held, so the popup
            // is not left on screen.
            t9Popup.popupWindow.dismiss();
            if (t9Popup.keyHandler != null) {
                t9Popup.keyHandler.popup = null;
                t9Popup.keyHandler = null;
            }
            t9Popup.owner = null;
            t9Popup.keyViews = null;
            t9Popup.contentView = null;
            t9Popup.popupWindow = null;
            t9Popup = null;

        }

        // Pending messages are dropped, including a delayed search queued by handleKeyInput, and
        // with fragment null handleMessage returns early.
        if (handler != null) {
            handler.fragment = null;
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // These listeners stay attached to their views; with fragment cleared their callbacks
        // return early.
        if (this.tabClickListener != null) {
            this.tabClickListener.fragment = null;
            this.tabClickListener = null;
        }

        if (this.keyPressListener != null) {
            this.keyPressListener.fragment = null;
            this.keyPressListener = null;
        }
    }

    // inputType: 0 pinyin, 1 zhuyin, 2 system input; spanCount 0 hides the on-screen keyboard
    public final void updateKeyboard(boolean requestFocusRoot) {
        int spanCount;
        View focusView = null;
        String[] keys = null;
        switch (inputType) {
            // An unknown inputType gets six columns but no keys, so the key grid is shown empty.
            default:
                spanCount = 6;
            break;
            case 0:
                focusView = pinyinKey;
                pinyinKey.setShowState(true);
                zhuyinKey.setShowState(false);
                if (keyType == 0) {
                    keys = pinyinKeys;
                    fullKey.setShowState(true);
                    t9Key.setShowState(false);
                    // Six columns marks the full layout and three marks T9; code below tells them
                    // apart by testing spanCount == 6.
                    spanCount = 6;
                } else {
                    // T9 tables are read from resources on each call; only the full tables are
                    // cached in onCreate.
                    keys = getResources().getStringArray(R.array.pinyin_key_t9);
                    fullKey.setShowState(false);
                    t9Key.setShowState(true);
                    spanCount = 3;
                }
            break;
            case 1:
                focusView = zhuyinKey;
                pinyinKey.setShowState(false);
                zhuyinKey.setShowState(true);
                if (keyType == 0) {
                    keys = zhuyinKeys;
                    fullKey.setShowState(true);
                    t9Key.setShowState(false);
                    spanCount = 6;
                } else {
                    keys = getResources().getStringArray(R.array.zhuyin_key_t9);
                    fullKey.setShowState(false);
                    t9Key.setShowState(true);
                    spanCount = 3;
                }
            break;
            case 2:
                pinyinKey.setShowState(false);
                zhuyinKey.setShowState(false);
                // Neither language tab is highlighted, and the layout tabs keep their previous
                // state.
                spanCount = 0;
            break;
        }

        // Every rebuild clears the shown text and the buffer; kind keeps its last name until the
        // next key press goes through handleKeyInput.
        inputEdit.setText("");
        inputBuffer.setLength(0);

        if (spanCount == 0) {
            keyRoot.setVisibility(View.INVISIBLE);
            keyRootContainer.setVisibility(View.INVISIBLE);
            // With no on-screen keys the edit field gets focus instead.
            ViewUtils.setFocus(inputEdit,true,true);
        } else {
            if (inputEdit.isFocusable()) {
                ViewUtils.setFocus(inputEdit,false,false);
            }
            boolean fullKeyLayout = spanCount == 6;
            keyDecoration.fullKeyboard = fullKeyLayout;
            if (fullKeyLayout) {
                keyRecycler.setPadding(fullPaddingLeft,0,fullPaddingRight,0);
            } else {
                keyRecycler.setPadding(t9PaddingLeft,0,t9PaddingRight,0);
            }
            // Settings are saved only here, so the system input (2) is never stored and the
            // previously saved choice stays.
            appSettings.saveInt(getString(R.string.type_input_key),inputType);
            appSettings.saveInt(getString(R.string.type_key_key),keyType);
            keyRoot.setVisibility(View.VISIBLE);
            keyRootContainer.setVisibility(View.VISIBLE);
            // The span count is changed on the shared layout manager, and KeyClickListener reads
            // it back for its top-row and right-edge tests.
            keyLayoutManager.setSpanCount(spanCount);
            keyAdapter.keys = keys;
            keyAdapter.fullKeyboard = fullKeyLayout;
            // A null key table gives a count of 0 and an empty grid.
            keyAdapter.count = keys == null ? 0 : keys.length;
            keyAdapter.notifyDataSetChanged();
            // Tab clicks pass false, so focus stays on the clicked tab; only the first build from
            // onCreateView moves focus.
            if (requestFocusRoot) {
                ViewUtils.setFocus(focusView,true,true);
            }
        }
    }

    /**
     * Applies one key label: "del" drops the last character, "empty" clears all, a label longer
     * than one character opens the T9 popup without searching, and any other label is appended.
     * Del and empty on an empty buffer return without searching; every other path except the popup
     * ends by queuing a search.
     */
    public final void handleKeyInput(View view,String text,int position) {
        if (text.equals("del")) {
            if (inputBuffer.length() == 0) {
                return;
            }
            // With a buffer of "ab", index is 1, so the edit text loses its character at 1 and the
            // buffer is cut to "a".
            int index = inputBuffer.length() - 1;
            inputEdit.getText().delete(index,index + 1);
            inputBuffer.setLength(index);
        } else if (text.equals("empty")) {
            if (inputBuffer.length() == 0) {
                return;
            }
            inputBuffer.setLength(0);
            inputEdit.setText("");
        } else {
            if (text.length() > 1) {
                // a T9 key holds several letters: show them in the popup beside the key
                if (t9Popup == null) {
                    t9Popup = new T9Popup(this);
                }
                if (!TextUtils.isEmpty(text)) {
                    // Line breaks are removed and the remaining letters go one per popup key; for
                    // "abc", keys 0 to 2 get a, b, c and keys 3 and 4 are blanked.
                    String letters = text.replaceAll("\n", "");
                    int count = letters.length();
                    int index;
                    for (index = 0; index < count; index++) {
                        t9Popup.keyViews[index].setText(String.valueOf(letters.charAt(index)));
                    }
                    for (; index < 5; index++) {
                        t9Popup.keyViews[index].setText("");
                    }
                }
                t9Popup.contentView.setBackgroundResource(R.drawable.bg_t9_default);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The popup is placed at the key's screen position minus the popup's offsets, and
                // no search is queued for a T9 key.
                t9Popup.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - t9Popup.offsetX, location[1] - t9Popup.offsetY);
                return;
            }
            // Under the system input (2) no key table is used, so the buffer is not changed and
            // only the edit text grows.
            String[] keys = inputType == 0 ? pinyinKeys : inputType == 1 ? zhuyinToPinyinKeys : null;
            if (keys != null) {
                inputBuffer.append(keys[position]);
            }
            inputEdit.getText().append(text);
        }
        // An empty buffer searches the default name again. The page total is reset for the new
        // query, and pid becomes 215, where onCreate started it at -1.
        kind.setName(inputBuffer.length() == 0 ? defaultName : inputBuffer.toString());
        kind.setCachePageTotalNum(0);
        kind.setPid(215);
        // SearchHandler's case 5 handles this after 200 ms, cancelling and resetting the executor
        // before it searches with the current kind.
        Utils.sendMsg(handler,5,200L);
    }

    /**
     * Creates what onCreateView relies on before it runs: the shared layout manager and
     * decoration, the listeners, the key tables, the paddings, the handler and the default kind.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.keyDecoration = new KeyItemDecoration(getContext());
        appSettings = AppAdapter.getInstance();
        Resources resources = getResources();
        pinyinKeys = resources.getStringArray(R.array.pinyin_key_full);
        zhuyinKeys = resources.getStringArray(R.array.zhuyin_key_full);
        zhuyinToPinyinKeys = resources.getStringArray(R.array.zhuyin2pinyin_arr);
        // Starts at six columns; updateKeyboard sets the span to match the layout.
        keyLayoutManager = new GridLayoutManager(getActivity(),6);
        tabClickListener = new KeyboardTabListener(this);
        keyPressListener = new KeyPressListener(this);
        fullPaddingLeft = (int) resources.getDimension(R.dimen.search_key_rv_paddingLeft_full);
        t9PaddingLeft = (int) resources.getDimension(R.dimen.search_key_rv_paddingLeft_t9);
        fullPaddingRight = (int) resources.getDimension(R.dimen.search_key_rv_paddingRight_full);
        t9PaddingRight = (int) resources.getDimension(R.dimen.search_key_rv_paddingRight_t9);
        keyClickListener = new KeyClickListener(this);
        movieClickListener = new MovieClickListener(this);
        inputBuffer = new StringBuilder();
        // Must exist before onCreateView, which sends the first search message to it.
        handler = new SearchHandler(this);

        kind = new VODKind();
        // Also the name handleKeyInput falls back to when the buffer is emptied.
        defaultName = getString(R.string.hot_search);
        kind.setName(defaultName);
        kind.setPid(-1);
        kind.setKid(-1);
    }

    /**
     * Switches language or layout from the four tabs. Clicking the choice already active does
     * nothing, so the typed text is kept. After onDestroy clears fragment, clicks are ignored.
     */
    public static final class KeyboardTabListener implements View.OnClickListener {

        public SearchFragment fragment;

        public KeyboardTabListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment == null) {
                return;
            }
            // Language tabs set inputType and layout tabs set keyType, and each change rebuilds
            // the keys through updateKeyboard(false).
            switch (v.getId()) {
                case R.id.search_pinyin_v:
                    if (fragment.inputType != 0) {
                        fragment.inputType = 0;
                        fragment.updateKeyboard(false);
                    }
                    break;
                case R.id.search_zhuyin_v:
                    if (fragment.inputType != 1) {
                        fragment.inputType = 1;
                        fragment.updateKeyboard(false);
                    }
                    break;
                case R.id.search_fullkey_v:
                    if (fragment.keyType != 0) {
                        fragment.keyType = 0;
                        fragment.updateKeyboard(false);
                    }
                    break;
                case R.id.search_t9key_v:
                    if (fragment.keyType != 1) {
                        fragment.keyType = 1;
                        fragment.updateKeyboard(false);
                    }
                    break;
            }
        }
    }

    /**
     * Moves focus from the two layout tabs down into the key grid on D-pad down. It always returns
     * false, so the event is never consumed and the view's own handling still runs.
     */
    public static final class KeyPressListener implements View.OnKeyListener {

        public SearchFragment fragment;

        public KeyPressListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (fragment == null) {
                return false;
            }
            // Acts on any action but ACTION_UP, so the move happens on press rather than release.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    switch (v.getId()) {
                        case R.id.search_fullkey_v:
                        case R.id.search_t9key_v:
                            ViewUtils.setFocus(fragment.inputRoot,false,false);
                            ViewUtils.setFocus(fragment.keyRoot,false,false);
                            // Blocking both areas keeps focus from going back into the tabs or
                            // input while the grid takes over; the posted runnable unblocks the
                            // key container and focuses key 0 after this event finishes.
                            fragment.inputRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            fragment.keyRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            ViewUtils.setFocus(fragment.keyRootContainer,true,false);
                            ViewUtils.setFocus(fragment.keyRecycler,true,true);
                            fragment.keyRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.keyRootContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                    fragment.keyAdapter.requestItemFocus(0);
                                }
                            });
                            break;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Receives key-grid events from keyAdapter: index changes track the selection, up from the top
     * row and right from the right edge send focus to other areas, and a click turns the key's
     * label into input.
     */
    public static final class KeyClickListener implements ItemEventListener {

        public SearchFragment fragment;

        public KeyClickListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onIndexChanged(int index) {
            if (this.fragment == null) {
                return;
            }
            fragment.keyAdapter.selectedIndex = index;
        }

        @Override
        public void onKeyEvent(int currentIndex, int keyCode) {
            if (this.fragment == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // leaving the top row moves focus up to the keyboard tabs
                    if (currentIndex < fragment.keyLayoutManager.getSpanCount()) {
                        ViewUtils.setFocus(fragment.keyRootContainer,false,false);
                        ViewUtils.setFocus(fragment.keyRecycler,false,false);
                        fragment.keyRootContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        // inputRoot is unblocked here because KeyPressListener blocked it on the
                        // way down; keyRoot is unblocked later in FocusInputRunnable.
                        fragment.inputRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        ViewUtils.setFocus(fragment.inputRoot,true,false);
                        fragment.keyRoot.post(new FocusInputRunnable(this));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // leaving the right column moves focus to the results grid
                    int nextPosition = currentIndex + 1;
                    // With six columns, index 5 gives 6, a multiple of 6, so it is on the right
                    // edge, while index 3 gives 4 and stays. The last key also counts because the
                    // final row may be short: with 28 keys, index 27 gives 28, the count.
                    if (nextPosition % fragment.keyLayoutManager.getSpanCount() == 0 || nextPosition == fragment.keyAdapter.count) {
                        // Focus moves right only when there are results to land on; with none,
                        // this listener does nothing.
                        if (fragment.movieAdapter.count > 0) {
                            fragment.movieAdapter.setFocusActive(true);
                            ViewUtils.setFocus(fragment.keyRootContainer,false,false);
                            ViewUtils.setFocus(fragment.keyRecycler,false,false);
                            fragment.keyRootContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            ViewUtils.setFocus(fragment.moviesRootContainer,true,false);
                            fragment.contentRecycler.post(new FocusMoviesRunnable(this));
                        }
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (fragment == null) {
                return;
            }
            fragment.keyAdapter.selectedIndex = position;
            String character;
            // A missing table or position makes the lookup fail, and the label falls back to an
            // empty string.
            try {
                character = fragment.keyAdapter.keys[fragment.keyAdapter.selectedIndex];
            } catch (Exception e) {
                e.printStackTrace();
                character = "";
                MLog.e("","");
            }
            fragment.handleKeyInput(view,character,position);
        }
    }

    /**
     * Receives results-grid events: left from the first column returns focus to the keyboard, up
     * and down at the grid's ends request the previous or next page, and a click opens the movie's
     * detail screen.
     */
    public static final class MovieClickListener implements ItemEventListener {

        public SearchFragment fragment;
        /**
         * Key code of the last page request; it blocks a second request in the same direction
         * until SearchHandler's case 3 resets it to -1.
         */
        public int lastKeyCode = -1;

        public MovieClickListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onKeyEvent(int currentIndex, int keyEventCode) {
            if (this.fragment == null) {
                return;
            }
            switch (keyEventCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // leaving the left column moves focus back to the keyboard
                    if (currentIndex % fragment.movieAdapter.columns == 0) {
                        fragment.movieAdapter.setFocusActive(false);
                        if (fragment.movieAdapter.focusListener != null) {
                            fragment.movieAdapter.focusListener.onFocusChanged(fragment.movieAdapter,false);
                        }
                        ViewUtils.setFocus(fragment.moviesRootContainer,false,false);
                        ViewUtils.setFocus(fragment.contentRecycler,false,false);
                        fragment.moviesRootContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        ViewUtils.setFocus(fragment.keyRootContainer,true,false);
                        ViewUtils.setFocus(fragment.keyRecycler,true,true);
                        fragment.keyRecycler.post(new FocusKeyboardRunnable(this));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // up from the first row loads the previous page
                    if (currentIndex < fragment.movieAdapter.columns && lastKeyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        SearchExecutor.getInstance().loadPage(fragment.kind,fragment.getContext(),true,false,fragment.handler,fragment.inputType,fragment.inputEdit.getText().toString());
                        lastKeyCode = keyEventCode;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // down from the last row loads the next page
                    if ((currentIndex >= fragment.movieAdapter.columns || fragment.movieAdapter.columns >= fragment.movieAdapter.count) && lastKeyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        SearchExecutor.getInstance().loadPage(fragment.kind,fragment.getContext(), false,false, fragment.handler,fragment.inputType,fragment.inputEdit.getText().toString());
                        lastKeyCode = keyEventCode;
                    }
                    break;
            }
        }

        @Override
        public void onIndexChanged(int newIndex) {
            if (this.fragment == null) {
                return;
            }
            fragment.movieAdapter.selectedIndex = newIndex;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (fragment == null) {
                return;
            }
            VODMovie movie = null;
            try {
                // An out-of-range position or a missing list leaves movie null, and the click does
                // nothing.
                movie = fragment.movieAdapter.datas.get(position);
            } catch (Exception e) {
                // no movie at this position
            }
            if (movie != null) {
                FragmentActivity activity = fragment.getActivity();
                // Only a MainActivity host can swap in the detail fragment; under any other
                // activity the click is ignored.
                if (activity instanceof MainActivity) {
                    MovieDetailFragment detailFragment = MovieDetailFragment.newInstance(fragment.getContext(),movie);
                    ((MainActivity)activity).changeFragment(detailFragment);
                }
            }
        }
    }

    /**
     * Turns the edge callbacks that RecyclerEdgeListener reports for touches on the results grid
     * into page loads, passing true for the previous page and false for the next, like the D-pad
     * paths.
     */
    public static final class ItemGestureListener extends RecyclerEdgeListener {

        public SearchFragment fragment;

        public ItemGestureListener(SearchFragment fragment, RecyclerView rv) {
            super(rv);
            this.fragment = fragment;
        }

        @Override
        public void onPrevPage() {
            // No page is requested while the grid is empty.
            if (fragment.movieAdapter.count > 0) {
                SearchExecutor.getInstance().loadPage(fragment.kind, fragment.getContext(),true, false, fragment.handler, fragment.inputType,fragment.inputEdit.getText().toString());
            }
        }

        @Override
        public void onNextPage() {
            if (fragment.movieAdapter.count > 0) {
                SearchExecutor.getInstance().loadPage(fragment.kind, fragment.getContext(), false, false, fragment.handler, fragment.inputType, fragment.inputEdit.getText().toString());
            }
        }

        @Override
        public void onLeftEdge() {
        }

        @Override
        public void onRightEdge() {
        }
    }

    /**
     * Built in onCreate with the no-argument Handler constructor, so messages run on that thread's
     * looper; every case returns early once onDestroy has cleared fragment.
     */
    public static final class SearchHandler extends Handler {

        public SearchFragment fragment;

        public SearchHandler(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.fragment == null) {
                return;
            }
            String pageInfo;
            switch (msg.what) {
                case 3:
                    // Case 3 swaps in a new page: the old list is cleared and replaced, and count
                    // is taken from the new list, or 0 without one.
                    Bundle bundle = msg.getData();
                    if (bundle != null && fragment.movieAdapter != null) {
                        List<VODMovie> datas = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));
                        MovieGridAdapter movieAdapter = fragment.movieAdapter;
                        List<VODMovie> oldDatas = movieAdapter.datas;
                        if (oldDatas != null) {
                            oldDatas.clear();
                            movieAdapter.datas = null;
                        }
                        movieAdapter.datas = datas;
                        movieAdapter.count = datas != null ? datas.size() : 0;
                        movieAdapter.notifyDataSetChanged();
                        movieAdapter.recyclerView.post(new MovieGridUpdateTask(movieAdapter));
                        pageInfo = bundle.getString(fragment.getString(R.string.kind_info_key));
                        // highlight the typed search text that follows the opening parenthesis
                        int parenIndex = pageInfo.indexOf("(");
                        // If kind's name is "ma" and pageInfo is "(ma) 3", parenIndex is 0 and
                        // highlightEnd is 3, so "ma" at 1 to 2 is coloured; with an empty buffer
                        // highlightEnd is -1 and the text stays plain.
                        int highlightEnd = fragment.inputBuffer.length() == 0 ? -1 : fragment.kind.getName().length() + 1;
                        if (parenIndex >= 0 && highlightEnd > parenIndex && highlightEnd < pageInfo.length()) {
                            SpannableString spannableString = new SpannableString(pageInfo);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1478fb"));
                            spannableString.setSpan(foregroundColorSpan, parenIndex + 1,//SpannableString的起始位置，也是颜色改变的起始位置
                                    highlightEnd,//SpannableString的结束位置，也是颜色改变结束的位置
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            fragment.inputTextView.setText(spannableString);
                        } else {
                            fragment.inputTextView.setText(pageInfo);
                        }
                        fragment.pageInfoView.setText(bundle.getString(fragment.getString(R.string.page_info_key)));
                    }
                    // Reset even without a bundle, so the next up or down press at an edge can
                    // request a page again.
                    fragment.movieClickListener.lastKeyCode = -1;
                    break;
                case 6:
                    bundle = msg.getData();
                    if (bundle != null) {
                        pageInfo = bundle.getString(fragment.getString(R.string.info_key));
                        int[] params = bundle.getIntArray(fragment.getString(R.string.toast_params_key));
                        // The toast is shown only with exactly four int parameters, which are
                        // passed to showToast in order.
                        if ((params == null ? 0 : params.length) == 4) {
                            ViewUtils.showToast(fragment.getActivity(),pageInfo,params[0],params[1],params[2],params[3]);
                        }
                    }
                    break;
                case 5:
                    // Each search first cancels and resets the shared executor, then sets reload
                    // before searching with the current kind, input type and edit text.
                    SearchExecutor executor = SearchExecutor.getInstance();
                    executor.cancel();
                    executor.reset();
                    executor.reload = true;
                    executor.search(fragment.kind,fragment.getContext(),fragment.handler,fragment.inputType,fragment.inputEdit.getText().toString());
                    break;
                case 14:
                    // The popup exists only after a multi-letter T9 key has been pressed, so it
                    // may still be null here.
                    if (fragment.t9Popup != null) {
                        fragment.t9Popup.popupWindow.dismiss();
                    }
                    break;
            }
        }
    }
}
