// Stand-in for AppCompat's window-decor action bar (b.b.k.x): the framework's own action bar.
package b.b.k;

import android.app.ActionBar;

public class x extends a_2 {
    public final ActionBar bar;

    public x(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
