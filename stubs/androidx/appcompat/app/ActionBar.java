// Stand-in for AppCompat's action bar base.
package androidx.appcompat.app;

public abstract class ActionBar {
    /** Sets the shown title. */
    public abstract void setTitle(CharSequence title);

    /** Called on the bar that is being replaced; these bars hold nothing to release. */
    public void onDestroy() {
    }
}
