// Stand-in for AppCompat's window-decor action bar: the framework's own action bar.
package androidx.appcompat.app;

public class WindowDecorActionBar extends ActionBar {
    public final android.app.ActionBar bar;

    public WindowDecorActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
