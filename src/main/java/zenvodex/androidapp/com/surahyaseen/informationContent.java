/*
 * Displays one of several text resources, picked by the launching intent's extras, in a single
 * TextView whose pixel size the reader can change from the action bar. onCreate restores the size
 * saved under the preference key, then resolves the text: a fixed string, one entry of an indexed
 * array, or every verse of a translation array joined with its verse numbers. The two menu items
 * carry image buttons that change the size by one pixel per tap, or repeatedly while held, through
 * step and the two static resize methods. Each change is written back under the same key, so the
 * next opening starts from it.
 */
package zenvodex.androidapp.com.surahyaseen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import support.app.ui.common.TextSizeNotifier;

import java.util.Locale;

public class informationContent extends AppCompatActivity {
    public String name;
    public String Prefid_textsize;
    public TextView tv_info;
    public String path;
    public int offset;
    public Resources res;
    public float textsize;
    /**
     * Created along with the activity on the main thread, so the repeater's posts run on the UI
     * thread between touch events.
     */
    public Handler handler = new Handler();
    public boolean running = false;
    public boolean paused = false;

    /**
     * Shows the text chosen by the "text_type" extra, with "list_number" (1-based) for the hadith
     * and benefit lists, at the saved text size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_content);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        res = getResources();
        tv_info = (TextView) findViewById(R.id.tv_info);
        // The key the +/- menu items save under.
        Prefid_textsize = "last_set_textsize_inf";
        // Must follow the findViewById and the key assignment above, because applyTextSize reads
        // both.
        applyTextSize();
        name = getIntent().getStringExtra("text_type");
        // list_number is 1-based: a missing extra gives 1, which is index 0, and list_number 3
        // picks array element 2. A number past the array's length throws.
        offset = getIntent().getIntExtra("list_number", 1) - 1;
        String text;
        // text_type must be present; a missing extra leaves name null and the switch throws.
        switch (name) {
            case "about_us":
                text = res.getString(R.string.about_us_text);
                break;
            case "nav_verse":
                text = res.getString(R.string.verse_text);
                break;
            case "nav_ahadith":
                text = res.getStringArray(R.array.ahadith_texts)[offset];
                break;
            case "benefits":
                text = res.getStringArray(R.array.benefits_texts)[offset];
                break;
            default:
                // Anything else is HEADER plus an index or a translation title. A title with no
                // matching array makes getIdentifier return 0, and getStringArray then throws.
                if (name.startsWith("HEADER")) {
                    // HEADER has six letters, so the digits after it are a 0-based tafseer index:
                    // HEADER4 reads element 4, unlike list_number, which is shifted down by one.
                    text = res.getStringArray(R.array.tafseer_texts)[Integer.parseInt(name.substring(6))];
                } else {
                    // A translation title: its array is named by the title's letters in lower case.
                    String[] ayahs = res.getStringArray(res.getIdentifier(
                            name.toLowerCase(Locale.US).replaceAll("[^a-z]", ""), "array", getPackageName()));
                    StringBuilder all = new StringBuilder();
                    // Each verse is followed by its 1-based number in parentheses, so the array
                    // [a, b] becomes "a  (1)  b  (2)  ".
                    for (int i = 0; i < ayahs.length; i++) {
                        all.append(ayahs[i]).append("  (").append(i + 1).append(")  ");
                    }
                    text = all.toString();
                }
        }
        tv_info.setText(text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.information, menu);
        // true goes to the increase item and false to the decrease item. Both items share handler
        // and the running flag.
        repeatWhileHeld(menu.findItem(R.id.inc_font_size), R.drawable.ic_font_increase, true);
        repeatWhileHeld(menu.findItem(R.id.dec_font_size), R.drawable.ic_font_decrease, false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Gives the item a button that, while held, repeats the one-pixel step every millisecond.
     * Release or cancel clears running, which ends the repeat, and applies one last step.
     */
    public final void repeatWhileHeld(MenuItem item, int background, final boolean larger) {
        item.setActionView(new ImageButton(this));
        item.getActionView().setBackgroundResource(background);
        final Runnable repeater = new Runnable() {
            @Override
            public void run() {
                // Checked on every pass. Once running is cleared, the post already queued does
                // nothing and does not post again, which ends the loop.
                if (running) {
                    step(larger);
                    // Posts itself again, so each pass adds or removes one pixel and saves it
                    // until running is cleared.
                    handler.postDelayed(this, 1);
                }
            }
        };
        item.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set before posting, so the repeater's first run steps instead of exiting at
                // once.
                running = true;
                handler.post(repeater);
                return false;
            }
        });
        item.getActionView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false keeps long-press detection working.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A plain tap never starts the repeater, so this is the tap's only one-pixel
                    // change. After a hold it adds one more pixel beyond the repeated ones.
                    running = false;
                    step(larger);
                }
                return false;
            }
        });
    }

    /**
     * Passes this activity to the static helpers: true grows the text and false shrinks it, by one
     * pixel each call.
     */
    public final void step(boolean larger) {
        if (larger) {
            incriseTextSize(this);
        } else {
            decriseTextSize(this);
        }
    }

    /**
     * Reads the current pixel size, adds one, calls TextSizeNotifier, then saves the new size as a
     * string under Prefid_textsize using apply, which writes in the background. For example, 40.0
     * becomes 41.0 and is stored as "41.0".
     */
    public static void incriseTextSize(informationContent myActivity) {
        myActivity.tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, myActivity.tv_info.getTextSize()+1);
        TextSizeNotifier.notifyChange(myActivity.getApplicationContext());
        String textsizestore = String.valueOf(myActivity.tv_info.getTextSize());
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(myActivity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(myActivity.Prefid_textsize, textsizestore);
        editor.apply();
    }

    /**
     * Mirrors incriseTextSize, with one pixel taken away and saved under the same key.
     */
    public static void decriseTextSize(informationContent myActivity) {
        myActivity.tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, myActivity.tv_info.getTextSize()-1);
        TextSizeNotifier.notifyChange(myActivity.getApplicationContext());
        String textsizestore = String.valueOf(myActivity.tv_info.getTextSize());
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(myActivity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(myActivity.Prefid_textsize, textsizestore);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                UpNavigator.navigateUp(this);
                return true;

            case R.id.inc_font_size:
                // Selecting the menu item steps by two pixels, not one, and saves with commit,
                // which writes synchronously. The literal key equals Prefid_textsize, so
                // applyTextSize restores this size just as it restores the touch steps.
                tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_info.getTextSize() + 2);
                String textsizestore = String.valueOf(tv_info.getTextSize());
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("last_set_textsize_inf", textsizestore);
                editor.commit();
                return true;

            case R.id.dec_font_size:
                tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_info.getTextSize() - 2);
                String textsizestore2 = String.valueOf(tv_info.getTextSize());
                SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor2 = settings2.edit();
                editor2.putString("last_set_textsize_inf", textsizestore2);
                editor2.commit();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the stored string, not a number. When nothing is stored, the default is 20 scaled by
     * screen density: density 2.0 gives "40.0", which is 20 density-independent pixels expressed
     * in pixels.
     */
    public static String loadTextSize(String pref_id, Context context){

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // The initial font size
        float display_density=context.getResources().getDisplayMetrics().density;
        float textsize_inf_defaultf = 20;
        textsize_inf_defaultf*=display_density;
        String textsize_inf_default = String.valueOf(textsize_inf_defaultf);
        String loadtextsize = settings.getString(pref_id,textsize_inf_default);

        return loadtextsize;
    }


    public final void applyTextSize(){
        String loadtextsize =  loadTextSize(Prefid_textsize,getApplicationContext());
        // Parses the string written by the resize paths and also keeps the value in textsize. The
        // unit is pixels because the saved values came from getTextSize, which returns pixels.
        float actual_textsize = textsize = Float.parseFloat(loadtextsize);
        tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, actual_textsize);
    }

}
