/*
 * Builds each surah row as a vertical LinearLayout holding three black TextViews: the ayah, the
 * first translation and the second translation, in that order. All three are sized in raw pixels.
 * A fresh row is built on each call, and only the row at selectedPosition gets a pale green
 * background; -1 leaves every row plain.
 */
package quran.app.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the surah screen: each ayah with both translations at the given pixel size. The row at
 * selectedPosition is highlighted.
 */
public class AyahAdapter extends BaseAdapter {
    public final Context context;
    public final List<AyahItem> items;
    public final float textSize;
    public int selectedPosition = -1;

    /**
     * The boxed size is unboxed into the float field, so a null argument throws
     * NullPointerException here.
     */
    public AyahAdapter(Context context, List<AyahItem> items, Float textSize) {
        this.context = context;
        this.items = items;
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AyahItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        AyahItem item = items.get(position);
        for (String text : new String[]{item.ayah, item.firstTranslation, item.secondTranslation}) {
            TextView view = new TextView(context);
            // COMPLEX_UNIT_PX makes the value raw pixels rather than scaled units, so a size of 60
            // stays 60 px on every screen density.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setTextColor(Color.BLACK);
            view.setText(text);
            row.addView(view);
        }
        row.setBackgroundColor(position == selectedPosition ? Color.rgb(200, 230, 201) : Color.TRANSPARENT);
        return row;
    }
}
