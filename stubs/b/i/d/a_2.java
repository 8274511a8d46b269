// Stand-in for the support library's activity helper (b.i.d.a_2).
package b.i.d;

import android.app.Activity;

public class a_2 {
    /** Asks for the permissions; the answer reaches onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
