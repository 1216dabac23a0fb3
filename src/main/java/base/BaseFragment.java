/*
 * Base for the screens; showLoading posts its text as a short toast on the fragment's context.
 */
package base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * The screens' common base: a short message while work runs.
 */
public class BaseFragment extends Fragment {

    public void showLoading(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
