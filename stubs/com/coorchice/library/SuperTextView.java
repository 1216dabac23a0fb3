// Stand-in for the third-party com.coorchice.library.SuperTextView, which is not served here: a
// TextView whose setShowState(on) marks the active tab; the tab's state selector shows it.
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowState(boolean on) {
        setSelected(on);
    }
}
