/*
 * Base activity that swaps full-screen fragments into the window's content view.
 */
package com.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    // Back returns to the screen that was shown before.
    public void changeFragment(Fragment fragment) {
        // commit only schedules the transaction, so the new fragment is not yet found in the
        // container right after this call.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }
}
