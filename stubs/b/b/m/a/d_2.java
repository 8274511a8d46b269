// Stand-in for AppCompat's drawer arrow drawable (b.b.m.a.d_2): a plain solid square that keeps the drawer's position.
package b.b.m.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class d_2 extends ColorDrawable {
    public float progress;

    public d_2(Context context) {
        super(Color.WHITE);
        setBounds(0, 0, 48, 48);
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    public void a(float progress) {
        this.progress = progress;
        invalidateSelf();
    }
}
