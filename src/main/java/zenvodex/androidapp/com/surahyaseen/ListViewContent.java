/*
 * Shows one list screen chosen by the intent_type extra: a flat list for translations, lectures,
 * hadith, tafseer and benefits, or a two-group expandable list for recitations. Each case fills
 * contentItems (or groupTitles and childItems) from a string array or a fixed count, installs an
 * adapter and sets a click handler. Every tap goes through the one interstitialAd shared by all
 * cases: the handler installs an AdListener whose onAdClosed opens the next screen, then shows the
 * ad if it is loaded, or else opens that screen at once. Taps open informationContent with a text
 * key, or MusicPlayer with an index and an array type.
 */
package zenvodex.androidapp.com.surahyaseen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import content.list.ui.adapter.ContentItem;
import content.list.ui.adapter.ContentListAdapter;

import quran.app.ui.common.TranslationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewContent extends AppCompatActivity {

    public ListView productListView;
    public ContentListAdapter contentAdapter;
    /**
     * Rows of whichever flat list is shown. Click handlers read titles and indexes from it by the
     * tapped position, so it must keep the order that was given to the adapter.
     */
    public List<ContentItem> contentItems;
    /**
     * The one ad instance used by every case. loadAd is called only in onCreate and onRestart, so
     * an ad shown on one tap is not requested again until the activity restarts.
     */
    public InterstitialAd interstitialAd;
    public String adUnitId;

    //expandable listview content
    public TranslationAdapter expandableAdapter;
    public ExpandableListView expandableListView;
    /**
     * Each group title is also the key of its children in childItems. A child lookup at click time
     * goes from group position to title to child list, so a title and its key must match exactly.
     */
    public List<String> groupTitles;
    public HashMap<String,List<String> > childItems;

    /**
     * Set from the intent extra. In the recitations case each child tap overwrites it with the
     * array type sent to MusicPlayer, and onResume tests it.
     */
    public String intentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_of_contents);

        // The ad request is made before any list is built. Until the ad loads, taps navigate
        // directly through the else branches below.
        adUnitId = getResources().getString(R.string.interstitial_ad_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        productListView = (ListView)findViewById(R.id.listview_product);
        contentItems = new ArrayList<>();
        intentType = "";
        Intent intent = getIntent();
        // A switch on a String calls hashCode on it, so a missing intent_type extra (null) throws
        // NullPointerException here. An unknown value falls to default and leaves the list without
        // an adapter.
        intentType = intent.getStringExtra("intent_type");
        switch (intentType) {
            case "translation":{
                getSupportActionBar().setTitle("Translations");
                getSupportActionBar().setTitle("Translations");
                String[] translationLangs = getResources().getStringArray(R.array.translation_languages);
                contentItems.clear();
                // Each ContentItem index equals its array index, so item i carries
                // translationLangs[i].
                for (int i = 0; i < translationLangs.length; i++) {
                    contentItems.add(new ContentItem(i,translationLangs[i]) );
                }

                contentAdapter = new ContentListAdapter(getApplicationContext(), contentItems);
                productListView.setAdapter(contentAdapter);
                productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // The AdListener is registered again on every tap. Its navigation
                        // therefore uses the position just tapped, not that of an earlier tap.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                                // The row title itself is the text_type key sent to
                                // informationContent.
                                myIntent.putExtra("text_type", contentItems.get(position).title);
                                ListViewContent.this.startActivity(myIntent);
                            }
                        });
                        // When isLoaded() is true, navigation is left to the AdListener above. The else
                        // branch repeats the same navigation, so both paths must be changed
                        // together.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                            myIntent.putExtra("text_type", contentItems.get(position).title);
                            ListViewContent.this.startActivity(myIntent);
                        }
                    }
                });
                break;
            }
            case "lectures":{
                getSupportActionBar().setTitle("Audio Lectures");
                String[] audioLectures = getResources().getStringArray(R.array.audio_lecture_names);
                contentItems.clear();
                // Items are numbered the same way as in the translation case, from the
                // audio_lecture_names array.
                for (int i = 0; i < audioLectures.length; i++) {
                    contentItems.add(new ContentItem(i, audioLectures[i]));
                }
                contentAdapter = new ContentListAdapter(getApplicationContext(), contentItems);
                productListView.setAdapter(contentAdapter);
                productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // The index to play is read from the tapped row view's tag rather
                                // than from position. The cast works only if that tag is an
                                // Integer, and the same index is used to look up the title for the
                                // toast.
                                Integer index_to_play = (Integer) view.getTag();
                                Intent myIntent = new Intent(getApplicationContext(), MusicPlayer.class);
                                Toast.makeText(getApplicationContext(), "Playing " + contentItems.get(index_to_play).title, Toast.LENGTH_SHORT).show();
                                myIntent.putExtra("zenvodex.androidapp.com.surahyaseen.message_key", index_to_play);
                                // array_type carries the intent type, here lectures, so
                                // MusicPlayer can tell which list the index refers to.
                                myIntent.putExtra("array_type", intentType);
                                ListViewContent.this.startActivity(myIntent);
                            }
                        });

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Integer index_to_play = (Integer) view.getTag();
                            Intent myIntent = new Intent(getApplicationContext(), MusicPlayer.class);
                            Toast.makeText(getApplicationContext(), "Playing " + contentItems.get(index_to_play).title, Toast.LENGTH_SHORT).show();
                            myIntent.putExtra("zenvodex.androidapp.com.surahyaseen.message_key", index_to_play);
                            myIntent.putExtra("array_type", intentType);
                            ListViewContent.this.startActivity(myIntent);
                        }
                    }
                });
                break;
            }
            case "recitations":{

                getSupportActionBar().setTitle("Recitations");

                // The layout is replaced here, so productListView, found in the earlier layout, is
                // not used in this case.
                setContentView(R.layout.expandable_layout);
                expandableListView = (ExpandableListView)findViewById(R.id.lvExp);
                groupTitles = new ArrayList<>();
                childItems = new HashMap<>();

                groupTitles.add("Recitations");
                groupTitles.add("Recitations With Translations");
                String[] reciterNames = getResources().getStringArray(R.array.ayatul_kursi_reciters);
                // i is the counter for both numbering loops and is reset to 0 before the second
                // one.
                int i = 0;
                ArrayList<String> reciterList = new ArrayList<>();

                while(i < reciterNames.length){
                    // The pre-increment numbers entries from 1 while indexing from 0. The first
                    // pass adds "1. " + reciterNames[0] and leaves i at 1.
                    reciterList.add((++i)  + ". " + reciterNames[i-1]);
                }

                String[] withTranslationNames = getResources().getStringArray(R.array.with_translation_names);
                i = 0;
                ArrayList<String> withTranslationList = new ArrayList<>();

                while(i < withTranslationNames.length){
                    withTranslationList.add((++i)  + ". " + withTranslationNames[i-1]);
                }

                // The keys are the two titles just added, so group 0 maps to the reciters and
                // group 1 to the recitations with translations.
                childItems.put(groupTitles.get(0),reciterList);
                childItems.put(groupTitles.get(1),withTranslationList);

                expandableAdapter = new TranslationAdapter(ListViewContent.this, groupTitles, childItems);
                expandableListView.setAdapter(expandableAdapter);
                expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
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
                    public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                        // the second group holds the recitations with translations
                        if(groupPosition != 0){
                            // Any group other than 0 counts as translated. With two groups, that
                            // is group 1.
                            intentType = "withtranslations";
                        } else {
                            intentType = "recitations";
                        }
                        // The child position is passed unchanged and counts from 0, while the
                        // visible label counts from 1. For example, the row "3. name" sends index
                        // 2, and array_type tells MusicPlayer which group it came from.
                        final Integer index_to_play = childPosition;
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent myIntent = new Intent(getApplicationContext(), MusicPlayer.class);
                                // The toast repeats the numbered label, found by group title and
                                // then by child position.
                                Toast.makeText(getApplicationContext(), "Playing " + childItems.get(groupTitles.get(groupPosition)).get(childPosition), Toast.LENGTH_SHORT).show();
                                myIntent.putExtra("zenvodex.androidapp.com.surahyaseen.message_key", index_to_play);
                                myIntent.putExtra("array_type", intentType);
                                ListViewContent.this.startActivity(myIntent);
                            }
                        });

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent myIntent = new Intent(getApplicationContext(), MusicPlayer.class);
                            Toast.makeText(getApplicationContext(), "Playing " + childItems.get(groupTitles.get(groupPosition)).get(childPosition), Toast.LENGTH_SHORT).show();
                            myIntent.putExtra("zenvodex.androidapp.com.surahyaseen.message_key", index_to_play);
                            myIntent.putExtra("array_type", intentType);
                            ListViewContent.this.startActivity(myIntent);
                        }
                        // Returning false leaves the child click unconsumed.
                        return false;
                    }
                });

                break;
            }
            case "nav_ahadith":{
                getSupportActionBar().setTitle("Aha'deeth");
                contentItems.clear();
                // A fixed count of nine rows, labelled Hadith 1 to Hadith 9. No resource array is
                // read.
                for (int i = 0; i < 9; i++) {
                    contentItems.add(new ContentItem(i,"Hadith " + (i+1)));
                }

                contentAdapter = new ContentListAdapter(getApplicationContext(), contentItems);
                productListView.setAdapter(contentAdapter);
                productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                                myIntent.putExtra("text_type","nav_ahadith");
                                // list_number counts from 1, so the row at position 0 sends 1 and
                                // the last row sends 9.
                                myIntent.putExtra("list_number",contentItems.get(position).index + 1);
                                ListViewContent.this.startActivity(myIntent);
                            }
                        });

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                            myIntent.putExtra("text_type","nav_ahadith");
                            myIntent.putExtra("list_number",contentItems.get(position).index + 1);
                            ListViewContent.this.startActivity(myIntent);
                        }
                    }
                });
                break;
            }
            case "tafseeribnkathir":{
                getSupportActionBar().setTitle("Tafseer Ibn Kathir");
                String[] tafseerPoints = getResources().getStringArray(R.array.tafseer_headers);
                contentItems.clear();
                for (int i = 0; i < tafseerPoints.length; i++) {
                    contentItems.add(new ContentItem(i,tafseerPoints[i]));
                }

                contentAdapter = new ContentListAdapter(getApplicationContext(), contentItems);
                productListView.setAdapter(contentAdapter);
                productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                                // text_type is HEADER followed by the 0-based index. For example,
                                // the third row sends HEADER2.
                                myIntent.putExtra("text_type","HEADER" + contentItems.get(position).index);
                                ListViewContent.this.startActivity(myIntent);
                            }
                        });

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                            myIntent.putExtra("text_type","HEADER" + contentItems.get(position).index);
                            ListViewContent.this.startActivity(myIntent);
                        }
                    }
                });

                break;
            }
            case "benefits":{

                getSupportActionBar().setTitle("Benefits & Virtues");
                // The rows come from benefits_headers, even though the local variable is named
                // tafseerPoints.
                String[] tafseerPoints = getResources().getStringArray(R.array.benefits_headers);
                contentItems.clear();
                for (int i = 0; i < tafseerPoints.length; i++) {
                    contentItems.add(new ContentItem(i,tafseerPoints[i]));
                }

                contentAdapter = new ContentListAdapter(getApplicationContext(), contentItems);
                productListView.setAdapter(contentAdapter);
                productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                                myIntent.putExtra("text_type","benefits");
                                // This case uses the same 1-based list_number as the hadith case,
                                // with text_type set to benefits.
                                myIntent.putExtra("list_number",contentItems.get(position).index + 1);
                                ListViewContent.this.startActivity(myIntent);
                            }
                        });

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent myIntent = new Intent(getApplicationContext(), informationContent.class);
                            myIntent.putExtra("text_type","benefits");
                            myIntent.putExtra("list_number",contentItems.get(position).index + 1);
                            ListViewContent.this.startActivity(myIntent);
                        }
                    }
                });
                break;
            }
            // Any other intent_type leaves the screen with the list layout and no adapter or click
            // handler.
            default: break;

        }


    }
    /**
     * Builds a new AdRequest and passes it to interstitialAd each time the activity restarts, as
     * onCreate does on first start.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
        // expandableAdapter is created only in the recitations case. intentType is rewritten by
        // child taps, so after a tap in the second group it reads withtranslations and this
        // refresh is skipped.
        if(intentType.equals("recitations")){
            expandableAdapter.notifyDataSetChanged();
        }
    }
}
