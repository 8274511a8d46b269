/*
 * Shows one surah's ayah text with two selectable translations, either as a list of items or as
 * one scrolling text block, and plays a recitation audio file for each ayah. applyUserPreferences
 * builds two lists that share an index: local file paths and remote URLs for the chosen reciter.
 * playAyah plays the local file when it exists, otherwise it shows a wait dialog. Both paths end
 * in queueAudioDownloads, which enqueues at most one missing file from a six-file window;
 * downloadCompleteReceiver renames each finished file, queues the next one, and starts playback
 * once nothing more is pending. currentAyah, downloadIds and mediaPlayer are shared by the
 * buttons, the receivers and the call listener, and settings are kept in the default
 * SharedPreferences, where the string "60" marks a missing value.
 */
package zenvodex.androidapp.com.surahyaseen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import quran.app.ui.common.AyahAdapter;
import quran.app.ui.common.AyahItem;
import quran.app.ui.common.HideDialogListener;
import quran.app.ui.common.PlaybackCompletionListener;
import quran.app.ui.common.PreferenceHelper;
import quran.app.ui.common.TranslationAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the listener for the navigation drawer's items, which open content screens in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity

        implements NavigationView.OnNavigationItemSelectedListener {
    public TextView bismillahText;
    /**
     * When 1, onCreate restores currentAyah from "previous_played_ayat", selects that item and
     * sets the flag back to 0.
     */
    public int restoreAyah;
    public TextView translationText;
    public ListView ayahListView;
    public AyahAdapter ayahAdapter;
    public List<AyahItem> ayahItems;
    /**
     * True shows ayahListView and false shows translationText. It is saved as the "ours"
     * preference, and a missing value ("60") counts as true.
     */
    public Boolean useListView;
    /**
     * One entry per ayah from R.array.ayat_text. The two translation arrays are read at the same
     * index, so each must have at least this many entries.
     */
    public String[] ayahTexts;
    /**
     * Filled by loadTranslationTexts for group 1. It starts empty so the field is never null
     * before the first load.
     */
    public String[] firstTranslationTexts;
    /**
     * Filled by loadTranslationTexts for group 0, the dialog's "2nd Translation".
     */
    public String[] secondTranslationTexts;
    public Resources resources;
    public ContextWrapper contextWrapper;
    /**
     * Maps each of the two group names to one shared list of language names. A child's position in
     * that list is the index passed to loadTranslationTexts.
     */
    public HashMap<String, List<String>> translationChoices;
    public List<String> translationNames;
    /**
     * Font size handed to each new AyahAdapter and saved as "listview_textsize". A missing
     * preference parses as 60.
     */
    public Float listTextSize;

    public TranslationAdapter translationAdapter;
    public DownloadManager downloadManager;
    public Handler handler;
    /**
     * Lets the no-network dialog in queueAudioDownloads appear at most once for each activity
     * instance.
     */
    public Boolean showMobileWarning;
    /**
     * Ids of downloads enqueued and not yet reported complete. queueAudioDownloads enqueues only
     * while this list is empty, so it holds at most one id.
     */
    public ArrayList<Long> downloadIds;
    /**
     * Id of the most recent enqueue. downloadCompleteReceiver queries status and renames files
     * only for this id.
     */
    public long currentDownloadId;

    /**
     * Set from the permission result. While false, playAyah asks for the permission again instead
     * of playing.
     */
    public boolean permissionGranted;
    public String shareUrl;
    /**
     * Set when playAyah opens the wait dialog. downloadCompleteReceiver dismisses that dialog
     * after playback starts only while this is true.
     */
    public Boolean preparingAudio;
    /**
     * 1 while a headset is plugged in (the initial value) and 0 after it is unplugged. While 0,
     * every headset broadcast pauses the player.
     */
    public int audioFocusState;
    public Integer firstTranslationIndex;
    public Integer secondTranslationIndex;
    public ProgressDialog preparingDialog;
    /**
     * Records that the call listener paused the player, so the idle call state resumes only that
     * pause.
     */
    public Boolean pausedByCall;
    /**
     * Armed by the first tap on a list item for 2 s. A tap while it is armed plays the tapped
     * ayah.
     */
    public Boolean clickGuard;
    public MediaPlayer mediaPlayer;
    /**
     * Set when playAyah had to ask for permission, so the grant callback can retry playback.
     */
    public Boolean playWhenPermitted;
    /**
     * Player position in milliseconds saved by the pause button. A value of 0 makes the play
     * button start the ayah through playAyah.
     */
    public int playbackPosition;
    /**
     * Zero-based index into ayahItems, localAudioPaths and remoteAudioUrls.
     */
    public int currentAyah;
    public String adMobAppId;

    /**
     * Reciter folder URL. Each ayah's file name is appended to it.
     */
    public String remoteBaseUrl;

    /**
     * Root prefix for every entry in localAudioPaths. It must be set before applyUserPreferences
     * runs.
     */
    public String localAudioDir;
    public NumberPicker ayahNumberPicker;
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    public Intent lastIntent;
    public Button gotoButton;
    public ImageButton playButton;
    public ImageButton stopButton;
    public FloatingActionButton translationFab;
    public FloatingActionButton toggleFab;
    public ImageButton settingsButton;
    public DrawerLayout drawerLayout;
    /**
     * Formatted as three digits ("036") at the start of each audio file name.
     */
    public int surahNumber;
    /**
     * remoteAudioUrls.get(i) is the source for localAudioPaths.get(i). Both are rebuilt together
     * by applyUserPreferences.
     */
    public ArrayList<String> remoteAudioUrls;
    public ArrayList<String> localAudioPaths;
    public String selectedQari;
    public String interstitialAdId;
    public InterstitialAd interstitialAd;
    public SharedPreferences prefs;

    /**
     * While true, FontChangeRepeater keeps enlarging the text. The touch listener clears it on
     * release.
     */
    public boolean fontIncreaseHeld;
    /**
     * True for 2 s after the first back press. A second press inside that window exits.
     */
    public boolean exitPending;
    public boolean fontDecreaseHeld;

    /**
     * Refreshed by updateNetworkState. It is true only for a connected and available active
     * network.
     */
    public Boolean networkAvailable;
    public BroadcastReceiver headsetReceiver;
    public BroadcastReceiver downloadCompleteReceiver;
    /**
     * Subfolder such as "/q01/" that separates each reciter's files under localAudioDir.
     */
    public String qariFolder;
    /**
     * Index of the audio entry for the ayah being played. The download window starts from it.
     */
    public int currentAudioIndex;
    /**
     * A single storage permission, requested with code 300, so the grant result is read from index
     * 0.
     */
    public String[] requiredPermissions;


    /**
     * A labelRes of 0 means the manifest gave the label as plain text, so nonLocalizedLabel is
     * used instead of a string resource lookup.
     */
    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Returns "60" for a missing key, and callers treat that as "no value saved". For "ours" it
     * means list view, for "listview_textsize" it means 60, and for "firsttranslation" and
     * "secondtranslation" onCreate replaces it with 3 and 39.
     */
    public static String getStringPref(String name, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = prefs.getString(name, "60");
        return value;
    }

    /**
     * commit writes the value synchronously, so a read made right after this call already sees it.
     */
    public static void putStringPref(String name, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(name, value);
        editor.commit();
    }

    // Repeats the font size change while the menu button is held
    public class FontChangeRepeater implements Runnable {
        /**
         * Each run changes the size by one step and posts a new repeater 1 ms later while its flag
         * is set. Clearing the flag on touch release ends the chain. When both flags are set, the
         * increase wins.
         */
        @Override
        public void run() {
            if (MainActivity.this.fontIncreaseHeld) {
                MainActivity.this.increaseTextSize();
                MainActivity.this.handler.postDelayed(new FontChangeRepeater(), 1);
            } else if (MainActivity.this.fontDecreaseHeld) {
                MainActivity.this.decreaseTextSize();
                MainActivity.this.handler.postDelayed(new FontChangeRepeater(), 1);
            }
        }
    }

    /**
     * Both buttons write "pref_app_rate", which onBackPressed reads. "Rate Now" sets it false, so
     * the dialog returns only once the launch count exceeds 15. "Remind Me Later" removes the
     * launch count, so counting restarts from 1 on the next onCreate and the dialog returns after
     * more than 7 launches. It also finishes the activity.
     */
    public final AlertDialog createRateDialog(String title, String message) {
        return new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar)).setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MainActivity.this.openPlayStoreListing();
                SharedPreferences.Editor editor = PreferenceHelper.getInstance(MainActivity.this.getApplicationContext()).preferences.edit();
                editor.putBoolean("pref_app_rate", false);
                editor.apply();
            }
        }).setNeutralButton("Remind Me Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SharedPreferences.Editor editor = PreferenceHelper.getInstance(MainActivity.this.getApplicationContext()).preferences.edit();
                editor.remove("pref_launch_count");
                editor.apply();
                SharedPreferences.Editor editor2 = PreferenceHelper.getInstance(MainActivity.this.getApplicationContext()).preferences.edit();
                editor2.putBoolean("pref_app_rate", true);
                editor2.apply();
                MainActivity.this.finish();
            }
        }).setMessage(message).setTitle(title).create();
    }


    /**
     * Group 0 writes secondTranslationTexts and group 1 writes firstTranslationTexts. The child
     * index selects one of 41 arrays, 0 to 40, in the order of R.array.translation_languages,
     * because the dialog passes a position from that list. For example, (1, 3) loads
     * sahihinternational into the first translation. Any other pair leaves both arrays unchanged.
     */
    public final void loadTranslationTexts(Integer listTitlePosition, Integer listContentPosition) {
        if (listTitlePosition == 0 && listContentPosition == 0) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.drghali);
        }
        if (listTitlePosition == 0 && listContentPosition == 1) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.muhsinkhan);
        }
        if (listTitlePosition == 0 && listContentPosition == 2) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.pickthall);
        }
        if (listTitlePosition == 0 && listContentPosition == 3) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.sahihinternational);
        }
        if (listTitlePosition == 0 && listContentPosition == 4) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.shakir);
        }
        if (listTitlePosition == 0 && listContentPosition == 5) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.transliteration);
        }
        if (listTitlePosition == 0 && listContentPosition == 6) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.yusufali);
        }
        if (listTitlePosition == 0 && listContentPosition == 7) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.albanian);
        }
        if (listTitlePosition == 0 && listContentPosition == 8) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.azerbaijani);
        }
        if (listTitlePosition == 0 && listContentPosition == 9) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.bangla);
        }
        if (listTitlePosition == 0 && listContentPosition == 10) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.bosnian);
        }
        if (listTitlePosition == 0 && listContentPosition == 11) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.chinese);
        }
        if (listTitlePosition == 0 && listContentPosition == 12) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.czech);
        }
        if (listTitlePosition == 0 && listContentPosition == 13) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.dutch);
        }
        if (listTitlePosition == 0 && listContentPosition == 14) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.farsi);
        }
        if (listTitlePosition == 0 && listContentPosition == 15) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.finnish);
        }
        if (listTitlePosition == 0 && listContentPosition == 16) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.french);
        }
        if (listTitlePosition == 0 && listContentPosition == 17) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.german);
        }
        if (listTitlePosition == 0 && listContentPosition == 18) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.housa);
        }
        if (listTitlePosition == 0 && listContentPosition == 19) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.indonesian);
        }
        if (listTitlePosition == 0 && listContentPosition == 20) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.italian);
        }
        if (listTitlePosition == 0 && listContentPosition == 21) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.japanese);
        }
        if (listTitlePosition == 0 && listContentPosition == 22) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.korean);
        }
        if (listTitlePosition == 0 && listContentPosition == 23) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.malay);
        }
        if (listTitlePosition == 0 && listContentPosition == 24) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.malayalam);
        }
        if (listTitlePosition == 0 && listContentPosition == 25) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.maranao);
        }
        if (listTitlePosition == 0 && listContentPosition == 26) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.norwegian);
        }
        if (listTitlePosition == 0 && listContentPosition == 27) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.polish);
        }
        if (listTitlePosition == 0 && listContentPosition == 28) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.portuguese);
        }
        if (listTitlePosition == 0 && listContentPosition == 29) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.romanian);
        }
        if (listTitlePosition == 0 && listContentPosition == 30) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.russian);
        }
        if (listTitlePosition == 0 && listContentPosition == 31) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.somali);
        }
        if (listTitlePosition == 0 && listContentPosition == 32) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.spanish);
        }
        if (listTitlePosition == 0 && listContentPosition == 33) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.swahili);
        }
        if (listTitlePosition == 0 && listContentPosition == 34) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.swedish);
        }
        if (listTitlePosition == 0 && listContentPosition == 35) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.tamil);
        }
        if (listTitlePosition == 0 && listContentPosition == 36) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.tatar);
        }
        if (listTitlePosition == 0 && listContentPosition == 37) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.thai);
        }
        if (listTitlePosition == 0 && listContentPosition == 38) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.turkish);
        }
        if (listTitlePosition == 0 && listContentPosition == 39) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.urdu);
        }
        if (listTitlePosition == 0 && listContentPosition == 40) {
            this.secondTranslationTexts = getResources().getStringArray(R.array.uzbek);
        }
        // The same 41-entry mapping again, this time filling firstTranslationTexts.
        if (listTitlePosition == 1 && listContentPosition == 0) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.drghali);
        }
        if (listTitlePosition == 1 && listContentPosition == 1) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.muhsinkhan);
        }
        if (listTitlePosition == 1 && listContentPosition == 2) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.pickthall);
        }
        if (listTitlePosition == 1 && listContentPosition == 3) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.sahihinternational);
        }
        if (listTitlePosition == 1 && listContentPosition == 4) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.shakir);
        }
        if (listTitlePosition == 1 && listContentPosition == 5) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.transliteration);
        }
        if (listTitlePosition == 1 && listContentPosition == 6) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.yusufali);
        }
        if (listTitlePosition == 1 && listContentPosition == 7) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.albanian);
        }
        if (listTitlePosition == 1 && listContentPosition == 8) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.azerbaijani);
        }
        if (listTitlePosition == 1 && listContentPosition == 9) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.bangla);
        }
        if (listTitlePosition == 1 && listContentPosition == 10) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.bosnian);
        }
        if (listTitlePosition == 1 && listContentPosition == 11) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.chinese);
        }
        if (listTitlePosition == 1 && listContentPosition == 12) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.czech);
        }
        if (listTitlePosition == 1 && listContentPosition == 13) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.dutch);
        }
        if (listTitlePosition == 1 && listContentPosition == 14) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.farsi);
        }
        if (listTitlePosition == 1 && listContentPosition == 15) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.finnish);
        }
        if (listTitlePosition == 1 && listContentPosition == 16) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.french);
        }
        if (listTitlePosition == 1 && listContentPosition == 17) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.german);
        }
        if (listTitlePosition == 1 && listContentPosition == 18) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.housa);
        }
        if (listTitlePosition == 1 && listContentPosition == 19) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.indonesian);
        }
        if (listTitlePosition == 1 && listContentPosition == 20) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.italian);
        }
        if (listTitlePosition == 1 && listContentPosition == 21) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.japanese);
        }
        if (listTitlePosition == 1 && listContentPosition == 22) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.korean);
        }
        if (listTitlePosition == 1 && listContentPosition == 23) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.malay);
        }
        if (listTitlePosition == 1 && listContentPosition == 24) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.malayalam);
        }
        if (listTitlePosition == 1 && listContentPosition == 25) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.maranao);
        }
        if (listTitlePosition == 1 && listContentPosition == 26) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.norwegian);
        }
        if (listTitlePosition == 1 && listContentPosition == 27) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.polish);
        }
        if (listTitlePosition == 1 && listContentPosition == 28) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.portuguese);
        }
        if (listTitlePosition == 1 && listContentPosition == 29) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.romanian);
        }
        if (listTitlePosition == 1 && listContentPosition == 30) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.russian);
        }
        if (listTitlePosition == 1 && listContentPosition == 31) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.somali);
        }
        if (listTitlePosition == 1 && listContentPosition == 32) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.spanish);
        }
        if (listTitlePosition == 1 && listContentPosition == 33) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.swahili);
        }
        if (listTitlePosition == 1 && listContentPosition == 34) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.swedish);
        }
        if (listTitlePosition == 1 && listContentPosition == 35) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.tamil);
        }
        if (listTitlePosition == 1 && listContentPosition == 36) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.tatar);
        }
        if (listTitlePosition == 1 && listContentPosition == 37) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.thai);
        }
        if (listTitlePosition == 1 && listContentPosition == 38) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.turkish);
        }
        if (listTitlePosition == 1 && listContentPosition == 39) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.urdu);
        }
        if (listTitlePosition == 1 && listContentPosition == 40) {
            this.firstTranslationTexts = getResources().getStringArray(R.array.uzbek);
        }
    }


    /**
     * position must be a valid index in localAudioPaths. Without the permission, the method
     * records playWhenPermitted so the grant callback can call it again. With a local file
     * present, playback starts asynchronously through the onPrepared listener set in onCreate.
     * With no file but a network, a wait dialog stays up while downloads run. In every permitted
     * case it ends by queueing downloads from this ayah onward.
     */
    public final void playAyah(int position) {
        if (!permissionGranted) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 300);
            playWhenPermitted = true;
            return;
        }
        playButton.setImageResource(R.drawable.pause);
        currentAyah = position;
        // Marks and scrolls to the ayah before any audio work, so the highlight moves even when
        // the file still has to be downloaded.
        ayahAdapter.selectedPosition = position;
        ayahAdapter.notifyDataSetChanged();
        ayahListView.setSelection(currentAyah);
        // Refreshes networkAvailable, which the else branch below reads.
        updateNetworkState();

        currentAudioIndex = currentAyah;
        File currentFile = new File(localAudioPaths.get(currentAudioIndex));
        if (currentFile.exists()) {
            int idx = currentAudioIndex;
            // setDataSource is valid only in the idle state, and reset returns a player that may
            // still hold the previous ayah to that state.
            mediaPlayer.reset();

            // Save the played ayah to SharedPreferences
            int ayat = currentAyah;
            // Written on each play, so onCreate can restore this ayah on a later launch when
            // restoreAyah is 1.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("previous_played_ayat", ayat);
            editor.apply();

            if (! mediaPlayer.isPlaying()){
                try {
                    mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(localAudioPaths.get(idx)));
                    // Returns at once. The onPrepared listener from onCreate starts playback and
                    // sets the pause icon.
                    mediaPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                }
            }
            // A new completion listener is attached on each local play and receives this activity.
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        } else if (networkAvailable) {
            // Preparing audio...
            preparingAudio = true;
            // The dialog cannot be cancelled and has only a Hide button. downloadCompleteReceiver
            // dismisses it when it starts playback or when a download fails.
            preparingDialog = new ProgressDialog(new ContextThemeWrapper(MainActivity.this, R.style.Theme_AppCompat_DayNight_DarkActionBar));

            preparingDialog.setTitle("Preparing Audio");

            preparingDialog.setMessage("Please Wait..");

            preparingDialog.setCancelable(false);

            preparingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Hide", new HideDialogListener(this));

            preparingDialog.show();
        }
        // Runs even when the local file exists, so the next five ayahs are fetched ahead while
        // this one plays.
        queueAudioDownloads(currentAudioIndex);
    }

    /**
     * Shrinks by 1 unit whichever view is showing and saves the new size. onCreate reads
     * "textView" back, and list mode reads "listview_textsize". Example: a list size of 60 becomes
     * 59, and a new adapter is built because the size is a constructor argument.
     */
    public final void decreaseTextSize() {
        if (!useListView) {
            // getTextSize returns pixels, so the new size is also set in pixels. Setting it in the
            // default scaled unit would apply display scaling a second time.
            translationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, translationText.getTextSize() - 1.0F);
            putStringPref("textView", String.valueOf(translationText.getTextSize()), getApplicationContext());
        } else {
            listTextSize = (listTextSize - 1);
            ayahAdapter = new AyahAdapter(getApplicationContext(), ayahItems, listTextSize);
            ayahListView.setAdapter(ayahAdapter);
            putStringPref("listview_textsize", String.valueOf(listTextSize), getApplicationContext());

        }
    }

    /**
     * Mirror of decreaseTextSize. Example: a text view at 60 px becomes 61 px, which is saved as
     * the string "61.0".
     */
    public final void increaseTextSize() {
        if (!useListView) {
            translationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, translationText.getTextSize() + 1.0F);
            putStringPref("textView", String.valueOf(translationText.getTextSize()), getApplicationContext());
        } else {
            listTextSize = listTextSize + 1;
            ayahAdapter = new AyahAdapter(getApplicationContext(), ayahItems, listTextSize);
            ayahListView.setAdapter(ayahAdapter);
            putStringPref("listview_textsize", String.valueOf(listTextSize), getApplicationContext());

        }
    }


    /**
     * The handler belongs to the main thread, so FontChangeRepeater runs there. Both receivers are
     * built here but registered only in onCreate and unregistered in onDestroy.
     */
    public MainActivity() {
        this.secondTranslationTexts = new String[0];
        this.firstTranslationTexts = new String[0];
        this.surahNumber = 36;
        this.pausedByCall = false;
        this.clickGuard = false;
        this.showMobileWarning = true;
        this.preparingAudio = false;
        this.audioFocusState = 1;
        this.preparingDialog = null;
        this.permissionGranted = false;
        this.requiredPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        this.handler = new Handler();
        this.fontIncreaseHeld = false;
        this.fontDecreaseHeld = false;
        // Receives completions for any download. Only the id in currentDownloadId is inspected,
        // but every id is removed from downloadIds.
        this.downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the value used when the broadcast carries no id.
                long requestId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                boolean failed = false;
                if (MainActivity.this.currentDownloadId == requestId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(requestId);
                    Cursor cursor = MainActivity.this.downloadManager.query(query);
                    // If the download record is gone, the cursor is empty and nothing is renamed
                    // or deleted.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("status");
                        int status = cursor.getInt(columnIndex);
                        // A failed download has its partial file deleted so that the next playAyah will
                        // request it again. Any other status leaves the file as it is.
                        if (status != DownloadManager.STATUS_SUCCESSFUL) {
                            try {
                                if (status == DownloadManager.STATUS_FAILED) {
                                    failed = true;
                                    if (new File(Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri"))).getPath()).exists()) {

                                        File f = new File(Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri"))).getPath());
                                        if (f.exists()) {
                                            f.delete();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            File f = new File(Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri"))).getPath());
                            f.renameTo(new File(Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri")).replace(".download", "")).getPath()));
                        }

                    }
                    // The cursor is closed whether or not it held a row.
                    cursor.close();
                }
                // Dropping the id and queueing again chains the next missing file in the
                // look-ahead window. After a failure nothing is queued and the wait dialog closes,
                // so a file that the server lacks is not requested over and over.
                MainActivity.this.downloadIds.remove(Long.valueOf(requestId));
                if (failed) {
                    if (MainActivity.this.preparingDialog != null) {
                        MainActivity.this.preparingDialog.dismiss();
                    }
                    return;
                }
                // Re-scanning from currentAudioIndex enqueues the next missing file, if there is
                // one, which keeps downloadIds non-empty.
                MainActivity.this.queueAudioDownloads(MainActivity.this.currentAudioIndex);
                // Playback starts only when no further file was queued and the player is idle.
                // Example: with ayahs 1 to 6 missing, six downloads run one after another, and
                // playAyah runs after the sixth completes.
                if (MainActivity.this.downloadIds.isEmpty() && !MainActivity.this.mediaPlayer.isPlaying()) {
                    MainActivity.this.playAyah(MainActivity.this.currentAyah);
                    if (MainActivity.this.preparingDialog != null && preparingAudio) {
                        MainActivity.this.preparingDialog.dismiss();
                    }
                }
            }
        };
        this.playWhenPermitted = false;
        // HEADSET_PLUG is a sticky broadcast, so registering delivers the current state at once.
        // An initial state of 1 sets plugged. Only a plugged-to-unplugged change sets
        // audioFocusState to 0, and plugging back in restores 1.
        this.headsetReceiver = new BroadcastReceiver() {
            public boolean plugged = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("state")) {
                    if (this.plugged && intent.getIntExtra("state", 0) == 0) {
                        this.plugged = false;
                        MainActivity.this.audioFocusState = 0;
                    } else if (!this.plugged && intent.getIntExtra("state", 0) == 1) {
                        this.plugged = true;
                        MainActivity.this.audioFocusState = 1;
                    }
                }
                // This check runs on each broadcast, not only on a state change, so while
                // unplugged any repeat broadcast pauses again.
                if (MainActivity.this.audioFocusState == 0) {
                    MainActivity.this.mediaPlayer.pause();
                    MainActivity.this.playButton.setImageResource(R.drawable.play);
                }
            }
        };
    }


    /**
     * Rebuilt each time the dialog opens. Both groups map to the same list instance, so a child
     * position means the same language in either group.
     */
    public static void initTranslationOptions(MainActivity activity) {
        activity.translationNames = new ArrayList<>();

        activity.translationChoices = new HashMap<>();
        activity.translationNames.add("1st Translation");
        activity.translationNames.add("2nd Translation");
        List<String> languages = new ArrayList<>();

        String[] stringArray = activity.getResources().getStringArray(R.array.translation_languages);
        int index = 0;

        while (index < stringArray.length) {
            languages.add(stringArray[index]);
            index++;
        }
        activity.translationChoices.put(activity.translationNames.get(0), languages);
        activity.translationChoices.put(activity.translationNames.get(1), languages);

    }

    /**
     * Takes loadTranslationTexts' numbering (1 for the first translation, 0 for the second), not
     * the dialog's group order.
     */
    public static void applyTranslationChoice(MainActivity activity, Integer groupPosition, Integer childPosition) {

        activity.loadTranslationTexts(groupPosition, childPosition);

    }

    /**
     * Scans from idx to idx+5, cut off at the list size, so at most six entries are checked.
     * Example: with 10 entries and idx 7, only 7, 8 and 9 are checked. A missing file with no
     * partial file is enqueued only when the network is up and nothing is pending, and then the
     * method returns. A partial file with nothing pending is deleted, and that index is not
     * enqueued in the same pass.
     */
    public final void queueAudioDownloads(int idx) {
        updateNetworkState();

        int index = idx;
        while (index <= idx + 5 && index < localAudioPaths.size()) {
            File currentFile = new File(localAudioPaths.get(index));
            if (!currentFile.exists()) {
                // A ".download" file means a transfer is in progress or was left behind. Either
                // way, this index is not enqueued now.
                if (!(new File(localAudioPaths.get(index) + ".download")).exists()) {
                    updateNetworkState();
                    if (networkAvailable && downloadIds.isEmpty()) {
                        // The last two path segments give the folder and file name. Example:
                        // ".../q01/036001.mp3" gives fpath "q01" and fname "036001.mp3".
                        String[] urlParts = ((String) localAudioPaths.get(index)).split("/");
                        String fname = urlParts[urlParts.length - 1];
                        String fpath = urlParts[urlParts.length - 2];

                        // Same index as the local path, so the fetched file belongs to this ayah.
                        Uri downloadUri = Uri.parse(this.remoteAudioUrls.get(index));

                        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

                        // Set the allowable network types
                        request.setAllowedNetworkTypes(
                                DownloadManager.Request.NETWORK_WIFI
                                        | DownloadManager.Request.NETWORK_MOBILE);

                        request.setAllowedOverRoaming(true);
                        // Keep this download out of the Android download manager UI
                        request.setVisibleInDownloadsUi(false);
                        // Hidden from notifications as well as from the downloads list.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        // The ".download" suffix keeps the partial file from passing the exists()
                        // test until the receiver renames it.
                        request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.getRootDirectory().getPath() + "/" + fpath, fname + ".download");

                        // Enqueue this request for downloading
                        this.currentDownloadId = downloadManager.enqueue(request);
                        this.downloadIds.add(this.currentDownloadId);
                        SharedPreferences.Editor editor = this.prefs.edit();
                        // The id is also stored under "PREF_DOWNLOAD_ID".
                        editor.putLong("PREF_DOWNLOAD_ID", this.currentDownloadId);
                        editor.apply();
                        // Returning keeps one transfer in flight. The completion receiver calls
                        // this method again for the next file.
                        return;
                    } else if (this.showMobileWarning && !this.networkAvailable) {
                        final AlertDialog d = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar)).create();
                        d.setTitle("Mobile Network Not Available");
                        d.setMessage("Please check your internet settings.");
                        d.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                d.dismiss();
                            }
                        });
                        d.setCancelable(false);
                        d.show();
                        this.showMobileWarning = false;
                    }
                } else if (this.downloadIds.isEmpty() && new File(localAudioPaths.get(index) + ".download").exists()) {

                    File file = new File(localAudioPaths.get(index) + ".download");
                    file.delete();
                }
            }
            index++;
        }
    }


    /**
     * Called from onCreate and onRestart, so reciter and screen-on changes made in settings apply
     * on return. Any unmatched reciter name falls to the default folder "/q01/" and the initial
     * URL. Both lists are cleared first so entries do not pile up across calls.
     */
    public final void applyUserPreferences() {
        if (this.prefs.getBoolean("screen_on", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        String str = this.prefs.getString("qari", "Mishary Rashid Alafasy");
        this.selectedQari = str;
        // Used by the default reciter and by any name the switch does not match.
        String url = "https://recitations.example/quran/recitations/verses/32/Mishari%20Rashid%20al-Afasy/";
        switch (str) {
            case "Abdul Basit Mujawwad":
                this.qariFolder = "/q02/";
                url = "https://recitations.example/quran/recitations/verses/32/AbdulBasetMujawwad/";
                break;
            case "Abdul Basit Murattal":
                this.qariFolder = "/q03/";
                url = "https://recitations.example/quran/recitations/verses/32/AbdulBasetMurattal/";
                break;
            case "Mahmoud Khalil Al-Husary Mujawwad":
                this.qariFolder = "/q04/";
                url = "https://recitations.example/quran/recitations/verses/32/HusaryMujawwad/";
                break;
            case "Mahmoud Khalil Al-Husary Murattal":
                this.qariFolder = "/q05/";
                url = "https://recitations.example/quran/recitations/verses/32/HusaryMurattal/";
                break;
            case "Muhammad Siddiq al-Minshawi Mujawwad":
                this.qariFolder = "/q06/";
                url = "https://recitations.example/quran/recitations/verses/32/MinshawyMujawwad/";
                break;
            case "Muhammad Siddiq al-Minshawi Murattal":
                this.qariFolder = "/q07/";
                url = "https://recitations.example/quran/recitations/verses/32/MinshawyMurattal/";
                break;
            case "Hani Ar Rifai":
                this.qariFolder = "/q08/";
                url = "https://recitations.example/quran/recitations/verses/32/HaniRifai/";
                break;
            case "Abu Bakr al-Shatri":
                this.qariFolder = "/q09/";
                url = "https://recitations.example/quran/recitations/verses/32/AbuBakrAlShaatree/";
                break;
            case "Saud Al-Shuraim":
                this.qariFolder = "/q10/";
                url = "https://recitations.example/quran/recitations/verses/32/SaoodbinIbraaheemAsh-Shuraym/";
                break;
            case "Abdur Rahman As-Sudais":
                this.qariFolder = "/q11/";
                url = "https://recitations.example/quran/recitations/verses/32/AbdurrahmaanAsSudais/";
                break;
            // The default name shares the fallback branch, which keeps the initial URL.
            case "Mishary Rashid Alafasy":
            default:
                this.qariFolder = "/q01/";
                break;
        }
        this.remoteBaseUrl = url;
        this.localAudioPaths.clear();
        this.remoteAudioUrls.clear();
        // One entry per ayah in R.array.ayat_text, so both lists have the same length as
        // ayahTexts.
        for (int ayah = 0; ayah < getResources().getStringArray(R.array.ayat_text).length; ayah++) {
            String prefix = String.format(Locale.US, "%03d", this.surahNumber);
            // Surah and one-based ayah, each padded to three digits. Example: surah 36, ayah index
            // 0 gives "036001".
            String result = prefix + String.format(Locale.US, "%03d", ayah + 1);
            String fileName = result + ".mp3";
            // Local path is localAudioDir plus the folder plus the file name. The remote URL uses
            // the same file name.
            this.localAudioPaths.add(this.localAudioDir + this.qariFolder + fileName);
            this.remoteAudioUrls.add(this.remoteBaseUrl + fileName);
        }
    }


    /**
     * Order matters: the lists and localAudioDir are set before applyUserPreferences fills them,
     * and both translation arrays are loaded before ayahItems is built from them. bismillahText
     * and translationText are assigned near the end, but the listeners that use them run only on
     * later user events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_main);

        resources = getResources();
        contextWrapper = new ContextWrapper(this);

        adMobAppId = resources.getString(R.string.google_application_id);
        interstitialAdId = resources.getString(R.string.interstitial_ad_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdId);
        // Loaded here and again in onRestart. The "play last dars" menu item shows it only if a
        // load has finished.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        MobileAds.initialize(getApplicationContext(), adMobAppId);


        AdView baseAdView = findViewById(R.id.adView);
        AdRequest.Builder baseAdRequestBuilder = new AdRequest.Builder();
        baseAdRequestBuilder.setRequestAgent("android_studio:ad_template");
        baseAdView.loadAd(baseAdRequestBuilder.build());

        playButton = (ImageButton) findViewById(R.id.play_audio_id);
        settingsButton = (ImageButton) findViewById(R.id.setting_id);
        gotoButton = (Button) findViewById(R.id.goto_id);
        stopButton = (ImageButton) findViewById(R.id.stop_id);


        // Requested at startup with code 300. A grant only sets permissionGranted, because
        // playWhenPermitted is still false at this point.
        ActivityCompat.requestPermissions(this, requiredPermissions, 300);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mediaPlayer = new MediaPlayer();
        // reset leaves the new player idle, so the first setDataSource in playAyah is valid.
        mediaPlayer.reset();

        downloadIds = new ArrayList<>();

        remoteAudioUrls = new ArrayList<>();
        localAudioPaths = new ArrayList<>();
        remoteAudioUrls = new ArrayList<>();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Install the toolbar as the support action bar
        AppCompatDelegateImpl delegate = getDelegate();
        // Installs the toolbar as the support action bar by hand. It fails if the theme already
        // supplies a window-decor action bar. Otherwise it swaps in a ToolbarActionBar titled from
        // the activity and routes window callbacks through it, and a null toolbar clears the
        // action bar. The options menu is then invalidated so onCreateOptionsMenu runs against the
        // new bar.
        if (delegate.mHost instanceof Activity) {
            delegate.initWindowDecorActionBar();
            ActionBar actionBar = delegate.mActionBar;
            if (actionBar instanceof WindowDecorActionBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.mMenuInflater = null;
            if (actionBar != null) {
                actionBar.onDestroy();
            }
            if (toolbar != null) {
                ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar, delegate.mHost instanceof Activity ? ((Activity) delegate.mHost).getTitle() : delegate.mTitle, delegate.mAppCompatWindowCallback);
                delegate.mActionBar = toolbarActionBar;
                delegate.mWindow.setCallback(toolbarActionBar.mWindowCallback);
            } else {
                delegate.mActionBar = null;
                delegate.mWindow.setCallback(delegate.mAppCompatWindowCallback);
            }
            delegate.invalidateOptionsMenu();
        }

        toggleFab = (FloatingActionButton) findViewById(R.id.fab);
        translationFab = (FloatingActionButton) findViewById(R.id.fab_trns);
        ayahListView = (ListView) findViewById(R.id.listview_ayah_product);
        ayahItems = new ArrayList<>();
        String string = getStringPref("ours", getApplicationContext());    //true means listview false means textview

        // Both receivers stay registered until onDestroy.
        registerReceiver(downloadCompleteReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));

        //get last played ayat from SharedPreferences
        if (restoreAyah == 1) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int ayat = prefs.getInt("previous_played_ayat", 1); //1 is the value returned if no key has been stored in prefs

            // The saved value is the zero-based index written by playAyah or by an item tap.
            currentAyah = ayat;
        }
        // Must be set before applyUserPreferences below, which prefixes every local audio path
        // with it.
        localAudioDir = "" + getApplicationContext().getExternalFilesDir(null) + Environment.getRootDirectory();
        String.valueOf(contextWrapper.getFilesDir());

        applyUserPreferences();

        // Start playback once the player is prepared
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if idle, so a duplicate prepared callback does not restart audio
                // that is already playing.
                if (!mp.isPlaying()) {
                    mp.start();
                    playButton.setImageResource(R.drawable.pause);
                }
            }
        });

        // Selects and scrolls to the restored ayah without playing it.
        if (restoreAyah == 1) {
            ayahAdapter.selectedPosition = currentAyah;
            ayahAdapter.notifyDataSetChanged();
            ayahListView.setSelection(currentAyah);
            restoreAyah = 0;
        }

        // Pause or resume the player while a phone call is in progress
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String input) {
                // Either branch stores its exception here, so a single printStackTrace covers
                // both.
                Exception error;
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    try {
                        // Ringing and off-hook pause playback only if it is actually
                        // running. pausedByCall records that pause, so the idle state resumes
                        // only audio that a call interrupted, not audio the user paused.
                        if (state != TelephonyManager.CALL_STATE_RINGING && state != TelephonyManager.CALL_STATE_OFFHOOK || MainActivity.this.mediaPlayer == null || !MainActivity.this.mediaPlayer.isPlaying()) {
                            return;
                        }
                        MainActivity.this.mediaPlayer.pause();
                        MainActivity.this.pausedByCall = true;
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                } else {
                    try {
                        // Resumes only a pause recorded by this listener. Audio the user paused
                        // stays paused after the call.
                        if (MainActivity.this.mediaPlayer != null && MainActivity.this.pausedByCall) {
                            MainActivity.this.pausedByCall = false;
                            MainActivity.this.mediaPlayer.start();
                        }
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                error.printStackTrace();
            }


        };

        // Stopped with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        // Three cases. If playing, it saves the position and pauses. If paused at a non-zero
        // position, for example 12000 ms, it seeks there and resumes. If the position is 0, as
        // after stop, it starts the current ayah through playAyah.
        playButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!mediaPlayer.isPlaying()) {
                            if (playbackPosition != 0) {
                                mediaPlayer.seekTo(playbackPosition);
                                mediaPlayer.start();
                                playButton.setImageResource(R.drawable.pause);
                            } else {
                                playAyah(currentAyah);
                            }
                        } else {
                            playbackPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.pause();
                            playButton.setImageResource(R.drawable.play);
                        }
                    }
                }
        );

        gotoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker shows one-based ayah numbers from 1 to ayahItems.size() and
                        // starts at currentAyah + 1. Wrapping is off, so the wheel stops at both
                        // ends.
                        final AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(contextWrapper, R.style.Theme_AppCompat_DayNight_DarkActionBar));
                        alert.setTitle("Enter Ayah Number");
                        ayahNumberPicker = new NumberPicker(getApplicationContext());
                        ayahNumberPicker.setMaxValue(ayahItems.size());
                        ayahNumberPicker.setMinValue(1);
                        ayahNumberPicker.setValue(currentAyah + 1);
                        ayahNumberPicker.setWrapSelectorWheel(false);
                        ayahNumberPicker.setOnValueChangedListener(
                                new NumberPicker.OnValueChangeListener() {
                                    @Override
                                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                                    }
                                }
                        );
                        alert.setView(ayahNumberPicker);

                        alert.setPositiveButton("Go", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ayahNumberPicker.clearFocus();
                                // Converts the one-based choice back to a zero-based index. The
                                // ayah is selected and scrolled to, but not played.
                                currentAyah = ayahNumberPicker.getValue() - 1;
                                ayahAdapter.selectedPosition = ayahNumberPicker.getValue() - 1;
                                ayahAdapter.notifyDataSetChanged();
                                ayahListView.setSelection(ayahNumberPicker.getValue() - 1);

                                // Same rule as the scroll listener: once the first visible item is
                                // past index 3, the buttons and header are hidden and line1view is
                                // shown.
                                if (ayahListView.getFirstVisiblePosition() > 3) {
                                    toggleFab.hide();
                                    translationFab.hide();
                                    bismillahText.setVisibility(View.GONE);
                                    findViewById(R.id.line1view).setVisibility(View.VISIBLE);

                                } else {
                                    toggleFab.show();
                                    translationFab.show();
                                    bismillahText.setVisibility(View.VISIBLE);
                                    findViewById(R.id.line1view).setVisibility(View.GONE);

                                }


                            }
                        });

                        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });

                        alert.show();
                    }
                }
        );

        settingsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the activity comes back from settings, onRestart runs
                        // applyUserPreferences again.
                        Intent myIntent = new Intent(MainActivity.this, SettingsActivity.class);
                        MainActivity.this.startActivity(myIntent);
                    }
                }
        );

        // Stop resets the player to the beginning of the audio
        stopButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // reset leaves the player idle for the next setDataSource. Zeroing
                            // playbackPosition makes the play button start fresh through playAyah.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            playbackPosition = 0;
                            playButton.setImageResource(R.drawable.play);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
        );



        // "60" (nothing saved) and "true" select the list view. "false" or any other text selects
        // the text view.
        this.useListView = "60".equals(string) || Boolean.parseBoolean(string);
        // Throws NumberFormatException if the stored value is not a number. A missing value gives
        // 60.
        this.listTextSize = Float.parseFloat(getStringPref("listview_textsize", getApplicationContext()));
        this.toggleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps which view is shown and saves the choice under "ours". The translation
                // button is shown only in list mode, because only the list shows translations.
                if (useListView) {
                    translationText.setVisibility(View.VISIBLE);
                    ayahListView.setVisibility(View.GONE);
                    translationFab.hide();
                    useListView = false;
                    putStringPref("ours", "false", getApplicationContext());
                    return;
                }
                translationText.setVisibility(View.GONE);
                ayahListView.setVisibility(View.VISIBLE);
                translationFab.show();
                useListView = true;
                putStringPref("ours", "true", getApplicationContext());
            }
        });



        this.translationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built anew on every tap, so the option lists and adapter are fresh each time.
                final Dialog translationDialog = new Dialog(new ContextThemeWrapper(MainActivity.this, R.style.ToolbarTheme));
                // requestFeature has to come before setContentView.
                translationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                translationDialog.setContentView(MainActivity.this.getLayoutInflater().inflate(R.layout.translations_alert_window, null));
                translationDialog.setCancelable(true);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(translationDialog.getWindow().getAttributes());
                // These attributes are applied only after show, further down.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                Button okButton = (Button) translationDialog.findViewById(R.id.ok_trans);
                TextView headerText = (TextView) translationDialog.findViewById(R.id.darsheader);
                ExpandableListView expandableListView = (ExpandableListView) translationDialog.findViewById(R.id.lvExp_trans);

                // Rebuilds translationNames and translationChoices, which the adapter and the
                // toast below read.
                initTranslationOptions(MainActivity.this);


                translationAdapter = new TranslationAdapter(translationDialog.getContext(), translationNames, translationChoices);
                expandableListView.setAdapter(translationAdapter);


                expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning false leaves expand and collapse to the list's default
                        // handling.
                        return false;
                    }
                });
                expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {

                    }
                });
                expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {

                    }
                });
                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                        // The dialog's group 0 is "1st Translation", which loadTranslationTexts
                        // calls group 1, and its group 1 is "2nd Translation" (group 0 there).
                        MainActivity.applyTranslationChoice(MainActivity.this, 1 - groupPosition, childPosition);
                        String key;

                        // onCreate reads these keys back on the next launch.
                        if (groupPosition == 0) {
                            key = "firsttranslation";
                        } else {
                            key = "secondtranslation";
                        }
                        // The child index is saved as a string. onCreate parses it and passes it
                        // to loadTranslationTexts on the next launch.
                        putStringPref(key, String.valueOf(childPosition), getApplicationContext());

                        // All items are rebuilt so the newly loaded translation appears next to
                        // every ayah.
                        ayahItems.clear();
                        for (int index = 0; index < ayahTexts.length; index++) {
                            ayahItems.add(new AyahItem(0, 1, ayahTexts[index], firstTranslationTexts[index], secondTranslationTexts[index]));
                        }


                        // Uses the dialog's own group index, since translationNames is in dialog
                        // order.
                        Toast.makeText(
                                translationDialog.getContext(),
                                translationNames.get(groupPosition) + " has been changed to : " + translationChoices.get(translationNames.get(groupPosition)).get(childPosition),
                                Toast.LENGTH_SHORT)
                                .show();
                        ayahAdapter = new AyahAdapter(MainActivity.this.getApplicationContext(), ayahItems, listTextSize);
                        ayahListView.setAdapter(ayahAdapter);



                        // Collapsing the group after a choice returns the dialog to its two
                        // headings.
                        parent.collapseGroup(groupPosition);
                        // Returning true marks the click as handled.
                        return true;

                    }
                });
                // Clearing the transformation method stops any all-caps transform, so the text
                // shows as written.
                okButton.setTransformationMethod(null);
                headerText.setTransformationMethod(null);


                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        translationDialog.dismiss();
                    }
                });
                translationDialog.show();
                translationDialog.getWindow().setAttributes(lp);

            }
        });
        this.ayahTexts = getResources().getStringArray(R.array.ayat_text);
        // 60 means nothing was saved, and it is replaced by 3, the sahihinternational entry in
        // loadTranslationTexts.
        this.firstTranslationIndex = Integer.parseInt(getStringPref("firsttranslation", getApplicationContext()));
        if (this.firstTranslationIndex == 60) {
            this.firstTranslationIndex = 3;
        }
        // The missing-value marker 60 becomes 39, the urdu entry for the second translation.
        this.secondTranslationIndex = Integer.parseInt(getStringPref("secondtranslation", getApplicationContext()));
        if (this.secondTranslationIndex == 60) {
            this.secondTranslationIndex = 39;
        }
        // Group 1 fills firstTranslationTexts and group 0 fills secondTranslationTexts.
        loadTranslationTexts(1, firstTranslationIndex);
        loadTranslationTexts(0, secondTranslationIndex);

        for (int index = 0; index < this.ayahTexts.length; index++) {

            // Items are indexed by ayah, so item i pairs ayah i with both translations at i.
            this.ayahItems.add(new AyahItem(0, 1, this.ayahTexts[index], this.firstTranslationTexts[index], this.secondTranslationTexts[index]));
        }
        this.ayahAdapter = new AyahAdapter(getApplicationContext(), this.ayahItems, this.listTextSize);
        this.ayahListView.setAdapter(this.ayahAdapter);


        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.setDrawerListener(toggle);
        // Sync the toggle indicator with the drawer's current state
        toggle.setPosition(toggle.mDrawerLayout.isDrawerOpen(Gravity.START) ? 1.0f : 0.0f);
        // Sets the drawer arrow and its content description to match whether the drawer is open.
        // It logs a warning once if the navigation icon is not visible.
        if (toggle.mDrawerIndicatorEnabled) {
            DrawerArrowDrawable arrowDrawable = toggle.mSlider;
            boolean selected = toggle.mDrawerLayout.isDrawerOpen(Gravity.START);
            int descriptionRes = selected ? toggle.mCloseDrawerContentDescRes : toggle.mOpenDrawerContentDescRes;
            if (!(toggle.mWarnedForDisplayHomeAsUp || toggle.mActivityImpl.isNavigationVisible())) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                toggle.mWarnedForDisplayHomeAsUp = true;
            }
            toggle.mActivityImpl.setActionBarUpIndicator(arrowDrawable, descriptionRes);
        }

        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Web link to this package's store listing, used as the text of the share intent.
        this.shareUrl = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        PreferenceHelper helper = PreferenceHelper.getInstance(getApplicationContext());
        // Counted once per onCreate. onBackPressed compares this count against 7 and 15 to decide
        // whether to show the rating dialog. The same value is also written under
        // "pref_ad_countdown".
        int appLaunchCount = helper.preferences.getInt("pref_launch_count", 0);
        SharedPreferences.Editor editor = helper.preferences.edit();
        appLaunchCount = appLaunchCount + 1;
        editor.putInt("pref_launch_count", appLaunchCount);
        editor.putInt("pref_ad_countdown", appLaunchCount);
        editor.apply();
        this.bismillahText = (TextView) findViewById(R.id.textbism);
        this.translationText = (TextView) findViewById(R.id.textView);
        // The asset font is used for both the header and the full text view.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "converted.ttf");
        this.bismillahText.setTypeface(myTypeface);
        this.translationText.setTypeface(myTypeface);
        this.bismillahText.setText("\ufdfd");
        String allAyahText = "";
        for (int i = 0; i < this.ayahTexts.length; i++) {
            // Each ayah is followed by its one-based number. Example: two ayahs give "A  (1)  B
            // (2)  ".
            allAyahText = allAyahText + this.ayahTexts[i] + "  (" + (i + 1) + ")  ";
        }
        // Lets the TextView scroll its own content, since it is not inside a scroll container.
        this.translationText.setMovementMethod(new ScrollingMovementMethod());
        this.translationText.setText(allAyahText);
        PreferenceHelper.getInstance(getApplicationContext());
        Context applicationContext = getApplicationContext();
        // The stored size is in pixels because it came from getTextSize. The default is 30 times
        // the display density, for example 60 px at density 2.0.
        this.translationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("textView", String.valueOf(applicationContext.getResources().getDisplayMetrics().density * 30.0f))));
        this.ayahListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hides the floating buttons and the header once the first visible item is past
                // index 3, and shows line1view in their place. Scrolling back to index 3 or less
                // reverses this.
                if (MainActivity.this.ayahListView.getFirstVisiblePosition() > 3) {
                    MainActivity.this.toggleFab.hide();
                    MainActivity.this.translationFab.hide();
                    MainActivity.this.bismillahText.setVisibility(View.GONE);
                    MainActivity.this.findViewById(R.id.line1view).setVisibility(View.VISIBLE);

                    return;
                }
                MainActivity.this.toggleFab.show();
                MainActivity.this.translationFab.show();
                MainActivity.this.bismillahText.setVisibility(View.VISIBLE);
                MainActivity.this.findViewById(R.id.line1view).setVisibility(View.GONE);

            }
        });
        // Applies the saved mode at startup, so the translation button shows only with the list.
        if (this.useListView) {

            this.translationText.setVisibility(View.GONE);
            this.ayahListView.setVisibility(View.VISIBLE);

            translationFab.show();
        } else {

            this.translationText.setVisibility(View.VISIBLE);
            this.ayahListView.setVisibility(View.GONE);

            translationFab.hide();

        }
        this.ayahListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A single tap only selects and saves the ayah. Example: a tap at 0 s arms
                // clickGuard, and a second tap before 2 s plays the tapped ayah. The guard clears
                // only when the timer fires, so further taps inside the window also play.
                currentAyah = position;
                ayahAdapter.selectedPosition = position;
                ayahAdapter.notifyDataSetChanged();

                //save currently play ayat to SharedPereferences
                int ayat = currentAyah;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("previous_played_ayat", ayat);
                editor.apply();
                if (clickGuard) {
                    playAyah(currentAyah);
                } else {
                    clickGuard = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickGuard = false;
                        }
                    }, 2000);
                }

            }
        });

    }

    /**
     * Each known item opens informationContent or ListViewContent with a type extra. Every path
     * closes the drawer and reports the event as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        Intent intent;
        String intentType;
        if (id == R.id.nav_verse) {


            intent = new Intent(getApplicationContext(), informationContent.class);
            intent.putExtra("text_type", "nav_verse");
            startActivity(intent);

        } else if (id == R.id.nav_recitations) {
            intent = new Intent(getApplicationContext(), ListViewContent.class);
            intentType = "recitations";
            intent.putExtra("intent_type", intentType);
            startActivity(intent);

        } else if (id == R.id.nav_translation) {
            intent = new Intent(getApplicationContext(), ListViewContent.class);
            intentType = "translation";
            intent.putExtra("intent_type", intentType);
            startActivity(intent);
        } else if (id == R.id.nav_benefits) {
            intent = new Intent(getApplicationContext(), ListViewContent.class);
            intentType = "benefits";
            intent.putExtra("intent_type", intentType);
            startActivity(intent);
        } else if (id == R.id.nav_ahadith) {
            intent = new Intent(getApplicationContext(), ListViewContent.class);
            intentType = "nav_ahadith";
            intent.putExtra("intent_type", intentType);
            startActivity(intent);
        } else if (id == R.id.nav_tafsir) {
            intent = new Intent(getApplicationContext(), ListViewContent.class);
            intentType = "tafseeribnkathir";
            intent.putExtra("intent_type", intentType);
            startActivity(intent);
        } else if (id == R.id.nav_lectures) {
            intent = new Intent(getApplicationContext(), ListViewContent.class);
            intentType = "lectures";
            intent.putExtra("intent_type", intentType);
            startActivity(intent);
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
            return true;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    /**
     * A back press closes an open drawer first. Otherwise the first press arms exit for 2 s and
     * may show the rating dialog: after more than 7 launches while "pref_app_rate" is true or
     * unset, or after more than 15 once it is false. Example: on the 8th launch with no rating
     * choice made, the dialog appears.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            PlaybackCompletionListener.exitApp();
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            exitPending = true;
            Toast.makeText(this, "Tap again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            boolean enoughTimesHasPassed = PreferenceHelper.getInstance(getApplicationContext()).preferences.getBoolean("pref_app_rate", true);
            int numberOfLaunches = PreferenceHelper.getInstance(getApplicationContext()).preferences.getInt("pref_launch_count", 0);
            getSharedPreferences("apprater", MODE_PRIVATE).edit();
            if (enoughTimesHasPassed && numberOfLaunches > 7) {
                createRateDialog("Rate App", "Please take a moment to rate this app. Thank you for your support.\n").show();
            }
            if (!enoughTimesHasPassed && numberOfLaunches > 15) {
                createRateDialog("Rate App", "Please take a moment to rate this app. Thank you for your support.\n").show();
            }
        }
    }




    /**
     * Re-reads reciter and screen-on settings that may have changed while the activity was
     * stopped, and requests a fresh interstitial.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        applyUserPreferences();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All teardown is in one try block, so an exception in one step skips the steps after it.
        try {

            unregisterReceiver(this.headsetReceiver);
            unregisterReceiver(this.downloadCompleteReceiver);

            if (this.mediaPlayer != null) {
                // Stops only a playing player, then resets and releases it.
                if (this.mediaPlayer.isPlaying()) this.mediaPlayer.stop();
                this.playbackPosition = 0;
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
            }
            if (this.preparingDialog != null) {
                this.preparingDialog.dismiss();
            }
            if (this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // Only one permission is requested, so the first result decides. An empty result
            // leaves the flag unchanged.
            this.permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (this.permissionGranted && this.playWhenPermitted) {
                playAyah(this.currentAyah);
            }
        }
    }


    /**
     * Replaces both font items with image buttons. A long press sets the held flag and starts
     * FontChangeRepeater. Releasing clears the flag and applies one more step, so a short tap
     * changes the size once. The touch listeners return false so long-press detection still sees
     * the events.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem itemFontDecrease = menu.findItem(R.id.main_dec_font_size);
        MenuItem itemFontIncrease = menu.findItem(R.id.main_inc_font_size);

        itemFontIncrease.setActionView(new ImageButton(MainActivity.this));
        itemFontDecrease.setActionView(new ImageButton(MainActivity.this));


        itemFontIncrease.getActionView().setBackgroundResource(R.drawable.ic_font_increase);
        itemFontDecrease.getActionView().setBackgroundResource(R.drawable.ic_font_decrease);

        itemFontIncrease.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fontIncreaseHeld = true;
                handler.post(new FontChangeRepeater());
                return false;
            }
        });

        itemFontIncrease.getActionView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    fontIncreaseHeld = false;
                    increaseTextSize();

                }
                return false;
            }
        });

        itemFontDecrease.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fontDecreaseHeld = true;
                handler.post(new FontChangeRepeater());
                return false;
            }
        });

        itemFontDecrease.getActionView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL)) {

                    fontDecreaseHeld = false;
                    decreaseTextSize();


                }
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.about_us_id: {
                Intent intent1 = new Intent(getApplicationContext(), informationContent.class);
                intent1.putExtra("text_type", "about_us");
                startActivity(intent1);
                return true;
            }
            case R.id.ayatul_kursi_id:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.apps.ayatulkursi"));
                break;
            case R.id.bayanul_quran_id:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.apps.bayanulquran"));
                break;
            case R.id.contact_us_id: {
                String[] TO = new String[]{"support@apps.example"};
                String subject = "Support Central - " + getAppLabel(getApplicationContext());
                Intent intent1 = new Intent("android.intent.action.SENDTO");
                intent1.setData(Uri.parse("mailto:"));
                intent1.putExtra("android.intent.extra.EMAIL", TO);
                intent1.putExtra("android.intent.extra.SUBJECT", subject);
                intent1.putExtra("android.intent.extra.TEXT", "Please send us your feedback/suggestions here..");
                // Starts the email intent only if an installed app can handle it. Otherwise the
                // tap does nothing.
                if (intent1.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent1);
                }
                return true;
            }
            case R.id.darse_equran_id:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.apps.dars_e_quran"));
                break;
            case R.id.dua_e_qunoot_id:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.apps.duaequnoot"));
                break;
            case R.id.live_makkah_madina:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.apps.livemakkahmadina"));
                break;
            case R.id.main_dec_font_size:
                decreaseTextSize();
                return true;
            case R.id.main_inc_font_size:
                increaseTextSize();
                return true;
            case R.id.muntakhab_nisab_id:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.apps.muntakhabnisab"));
                break;
            case R.id.other_apps_id:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
                return true;
            case R.id.play_last_dars:

                // The listener is set before show, so MusicPlayer opens after the ad closes. If no
                // ad has loaded, MusicPlayer opens at once with the same extra.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent3 = new Intent(MainActivity.this.getApplicationContext(), MusicPlayer.class);
                        intent3.putExtra("zenvodex.androidapp.com.surahyaseen.message_key_fab", 1);
                        MainActivity.this.startActivity(intent3);
                    }
                });
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                } else {
                    Intent intent4 = new Intent(getApplicationContext(), MusicPlayer.class);
                    intent4.putExtra("zenvodex.androidapp.com.surahyaseen.message_key_fab", 1);
                    startActivity(intent4);
                }

                return true;
            case R.id.quran_kareem_id:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.apps.qurankareem"));
                break;
            case R.id.rate_us_id:
                openPlayStoreListing();
                return true;
            case R.id.share_app_id: {
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", this.shareUrl + "\nShared via " + getAppLabel(getApplicationContext()) + " App.");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        this.lastIntent = intent;
        startActivity(intent);
        return true;
    }

    /**
     * The market scheme opens the store app. If no app handles it, the ActivityNotFoundException
     * is caught and the web listing is opened instead. The flags keep the store page out of
     * history and open it as a separate document task.
     */
    public void openPlayStoreListing() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * Called before each download decision. A missing connectivity service or no active network
     * counts as offline.
     */
    public final void updateNetworkState() {
        NetworkInfo info = null;
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        this.networkAvailable = info != null && info.isConnected() && info.isAvailable();
    }

}
