// Stand-in for Material's FloatingActionButton: an image button that hides and shows.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the button. */
    public void hide() {
        setVisibility(GONE);
    }

    /** Shows the button. */
    public void show() {
        setVisibility(VISIBLE);
    }
}
