// Stand-in for AppCompat's drawer arrow drawable: a plain solid square that keeps the drawer's position.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class DrawerArrowDrawable extends ColorDrawable {
    public float progress;

    public DrawerArrowDrawable(Context context) {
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

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }
}
