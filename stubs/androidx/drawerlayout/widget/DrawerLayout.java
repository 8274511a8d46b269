// Stand-in for DrawerLayout: the child with layout_gravity start is the drawer, hidden until opened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public View drawer;
    public DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.START) {
                drawer = child;
                drawer.setVisibility(GONE);
            }
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** True when the drawer at this gravity is open. */
    public boolean isDrawerOpen(int gravity) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * This ignores the gravity and skips a missing drawer, unlike DrawerLayout, which matches the
     * gravity and throws IllegalArgumentException when no drawer has it.
     */
    public void openDrawer(int gravity) {
        if (drawer != null && !isDrawerOpen(gravity)) {
            drawer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    /** Closes the drawer at this gravity. */
    public void closeDrawer(int gravity) {
        if (isDrawerOpen(gravity)) {
            drawer.setVisibility(GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }
}
