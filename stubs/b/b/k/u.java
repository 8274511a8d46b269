// Stand-in for AppCompat's toolbar action bar (b.b.k.u): the framework makes the toolbar the action bar,
// showing the title and the options menu from the window callback.
package b.b.k;

import android.app.Activity;
import android.view.Window;
import android.widget.Toolbar;

public class u extends a_2 {
    public final Toolbar toolbar;
    /** The callback the window keeps. */
    public Window.Callback c;

    public u(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        this.toolbar = toolbar;
        this.c = callback;
        if (callback instanceof Activity) {
            ((Activity) callback).setActionBar(toolbar);
        }
        a(title);
    }

    @Override
    public void a(CharSequence title) {
        toolbar.setTitle(title);
    }
}
