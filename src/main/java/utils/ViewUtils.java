/*
 * Small static helpers for the current locale, for setting focus, and for a toast with its own
 * gravity and offsets.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

public final class ViewUtils {

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static void setFocus(View v, boolean focusable, boolean request) {
        v.setFocusable(focusable);
        // Focusable is set before focus is requested; focus is requested only when asked for.
        if (request) {
            v.requestFocus();
        }
    }

    public static void showToast(Activity a, String text, int gravity, int x, int y, int duration) {
        Toast toast = Toast.makeText(a, text, duration);
        // Gravity and the x, y offsets are set before show so the first display uses them.
        toast.setGravity(gravity, x, y);
        toast.show();
    }
}
