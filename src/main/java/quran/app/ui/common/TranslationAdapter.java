/*
 * Feeds an expandable list whose group rows show a title in bold and whose child rows show the
 * strings mapped to that title. Child counts and child text are both looked up by the group's
 * title, so every entry in groups needs a matching key in children. Rows are plain TextViews built
 * on each call, with children indented further than groups.
 */
package quran.app.ui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * An expandable list of titled groups, each with the children stored under its title.
 */
public class TranslationAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final List<String> groups;
    public final HashMap<String, List<String>> children;

    public TranslationAdapter(Context context, List<String> groups, HashMap<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in the map makes get return null, and size() then throws
        // NullPointerException.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so children in different groups share ids.
        // hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(getGroup(groupPosition), 72);
        view.setTypeface(null, Typeface.BOLD);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(getChild(groupPosition, childPosition), 96);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView row(String text, int indent) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(18);
        // indent is the left padding in pixels: 72 for group rows and 96 for child rows.
        view.setPadding(indent, 20, 16, 20);
        return view;
    }
}
