/*
 * Callbacks an adapter sends when its focused index changes, a key is pressed on an item, or an
 * item is clicked.
 */
package listener;

import android.view.View;

public interface ItemEventListener {

    void onIndexChanged(int index);

    void onKeyEvent(int currentIndex, int keyCode);

    void onItemClick(View view, int position);
}
