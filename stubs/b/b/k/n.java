// Stand-in for AppCompat's activity delegate (b.b.k.n): holds the window, its callback and the action bar.
package b.b.k;

import android.app.Activity;
import android.view.Window;

public class n {
    /** The activity. */
    public Object d;
    /** The activity's window. */
    public Window f_3;
    /** The window's callback. */
    public Window.Callback g_3;
    /** The action bar in use. */
    public a_2 i_2;
    /** The action bar's menu inflater, dropped when the bar is replaced. */
    public Object j_2;
    /** The title. */
    public CharSequence k;

    public n(Activity activity) {
        d = activity;
    }

    /** Sets up the window and, where the window decor has one, its action bar. */
    public void k() {
        Activity activity = (Activity) d;
        if (f_3 == null) {
            f_3 = activity.getWindow();
            g_3 = f_3.getCallback();
            k = activity.getTitle();
        }
        if (i_2 == null && activity.getActionBar() != null) {
            i_2 = new x(activity.getActionBar());
        }
    }

    /** Refreshes the options menu. */
    public void b() {
        ((Activity) d).invalidateOptionsMenu();
    }
}
