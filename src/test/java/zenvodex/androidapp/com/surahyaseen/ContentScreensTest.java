/*
 * Robolectric tests that open each content list by its intent_type extra, tap rows or expandable
 * children, and check the intent the list starts and the text the information screen then shows.
 * The helpers chain together: list builds the screen, tap or tapChild clicks a row and returns the
 * next started intent, and info or shown builds the information screen from that intent. The last
 * test covers the information screen's text-size steps, hold-to-repeat, restoring the size on a
 * new instance, the title, and Up.
 */
package zenvodex.androidapp.com.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 17: the content lists and the information screen. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * setup runs the activity through create, start and resume, so the list and its adapter exist
     * when this returns.
     */
    static ListViewContent list(String type) {
        return Robolectric.buildActivity(ListViewContent.class, new Intent().putExtra("intent_type", type)).setup().get();
    }

    static String title(ListAdapter adapter, int position) {
        // Passes no convertView or parent and casts the row to TextView, so it relies on each row
        // being a single TextView.
        return ((TextView) adapter.getView(position, null, null)).getText().toString();
    }

    /** Taps the row as the list does, with the row's own view; returns the screen it opens. */
    static Intent tap(ListViewContent screen, int position) {
        ListView lv = screen.productListView;
        // Passing the adapter's own row view lets a listener that reads the row's tag see the
        // item's index. The id passed is the position.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        // getNextStartedActivity removes the intent it returns, so each tap is checked against its
        // own intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    static informationContent info(Intent intent) {
        // Fails early if the tap opened some other screen, before informationContent is built from
        // the intent.
        assertEquals(informationContent.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(informationContent.class, intent).setup().get();
    }

    static String shown(Intent intent) {
        return info(intent).tv_info.getText().toString();
    }

    @Test
    public void translationListOpensThatTranslationOfTheSurah() {
        ListViewContent screen = list("translation");
        assertEquals(41, screen.productListView.getAdapter().getCount());
        assertEquals("Shakir", title(screen.productListView.getAdapter(), 4));
        // Row 4 holds Shakir. The shown text is each ayah's line, two spaces, its number in
        // brackets and two more spaces, for seven ayahs.
        String text = shown(tap(screen, 4));
        assertTrue(text.startsWith("Shakir: ayah 1  (1)  Shakir: ayah 2  (2)  "));
        assertTrue(text.endsWith("Shakir: ayah 7  (7)  "));
    }

    @Test
    public void lectureTapsPlayTheRowTaggedIndexThroughTheAdAndDirectly() {
        ListViewContent screen = list("lectures");
        // Two taps on the same row: the first goes through the ad and the second directly. Both
        // must start the player with the same extras and toast.
        for (int i = 0; i < 2; i++) {
            Intent player = tap(screen, 2);
            assertEquals("Playing Lecture 3", ShadowToast.getTextOfLatestToast());
            assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
            assertEquals(2, player.getIntExtra("zenvodex.androidapp.com.surahyaseen.message_key", -1));
            assertEquals("lectures", player.getStringExtra("array_type"));
        }
        // The row's tag is the boxed index 2, the same number sent as message_key.
        assertEquals(2, screen.productListView.getAdapter().getView(2, null, null).getTag());
    }

    static Intent tapChild(ListViewContent screen, int group, int child) {
        ExpandableListView lv = screen.expandableListView;
        // Expanding the group first gives the child a flat position; a child of a collapsed group
        // has none.
        lv.expandGroup(group);
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void recitationGroupsChooseTheArrayAndPassTheChildIndex() {
        ListViewContent screen = list("recitations");
        ExpandableListAdapter adapter = screen.expandableListView.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(17, adapter.getChildrenCount(0));
        assertEquals("1. Reciter 1", adapter.getChild(0, 0));
        assertEquals("2. With Translation 2", adapter.getChild(1, 1));

        // Group 1 selects the withtranslations array and group 0 the recitations array. The child
        // index is sent unchanged as message_key.
        Intent withTranslations = tapChild(screen, 1, 0);
        assertEquals("Playing 1. With Translation 1", ShadowToast.getTextOfLatestToast());
        assertEquals("withtranslations", withTranslations.getStringExtra("array_type"));
        assertEquals(0, withTranslations.getIntExtra("zenvodex.androidapp.com.surahyaseen.message_key", -1));
        Intent recitation = tapChild(screen, 0, 2);
        assertEquals("recitations", recitation.getStringExtra("array_type"));
        assertEquals(2, recitation.getIntExtra("zenvodex.androidapp.com.surahyaseen.message_key", -1));
    }

    @Test
    public void ahadithRowsOpenTheHadithByItsOneBasedNumber() {
        ListViewContent screen = list("nav_ahadith");
        assertEquals(9, screen.productListView.getAdapter().getCount());
        assertEquals("Hadith 9", title(screen.productListView.getAdapter(), 8));
        Intent intent = tap(screen, 2);
        // Position 2 is sent as list_number 3, so hadith numbers are one-based.
        assertEquals(3, intent.getIntExtra("list_number", 0));
        assertEquals("Hadith 3 text (sample)", shown(intent));
    }

    @Test
    public void tafseerRowsOpenTheirSection() {
        ListViewContent screen = list("tafseeribnkathir");
        assertEquals("Tafseer section 1", title(screen.productListView.getAdapter(), 0));
        Intent intent = tap(screen, 0);
        // Row 0 is identified by the text_type HEADER0, and the information screen shows that
        // section's text for it.
        assertEquals("HEADER0", intent.getStringExtra("text_type"));
        assertEquals("Tafseer section 1 text (sample)", shown(intent));
    }

    @Test
    public void benefitRowsOpenTheirBenefit() {
        ListViewContent screen = list("benefits");
        assertEquals("Benefit 2", title(screen.productListView.getAdapter(), 1));
        assertEquals("Benefit 2 text (sample)", shown(tap(screen, 1)));
    }

    static Intent screenOf(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), informationContent.class).putExtra("text_type", type);
    }

    @Test
    public void informationTextSizeStepsAndHoldRepeatsAreRestoredTheLabelShowsAndUpCloses() {
        Intent about = screenOf("about_us");
        informationContent screen = info(about);
        assertEquals("About us (sample text)", screen.tv_info.getText().toString());
        float density = screen.getResources().getDisplayMetrics().density;
        // The default size is 20 density-scaled units; getTextSize reports pixels, hence the
        // density factor.
        assertEquals(20 * density, screen.tv_info.getTextSize(), 0.01f);
        shadowOf(screen).clickMenuItem(R.id.inc_font_size);
        shadowOf(screen).clickMenuItem(R.id.inc_font_size);
        shadowOf(screen).clickMenuItem(R.id.dec_font_size);
        // Two steps up and one down leave a net gain of 2 px, and a new instance shows it, so the
        // size is saved. With density 1 the size goes from 20 to 22.
        assertEquals(20 * density + 2, info(about).tv_info.getTextSize(), 0.01f);
        assertEquals(screen.getString(R.string.app_name), screen.getTitle().toString());

        // Holding A+ repeats the one-pixel step; release applies one more and ends it.
        View grow = shadowOf(screen).getOptionsMenu().findItem(R.id.inc_font_size).getActionView();
        grow.performLongClick();
        for (int i = 0; i < 10; i++) {
            MainActivityTest.idle(1);
        }
        // Ten 1 ms idles during the hold should give at least ten repeat steps. The release adds
        // one more step and ends the repeats.
        grow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        float held = screen.tv_info.getTextSize();
        assertTrue(held >= 20 * density + 2 + 10);
        // Twenty more milliseconds with no growth show that the repeats stopped. A new instance
        // then restores the held size.
        MainActivityTest.idle(20);
        assertEquals(held, info(about).tv_info.getTextSize(), 0.01f);
        assertEquals("About the surah (sample text)", shown(screenOf("nav_verse")));

        // android.R.id.home is the Up item, and choosing it finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
