/*
 * Runs after a new page is set, clamping the adapter's selectedIndex into the page and refocusing
 * that item when the grid had focus.
 */
package adapter;

/**
 * Posted after a new page is set: keeps the selection inside the page, and gives focus back to
 * it when the grid held focus.
 */
public final class MovieGridUpdateTask implements Runnable {

    public final MovieGridAdapter adapter;

    public MovieGridUpdateTask(MovieGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // a shorter page moves the selection to its last movie
        if (adapter.selectedIndex >= adapter.count) {
            // Example: selection 6 on a 3-movie page becomes 2; an empty page gives 0.
            adapter.selectedIndex = Math.max(adapter.count - 1, 0);
        }
        // An empty page is skipped, since it has no item to take focus.
        if (adapter.focusActive && adapter.count > 0) {
            adapter.requestItemFocus(adapter.selectedIndex);
        }
    }
}
