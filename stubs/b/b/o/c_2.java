// Stand-in for AppCompat's context theme wrapper (b.b.o.c_2).
package b.b.o;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class c_2 extends ContextThemeWrapper {
    public c_2(Context base, int theme) {
        super(base, theme);
    }
}
