// Stand-in for AppCompat's drawer toggle (b.b.k.c_2): the toolbar's navigation button opens and closes the drawer.
package b.b.k;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

public class c_2 implements DrawerLayout.DrawerListener {
    /** The toolbar's navigation button. */
    public static class NavigationButton {
        public final Toolbar toolbar;

        public NavigationButton(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** True when the button shows. */
        public boolean a() {
            return toolbar.getNavigationIcon() != null;
        }

        public void a(Drawable icon, int descriptionRes) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(descriptionRes);
        }
    }

    public NavigationButton a;
    public DrawerLayout b_4;
    public b.b.m.a.d_2 c;
    /** Whether the drawer indicator is used. */
    public boolean e = true;
    public int f;
    public int g;
    /** Whether the missing-button warning was logged. */
    public boolean i;

    public c_2(Activity activity, final DrawerLayout drawer, Toolbar toolbar, int openDescription, int closeDescription) {
        a = new NavigationButton(toolbar);
        b_4 = drawer;
        c = new b.b.m.a.d_2(activity);
        f = openDescription;
        g = closeDescription;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.d(Gravity.START)) {
                    drawer.a(Gravity.START);
                } else {
                    drawer.open(Gravity.START);
                }
            }
        });
    }

    /** Follows the drawer's position, 0 closed to 1 open. */
    public void a(float position) {
        c.a(position);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        a(1.0f);
        a.a(c, g);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        a(0.0f);
        a.a(c, f);
    }
}
