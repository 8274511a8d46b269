// Stand-in for AppCompat's activity base (b.b.k.k): a framework Activity with its delegate.
package b.b.k;

import android.app.Activity;

public class k extends Activity {
    private n delegate;

    /** The activity's one delegate. */
    public n h() {
        if (delegate == null) {
            delegate = new n(this);
        }
        return delegate;
    }

    /** The screen's action bar, or null when the window has none. */
    public a_2 i() {
        n d = h();
        d.k();
        return d.i_2;
    }
}
