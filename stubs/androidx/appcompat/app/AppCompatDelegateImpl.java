// Stand-in for AppCompat's activity delegate: holds the window, its callback and the action bar.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Window;

public class AppCompatDelegateImpl {
    /** The activity. */
    public Object mHost;
    /** The activity's window. */
    public Window mWindow;
    /** The window's callback. */
    public Window.Callback mAppCompatWindowCallback;
    /** The action bar in use. */
    public ActionBar mActionBar;
    /** The action bar's menu inflater, dropped when the bar is replaced. */
    public Object mMenuInflater;
    /** The title. */
    public CharSequence mTitle;

    public AppCompatDelegateImpl(Activity activity) {
        mHost = activity;
    }

    /** Sets up the window and, where the window decor has one, its action bar. */
    public void initWindowDecorActionBar() {
        Activity activity = (Activity) mHost;
        if (mWindow == null) {
            mWindow = activity.getWindow();
            mAppCompatWindowCallback = mWindow.getCallback();
            mTitle = activity.getTitle();
        }
        if (mActionBar == null && activity.getActionBar() != null) {
            mActionBar = new WindowDecorActionBar(activity.getActionBar());
        }
    }

    /** Refreshes the options menu. */
    public void invalidateOptionsMenu() {
        ((Activity) mHost).invalidateOptionsMenu();
    }
}
