package content.list.ui.adapter;

/**
 * One entry of a content list or playlist: its position in the source array and its title.
 */
public class ContentItem {
    public final int index;
    public final String title;

    public ContentItem(int index, String title) {
        this.index = index;
        this.title = title;
    }
}
