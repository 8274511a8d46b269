/*
 * Backs a plain list in which each row is a new TextView showing the item's title. Each row
 * carries the item's source index as its tag, so a click handler can read that index from the view
 * rather than from the row position. Only the row whose position equals selectedPosition gets the
 * pale green background.
 */
package content.list.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per item showing its title. Each row view is tagged with the item's Integer index, and
 * the row at selectedPosition is highlighted.
 */
public class ContentListAdapter extends BaseAdapter {
    public final Context context;
    public final List<ContentItem> items;
    /**
     * -1 matches no row, so nothing is highlighted until a caller sets a position and the list
     * redraws.
     */
    public int selectedPosition = -1;

    public ContentListAdapter(Context context, List<ContentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentItem item = items.get(position);
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextSize(18);
        row.setTextColor(Color.BLACK);
        row.setPadding(32, 28, 32, 28);
        // The tag is stored as a boxed Integer. A handler reading it gets the item's source-array
        // index, not the row position.
        row.setTag(item.index);
        row.setBackgroundColor(position == selectedPosition ? Color.rgb(200, 230, 201) : Color.TRANSPARENT);
        return row;
    }
}
