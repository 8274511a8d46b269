// Stand-in for AppCompat's toolbar action bar: the framework makes the toolbar the action bar,
// showing the title and the options menu from the window callback.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Window;
import android.widget.Toolbar;

public class ToolbarActionBar extends ActionBar {
    public final Toolbar toolbar;
    /** The callback the window keeps. */
    public Window.Callback mWindowCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        this.toolbar = toolbar;
        this.mWindowCallback = callback;
        if (callback instanceof Activity) {
            ((Activity) callback).setActionBar(toolbar);
        }
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }
}
