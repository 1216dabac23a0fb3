/*
 * Shows the letters of one T9 key in a popup three slots square, using the first five children of
 * the layout as the slots. Every slot's click goes to one shared KeyHandler. It types the letter
 * through SearchFragment.handleKeyInput and then posts message 14 to the owner's handler. The
 * owner and popup links are public so they can be cleared to stop input.
 */
package widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.malayvod.R;
import com.linklib.utils.Utils;

import java.util.Arrays;

import speech.ui.SearchFragment;

/**
 * The letters of one T9 key in five slots: the centre, then left, top, right and bottom of it.
 */
public final class T9Popup {

    public SearchFragment owner;
    public PopupWindow popupWindow;
    public View contentView;
    public TextView[] keyViews;
    public int offsetX, offsetY;
    public KeyHandler keyHandler;

    public T9Popup(SearchFragment owner) {
        this.owner = owner;
        contentView = LayoutInflater.from(owner.getContext()).inflate(R.layout.search_t9_popup, null);
        keyHandler = new KeyHandler(this);
        keyViews = new TextView[5];
        for (int i = 0; i < 5; i++) {
            // The layout's root must be a ViewGroup whose first five children are TextViews in
            // slot order.
            keyViews[i] = (TextView) ((ViewGroup) contentView).getChildAt(i);
            keyViews[i].setOnClickListener(keyHandler);
        }
        // the popup is three slots square; moved back by one slot, its centre covers the key
        int slot = owner.getResources().getDimensionPixelSize(R.dimen.search_t9_slot);
        // Example: a 40 px slot gives a 120 by 120 px popup with both offsets at 40.
        offsetX = offsetY = slot;
        // The last argument makes the popup focusable so key presses reach its slots.
        popupWindow = new PopupWindow(contentView, 3 * slot, 3 * slot, true);
    }

    /**
     * Types the chosen letter at its place in the full table of the current language, then
     * closes the popup (message 14).
     */
    public static final class KeyHandler implements View.OnClickListener {

        public T9Popup popup;

        public KeyHandler(T9Popup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            // If either link has been cleared, the click does nothing.
            SearchFragment owner = popup == null ? null : popup.owner;
            String letter = ((TextView) v).getText().toString();
            // a blank slot types nothing
            if (owner == null || letter.isEmpty()) {
                return;
            }
            // inputType 1 looks the letter up in zhuyinKeys and any other value uses pinyinKeys; a
            // letter not in the table gives index -1.
            String[] keys = owner.inputType == 1 ? owner.zhuyinKeys : owner.pinyinKeys;
            owner.handleKeyInput(v, letter, Arrays.asList(keys).indexOf(letter));
            // Sent after the letter is typed, so the popup closes only once the input has been
            // handled.
            Utils.sendMsg(owner.handler, 14);
        }
    }
}
