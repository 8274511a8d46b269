/*
 * Plays one entry from one of three audio lists (lectures, recitations, or entries with
 * translations), either from a local mp3 in the app's files directory or by streaming its URL
 * through myPlayService. When there is no local copy, it offers to stream or download the entry.
 * initPlayer chooses the list from the launch extras or saved preferences and wires up the
 * controls. playSura binds and starts the service with the link, the index and the list type as
 * extras. The service reports position, duration, end and buffering state through two broadcasts,
 * and user seeks travel back through seekIntent. onCreate must set dataPath and preferenceHelper
 * before initPlayer, and initPlayer must create serviceIntent before playSura runs.
 */
package zenvodex.androidapp.com.surahyaseen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import content.list.ui.adapter.ContentItem;
import content.list.ui.adapter.ContentListAdapter;

import quran.app.ui.common.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicPlayer extends AppCompatActivity {
    /**
     * Total length in milliseconds, taken from the "mediamax" extra of the progress broadcast. It
     * is the maximum of progressBar, feeds the total-time text, and is compared with a user seek
     * to detect a jump to the end.
     */
    public int  duration;
    public Integer lastPlayedSura;
    /**
     * Assigned only in onServiceConnected and cleared on unbind or disconnect, so it is null
     * between bindService and the connection callback.
     */
    public myPlayService playService;
    /**
     * Set to true as soon as bindService is called, not when the connection arrives, so it can be
     * true while playService is still null.
     */
    public boolean serviceBound;
    /**
     * One index selects from the three parallel arrays suraName, streams and size, so all three
     * must have the same length and order.
     */
    public int currentIndex;
    public boolean playing;
    /**
     * True from onPreExecute until onPostExecute or the cancel button; onPause uses it to warn
     * that a download is still running.
     */
    public boolean downloading;//field declaration
    public ImageButton pauseButton, prevButton, nextButton, stopButton, volumeButton;
    public SeekBar progressBar;
    public SeekBar positionSeekBar;
    public File audioFile;
    public File mediaStorage;
    /**
     * Static, so it is shared by every instance. The progress broadcast sets it to 1 when the
     * track has finished, and each new start in playSura resets it to 0.
     */
    public static int songEnded;
    public ProgressDialog dialog = null;
    public boolean buffering;
    public boolean bufferReceiverRegistered;
    public boolean progressReceiverRegistered;
    public boolean playlistVisible = false;
    public PreferenceHelper preferenceHelper;

    public ProgressDialog progressDialog;
    public Integer suraIndex = 0;

    public ListView playlist;
    public ContentListAdapter adapter;
    public List<ContentItem> items;
    /**
     * Each extra is a decimal string, and a missing or non-numeric value makes Integer.parseInt
     * throw inside onReceive. For example, counter "65000" and mediamax "180000" give the bar a
     * max of 180000 and a progress of 65000, which triggers progressBar's listener to show
     * 00:01:05 of 00:03:00.
     */
    public BroadcastReceiver progressReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String counter = intent.getStringExtra("counter");
            String mediamax = intent.getStringExtra("mediamax");
            String strSongEnded = intent.getStringExtra("song_ended");

            int seekProgress = Integer.parseInt(counter);
            duration = Integer.parseInt(mediamax);
            songEnded = Integer.parseInt(strSongEnded);

            progressBar.setMax(duration);
            progressBar.setProgress(seekProgress);

            // A finished track is handled like pressing stop: the service is unbound and stopped,
            // the index is saved, and the bar returns to zero.
            if (songEnded == 1) {
                stopPlaying();
            }


        }};

    public BroadcastReceiver bufferReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int bufferValue;
            // A missing extra defaults to 3, which the switch treats as "not playing".
            bufferValue = intent.getIntExtra("vbuffering", 3);

            // The meaning of each state comes from what its branch does: 0 ends buffering, 4 shows
            // playback as running, 3 shows it as stopped or paused, and 1 starts buffering.
            switch (bufferValue) {
                case 0:
                    // dialog is null until a buffering dialog has been shown once, so a 0 that
                    // arrives before any 1 changes nothing.
                    if (dialog != null) {
                        dialog.dismiss();
                        buffering = false;
                    }
                    break;
                case 4:
                    pauseButton.setImageResource(R.drawable.pause);
                    playing = true;
                    break;
                case 3:
                    pauseButton.setImageResource(R.drawable.play);
                    playing = false;
                    break;
                case 1:
                    // Only show the buffering dialog when streaming, not for a local file
                    audioFile = new File(dataPath + "/" + suraName[currentIndex] + ".mp3");
                    if (!audioFile.exists()) {
                        buffering = true;
                        dialog = ProgressDialog.show(new ContextThemeWrapper(MusicPlayer.this,
                                        R.style.Theme_AppCompat_DayNight_DarkActionBar),
                                "Buffering Dars", "Please Wait..", true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public String dataPath;
    public String appId;

    @Override
    public void onPause() {
        //Saving last volume
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume is saved on leaving so the mute button can restore it later. A muted stream
        // keeps the volume saved before muting.
        if (currentVolume != 0) {
            // Stored through PreferenceHelper's preferences, which the mute button and initPlayer
            // read back under the same key.
            SharedPreferences.Editor editor = preferenceHelper.preferences.edit();
            editor.putInt("last_volume", currentVolume);
            editor.apply();
        }

        // Only a dialog still showing for buffering is closed; a dismissed one is left alone.
        if (dialog != null && buffering) {
            dialog.dismiss();
        }
        try {
            if (downloading) {
                Toast.makeText(contextWrapper, "Download in progress..", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Unregistering a receiver that is not registered throws, so each unregister is
            // guarded by its flag and wrapped in a try.
            if (bufferReceiverRegistered) {
                unregisterReceiver(bufferReceiver);
                bufferReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (progressReceiverRegistered) {
            try {
                unregisterReceiver(progressReceiver);
                progressReceiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // The buffer receiver is only registered when its flag is false. The progress receiver is
        // registered on every resume and its flag is set to match.
        if (bufferReceiverRegistered == false) {
            registerReceiver(bufferReceiver, new IntentFilter(BROADCAST_BUFFER));
            bufferReceiverRegistered = true;
        }
        registerReceiver(progressReceiver, new IntentFilter("exercise.com.servieplayermusic.seekprogress"));
        progressReceiverRegistered = true;
        super.onResume();
    }

    /**
     * Reads the launch extras, loads the selected list and sets up all views and listeners.
     */
    public void initPlayer() {
        Intent intent = getIntent();
        // volumeBar is looked up before anything else, because both the volume listener and the
        // saved-volume restore further down depend on it.
        volumeBar = (SeekBar)findViewById(R.id.mseekbar);
        // Without the "message_key" extra, suraIndex keeps its current value (0 on first launch).
        // The fab extra defaults to 0. suraType must be non-null by the time of the switch below,
        // since switching on a null String throws.
        if (getIntent().getExtras() != null) {
            //Take message key
            suraIndex = intent.getIntExtra("zenvodex.androidapp.com.surahyaseen.message_key", suraIndex);
            fabMode = intent.getIntExtra("zenvodex.androidapp.com.surahyaseen.message_key_fab", 0);
            suraType = intent.getStringExtra("array_type");

        }
        //Load last played dars
        if (fabMode == 1) {
            // When nothing has been saved yet, the default index 16 is used.
            lastPlayedSura = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(
                "last_played_dars", 16);
            String arrayNameForFAB = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("last_array_type", "16");
            if (arrayNameForFAB == "16") {
                suraType = "recitations";
            } else {
                suraType = arrayNameForFAB;
            }
            currentIndex = lastPlayedSura;
        } else {
            // The list type is saved on every normal launch, so a later launch in fab mode reopens
            // the same list that "last_played_dars" indexes into.
            currentIndex = suraIndex;
            String arrayTypeValue = suraType;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putString("last_array_type", arrayTypeValue);
            editor.commit();
        }

        Resources res = getResources();
        // Each list type loads its names, URLs and download sizes. Any other value leaves the
        // three arrays as they were.
        switch (suraType) {
            case "lectures":
                suraName = res.getStringArray(R.array.audio_lecture_names);
                streams = res.getStringArray(R.array.lectures_urls);
                size = res.getStringArray(R.array.lectures_urls_size);
                break;
            case "recitations":
                suraName = res.getStringArray(R.array.ayatul_kursi_reciters);
                streams = res.getStringArray(R.array.recitations_urls);
                size = res.getStringArray(R.array.recitations_urls_size);
                break;
            case "withtranslations":
                suraName = res.getStringArray(R.array.with_translation_names);
                streams = res.getStringArray(R.array.with_translation_urls);
                size = res.getStringArray(R.array.with_translation_urls_size);
                break;
        }
        // Starts the Mobile Ads SDK with the application id read in onCreate, then loads the
        // banner into the layout's ad view.
        MobileAds.initialize(getApplicationContext(), appId);
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
        pauseButton = (ImageButton)findViewById(R.id.mpause);
        prevButton = (ImageButton)findViewById(R.id.mprevious);
        nextButton = (ImageButton)findViewById(R.id.mnext);
        stopButton = (ImageButton)findViewById(R.id.mstop);
        volumeButton = (ImageButton)findViewById(R.id.musicicon);
        TextView titleText = findViewById(R.id.mmusictext);
        // The pause icon is set here unconditionally, so callers that know the real state
        // (onConfigurationChanged) must correct it afterwards.
        pauseButton.setImageResource(R.drawable.pause);
        prevButton.setImageResource(R.drawable.previous);
        nextButton.setImageResource(R.drawable.next);
        stopButton.setImageResource(R.drawable.stop);
        volumeButton.setImageResource(R.drawable.ic_action_volume);
        titleText.setText(suraName[currentIndex]);
        progressBar = (SeekBar)findViewById(R.id.musicseekbar);

        /*Initialization of volume seekbar.*/
        audioManager = (AudioManager)this.
            getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager
            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int currenttVolume = audioManager
            .getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);
        volumeBar.setProgress(currenttVolume);

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // Flag 0 applies the level without showing the system volume UI. Every bar change,
                // including setProgress calls from code, is written to the music stream.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    progress, 0);
                if (progress == 0) {
                    volumeButton.setImageResource(R.drawable.ic_action_mute);
                } else {
                    volumeButton.setImageResource(R.drawable.ic_action_volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //Mute audio, or restore the saved volume when muted
        volumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int volume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
                // The volume is read once, so the two conditions below are exclusive and exactly
                // one runs per click: unmute to the saved level, or save and mute.
                if (volume == 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        preferenceHelper.preferences.getInt("last_volume", -1), 0);
                    volumeButton.setImageResource(R.drawable.ic_action_volume);
                    volumeBar.setProgress(preferenceHelper.preferences.getInt("last_volume", -1));
                }
                if (volume != 0) {
                    //Saving last volume
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    SharedPreferences.Editor editor = preferenceHelper.preferences.edit();
                    editor.putInt("last_volume", currentVolume);
                    editor.apply();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    volumeButton.setImageResource(R.drawable.ic_action_mute);
                    volumeBar.setProgress(0);
                }
            }
        });
        volumeButton.setImageResource(R.drawable.ic_action_volume);
        // If no level was ever saved, half the maximum is used; for example, a maximum of 15 gives
        // 7 through integer division. The listener is already attached, so a changed bar value
        // also sets the stream volume.
        int preferenceVolume = preferenceHelper.preferences.getInt("last_volume", -1);
        if (preferenceVolume == -1) {
            preferenceVolume = maxVolume / 2;
        }
        volumeBar.setProgress(preferenceVolume);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            /* Handle clicks for pause/resume button. */
            @Override
            public void onClick(View v) {
                // Pausing goes through playService, which is only set once the service connection
                // reports connected. Until then a tap does nothing.
                if (serviceBound && playService == null) return;
                if (playing) {
                    //Pausing if we're playing.
                    playService.pausePlayback();
                    pauseButton.setImageResource(R.drawable.play);
                    playing = false;
                } else {
                    //Resuming if we're not.
                    if (serviceBound) {
                        playService.resumePlayback();
                        pauseButton.setImageResource(R.drawable.pause);
                        playing = true;
                    } else {
                        /* Not bound to the service yet, so start playing from scratch. */
                        playSura(currentIndex);
                    }
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopPlaying();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            /* Moves to the next entry, unless the current one is the last. */
            @Override
            public void onClick(View v) {
                // With 10 names the valid indices are 0 to 9, so at index 9 the button only shows
                // the "Last Dars" toast.
                if (currentIndex < (suraName.length - 1)) {
                    currentIndex = currentIndex + 1;
                    // Stopping first unbinds the service and stops the old track, so playSura
                    // begins the new entry with no bound service.
                    stopPlaying();
                    playSura(currentIndex);
                } else {
                    Toast.makeText(MusicPlayer.this, "Last Dars", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            /* Moves to the previous entry, unless the current one is the first. */
            @Override
            public void onClick(View v) {
                if (currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                    stopPlaying();
                    playSura(currentIndex);
                } else {
                    Toast.makeText(MusicPlayer.this, "First Dars", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

                // Worked example: 3725000 ms gives 1 hour, 62 minus 60 = 2 minutes, and 3725 minus
                // 3720 = 5 seconds, shown as "01:02:05". The same arithmetic formats the current
                // position below.
                Integer durationI = duration;
                TextView textDuration = (TextView)findViewById(R.id.totalD);
                textDuration.setText(String.format(
                    "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(durationI),
                    TimeUnit.MILLISECONDS.toMinutes(durationI)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(durationI)),
                    TimeUnit.MILLISECONDS.toSeconds(durationI)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(durationI))));

                Integer progressI = progress;
                TextView tv = (TextView)findViewById(R.id.currD);
                tv.setText(String.format(
                    "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(progressI),
                    TimeUnit.MILLISECONDS.toMinutes(progressI)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(progressI)),
                    TimeUnit.MILLISECONDS.toSeconds(progressI)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(progressI)))); //Update

                // Only a user drag sends the position to the service on BROADCAST_SEEKBAR. Changes
                // from progressReceiver arrive with fromUser false, so they are not echoed back as
                // seeks.
                if (fromUser) {

                    int seekPos = seekBar.getProgress();

                    seekIntent.putExtra("seekpos", seekPos);
                    sendBroadcast(seekIntent);
                    // Dragging exactly to the end is treated as finishing the track.
                    if (seekPos == duration)
                        stopPlaying();
                }
            }
        });
        playlist = (ListView)findViewById(R.id.playlist);
        // A new list and adapter are built on every call, including after rotation. Each item
        // holds its position and its name from suraName.
        items = new ArrayList<ContentItem>();
        adapter = new ContentListAdapter(getApplicationContext(), items);
        playlist.setAdapter(adapter);

        items.clear();
        for (int i = 0; i < suraName.length; i++) {
            items.add(new ContentItem(i, suraName[i]));
        }
        playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
                // Unlike next and previous, stopPlaying is not called here; in the local-file
                // path, playSura stops the previous service itself through releasePlayer.
                currentIndex = idx;
                playSura(idx);
                // selectedPosition tells the adapter which row to highlight as the current entry.
                adapter.selectedPosition = currentIndex;
                adapter.notifyDataSetChanged();
            }
        });
        adapter.selectedPosition = currentIndex;
        adapter.notifyDataSetChanged();
        // The list starts hidden on every call, and the playlist menu item toggles it.
        playlist.setVisibility(View.GONE);
        playlistVisible = false;
        try {
            // serviceIntent is created last, but before any playSura call, because playSura adds
            // its extras to this field and starts the service with it.
            serviceIntent = new Intent(this, myPlayService.class);
            seekIntent = new Intent(BROADCAST_SEEKBAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open playlist. Otherwise it asks for confirmation if something is
        // playing or paused but bound, and saves and leaves directly when nothing is bound.
        if (playlistVisible) {
            playlist.setVisibility(View.GONE);
            playlistVisible = false;
        } else {
            if (playing) {
                AlertDialog.Builder mediaDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar));
                mediaDialogBuilder.setTitle("Dars in Progress..").
                    setMessage("Are you sure to end current Dars?\n\nPress Home button to continue listening.").
                    setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopPlaying();
                            finish();
                        }
                    }).setNegativeButton("No", null);
                mediaDialogBuilder.create().show();
            } else if (!playing && serviceBound) {
                AlertDialog.Builder mediaDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_DarkActionBar));
                mediaDialogBuilder.setTitle("Dars is Paused !").setMessage("Are you sure to end current Dars?\n\nPress Home button if resuming in a while.").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopPlaying();
                        finish();
                    }
                }).setNegativeButton("No", null);
                mediaDialogBuilder.create().show();
            } else if (!playing && !serviceBound) {
                //Save playing dars in preferences
                savePreference("last_played_dars", currentIndex, getApplicationContext());
                finish();
            }
        }
    }
    /*Save playing dars in preferences.*/
    public static void savePreference(String key, int value, Context context) {
        // commit writes synchronously, so the index is stored before the caller goes on, for
        // example before finish.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  defaultSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void stopPlaying() {

            // Unbinding comes first and also clears playService, so pause and repeat stop reaching
            // the old instance.
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
                playService = null;
            }
            if (playing) {
                //Save playing dars in preferences
                savePreference("last_played_dars", currentIndex, getApplicationContext());
            } else {
                //Save playing dars in preferences
                savePreference("last_played_dars", currentIndex, getApplicationContext());
                // When paused at position zero, the method returns after saving, leaving the
                // service, the progress receiver and the icons untouched.
                if (progressBar.getProgress() == 0) {
                    savePreference("last_played_dars", currentIndex, getApplicationContext());
                    return;
                }
            }
        releasePlayer();
        playing = false;
        pauseButton.setImageResource(R.drawable.play);
        progressBar.setProgress(0);

    }

    /**
     * Detaches from progress updates and stops the started service, but does not unbind. A service
     * still bound with BIND_AUTO_CREATE stays alive until it is unbound.
     */
    public final void releasePlayer() {
        if (progressReceiverRegistered) {
            try {
                unregisterReceiver(progressReceiver);
                progressReceiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            stopService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        playing = false;
        pauseButton.setImageResource(R.drawable.play);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // initPlayer reads its entry from the intent, so the intent now names the current one.
        setIntent(new Intent().putExtra("zenvodex.androidapp.com.surahyaseen.message_key", currentIndex).putExtra("array_type", suraType));
        // The matching layout is inflated, then initPlayer rebuilds every view reference and
        // listener against the new views. The pause icon is then set from the actual playing
        // state, because initPlayer always shows pause.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.music_player_land);
            initPlayer();
            if (playing) {
                pauseButton.setImageResource(R.drawable.pause);
            } else {
                pauseButton.setImageResource(R.drawable.play);
            }
        } else {
            setContentView(R.layout.music_player);
            initPlayer();
            if (playing) {
                pauseButton.setImageResource(R.drawable.pause);
            } else {
                pauseButton.setImageResource(R.drawable.play);
            }
        }
    }

    /**
     * The title is read from currentIndex and the file from index. Each caller either passes
     * currentIndex or assigns it just before, so both point to the same entry.
     */
    public final void playSura(Integer index) {
        // This copy is captured by the stream and download listeners created below.
        Integer audioIndex = index;
        TextView headerText = (TextView)findViewById(R.id.mmusictext);
        headerText.setText(suraName[currentIndex]);
        // The local-file check uses the same path that DownloadTask writes to: the files
        // directory, then the entry's name, then ".mp3".
        audioFile = new File(dataPath + "/" + suraName[index] + ".mp3");
        if (audioFile.exists()) {
            //If local file
            if (!serviceBound) {
                Intent serviceIntent = new Intent(MusicPlayer.this, myPlayService.class);
                bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                // The flag is set right away; playService is assigned later by onServiceConnected.
                serviceBound = true;
            }
            String audioFileLink = dataPath + "/" + suraName[index] + ".mp3";
            //Save playing dars in preferences
            savePreference("last_played_dars", currentIndex, getApplicationContext());
            // Releasing first stops the previous track and unregisters progressReceiver, so the
            // registration below does not register it twice.
            releasePlayer();
            // The service receives the file path or URL, the entry's index and the list type as
            // extras on the start intent.
            serviceIntent.putExtra("sentAudioLink", audioFileLink);
            serviceIntent.putExtra("sentAudioNum", currentIndex);
            serviceIntent.putExtra("sentAudioArray", suraType);
            try {
                startService(serviceIntent);
                playing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            registerReceiver(progressReceiver, new IntentFilter("exercise.com.servieplayermusic.seekprogress"));
            progressReceiverRegistered = true;
            pauseButton.setImageResource(R.drawable.pause);
            // Clears any end flag left by the previous entry.
            songEnded = 0;
        } else {
            //No local copy: offer streaming or downloading when a network is available
            ConnectivityManager cm = (ConnectivityManager)MusicPlayer.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and the null check
            // treats that case as offline.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
            hasInternet = isConnected;
            if (hasInternet) {
                final Dialog dialog = new Dialog(new ContextThemeWrapper(MusicPlayer.this, R.style.ToolbarTheme));
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(getLayoutInflater().inflate(R.layout.popup_dialog, null));
                // The dialog cannot be cancelled, so the user must stream, download or leave.
                dialog.setCancelable(false);
                // The layout params are copied from the dialog window and applied after show, so
                // the dialog fills the screen width.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //Get values from XML
                Button streamButton = dialog.findViewById(R.id.first_option);
                Button downloadButton = dialog.findViewById(R.id.second_option);
                Button leaveButton = dialog.findViewById(R.id.third_option);
                sizeText = dialog.findViewById(R.id.popheader);
                TextView headerTextView = (TextView)dialog.findViewById(R.id.darsheader);
                //To inhibit dialog buttons allCaps
                streamButton.setTransformationMethod(null);
                downloadButton.setTransformationMethod(null);
                leaveButton.setTransformationMethod(null);
                sizeText.setTransformationMethod(null);
                headerTextView.setTransformationMethod(null);
                headerTextView.setText(suraName[currentIndex]);
                // The size text comes from the size array at the same index as the name.
                sizeText.setText(size[currentIndex]);
                streamButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!serviceBound) {
                            Intent serviceIntent = new Intent(MusicPlayer.this, myPlayService.class);
                            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                            serviceBound = true;
                        }
                        releasePlayer();
                        // The remote URL replaces the file path. While the service streams, its
                        // buffering broadcasts drive the "Buffering Dars" dialog.
                        String audioLink = streams[audioIndex];
                        serviceIntent.putExtra("sentAudioLink", audioLink);
                        serviceIntent.putExtra("sentAudioNum", currentIndex);
                        serviceIntent.putExtra("sentAudioArray", suraType);
                        try {
                            startService(serviceIntent);
                            playing = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        registerReceiver(progressReceiver, new IntentFilter("exercise.com.servieplayermusic.seekprogress"));
                        progressReceiverRegistered = true;
                        pauseButton.setImageResource(R.drawable.pause);
                        songEnded = 0;
                        dialog.dismiss();
                    }
                });
                downloadButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Spaces are encoded as %20 so that new URL accepts the address; the file
                        // name on disk still comes from suraName.
                        String filename = streams[audioIndex].replace(" ", "%20");
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(filename);

                        dialog.dismiss();
                    }
                });
                leaveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(lp);
            } else {
                // With no connection and no local copy there is nothing to play, so the only
                // button closes the player.
                AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(MusicPlayer.this, R.style.Theme_AppCompat_DayNight_DarkActionBar)).create();
                // Setting Dialog Title
                alertDialog.setTitle("Mobile Network Not Available");
                // Setting Dialog Message
                alertDialog.setMessage("Please check your internet settings and try again.");
                // Setting OK Button
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //finish parent activity
                        finish();
                    }
                });
                // Showing Alert Message
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    /*Downloads the selected audio into the app's files directory and plays it when done.*/
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The length comes from the first connection, and the bytes are read from a fresh stream
         * on the same address. Cancelling ends the loop, and a failed transfer deletes its partial
         * file.
         */
        @Override
        public String doInBackground(String[] sPath) {

            URL downloadUrl;
            int downloadFileSize;
            try {
                downloadUrl = new URL(sPath[0]);
                // The connection is kept in a field so the cancel button can close it from the UI
                // thread.
                downloadConnection = (HttpURLConnection)downloadUrl.openConnection();
                downloadConnection.connect();
                // getContentLength returns -1 when the length is unknown. For example, with
                // 2,000,000 bytes total, 500,000 read publishes 25.
                downloadFileSize = downloadConnection.getContentLength();// check here

                // File will be saved if download takes place
                try (InputStream downloadInput = new BufferedInputStream(downloadUrl.openStream());
                     OutputStream downloadOutput = new FileOutputStream(dataPath + "/" + suraName[currentIndex] + ".mp3")) {

                    byte[] downloadData = new byte[1024];
                    long downloadedSize = 0;
                    int downloadCount;
                    // isCancelled is checked before each read, so a cancel stops the loop at the
                    // next 1024-byte chunk at most.
                    while (!isCancelled() && (downloadCount = downloadInput.read(downloadData)) != -1) {
                        downloadedSize += downloadCount;
                        /*This line is needed to publish via publishProgress and activate onProgressUpdate*/
                        // Without a known length there is no percentage to publish.
                        if (downloadFileSize > 0) publishProgress((int)(downloadedSize * 100 / downloadFileSize));

                        /*write data to output file*/
                        downloadOutput.write(downloadData, 0, downloadCount);
                    }

                    /*Flush output*/
                    downloadOutput.flush();
                    /*close streams*/
                    downloadOutput.close();
                    downloadInput.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file would pass playSura's exists check as if it were complete, so
                    // it is removed after a failed transfer.
                    new File(dataPath + "/" + suraName[currentIndex] + ".mp3").delete();
                } /*end try*/

            } catch (Exception e) {
                // Errors before any stream opens, such as a bad URL or a failed connect, land here
                // without creating an output file.
                e.printStackTrace();
            } /*endtry*/
            return null;
        }/*end method*/

        @Override
        public void onPostExecute(String result) {
            // If the transfer failed, the file was deleted, and playSura shows the
            // stream-or-download dialog again (or the offline alert).
            downloading = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            adapter.notifyDataSetChanged(); // To update the active file
            playSura(currentIndex);
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The flag is set before the dialog appears, so onPause can warn while the task runs.
            downloading = true;

            //Instantiate the progress dialog
            progressDialog = new ProgressDialog(new ContextThemeWrapper(MusicPlayer.this, R.style.Theme_AppCompat_DayNight_DarkActionBar));
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait ");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            /* make the dialog non-cancelable*/
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Cancel button
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel Download", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    /*Dismiss Dialog and cancel download*/
                    cancel(true);
                    downloading = false;
                    progressDialog.dismiss();
                    try {
                        downloadConnection.getInputStream().close();
                        downloadConnection.disconnect();
                        audioFile = new File(dataPath + "/" + suraName[currentIndex] + ".mp3");
                        audioFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }

            });

            // finally actually show this dialog
            progressDialog.show();

        }/*end method*/

        @Override
        public void onProgressUpdate(Integer[] progress) {
            /*Just report the progress*/
            progressDialog.setProgress(progress[0]);
            super.onProgressUpdate(progress);
        }

    }

    /**
     * Action of seekIntent, which carries the user's chosen position as "seekpos" to the service.
     */
    public static final String BROADCAST_SEEKBAR = "zenvodex.androidapp.com.surahyaseen.sendseekbar";
    public Intent seekIntent;
    /**
     * Action that bufferReceiver listens on for the "vbuffering" state.
     */
    public static final String BROADCAST_BUFFER = "zenvodex.androidapp.com.surahyaseen.broadcastbuffer";

    //The connection to the service
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //we've bound to myPlayService, cast the IBinder and get myPlayService instance
            myPlayService.PlayerBinder binder = (myPlayService.PlayerBinder)service;
            serviceBound = true;
            playService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the connection is lost, not on unbindService, which is why
            // stopPlaying clears these fields itself.
            serviceBound = false;
            playService = null;
        }
    };

    public Intent serviceIntent;
    public boolean hasInternet;
    public String[] size;
    public HttpURLConnection downloadConnection;
    public TextView sizeText;
    public SeekBar volumeBar;
    public AudioManager audioManager;
    public String[] streams;
    /**
     * The repeat menu item toggles it, and it reaches the service's player through setLooping only
     * while playService is connected.
     */
    public boolean repeating;
    public String[] suraName;
    public String suraType ;
    /**
     * 1 means "resume the last played entry from preferences" instead of using the index extra.
     */
    public Integer fabMode;
    public ContextWrapper contextWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Load Intent and data
        super.onCreate(savedInstanceState);

        contextWrapper = new ContextWrapper(this);

        // Local copies and downloads all live directly in the app's private files directory.
        dataPath = String.valueOf(contextWrapper.getFilesDir());
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        appId = getResources().getString(R.string.google_application_id);
        downloading = false;
        repeating = false;
        buffering = false;

        mediaStorage = new File(dataPath);
        /*Create media folder if it doesn't exist*/
        mediaStorage.mkdirs();

        // The layout must be set before initPlayer, since initPlayer looks up every view by id.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.music_player_land);
        } else {
            setContentView(R.layout.music_player);
        }

        initPlayer();
        // Cleared after initPlayer and before the first playSura, so playSura binds fresh to the
        // service.
        serviceBound = false;
        if (!playing)
            playSura(currentIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music_player, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // stopPlaying saves the current index and, if bound, unbinds and stops the service before
        // the activity goes away.
        super.onDestroy();

        try {
            stopPlaying();
            if (serviceBound && serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ic_playlist:
                //Handling playlist visibility
                if (!playlistVisible) {
                    playlist.setVisibility(View.VISIBLE);
                    playlistVisible = true;
                    item.setIcon(R.drawable.ic_playlist);
                    playlist.setSelection(currentIndex);
                } else {
                    playlist.setVisibility(View.GONE);
                    playlistVisible = false;
                    item.setIcon(R.drawable.ic_playlist_off);
                }


                return true;

            case R.id.repeat:
                // Turning repeat on needs a connected service; without one, the tap changes
                // nothing. Turning it off always clears the flag and icon, and clears looping when
                // connected.
                if (repeating == false) {
                    if (serviceBound && playService != null) {
                        repeating = true;
                        item.setIcon(R.drawable.repeat_yes);
                        playService.mediaPlayer.setLooping(true);

                    }
                } else {
                    repeating = false;
                    item.setIcon(R.drawable.repeat_no);
                    if (serviceBound && playService != null) {
                        repeating = false;
                        item.setIcon(R.drawable.repeat_no);
                        playService.mediaPlayer.setLooping(false);

                    }
                }

                return true;
            case R.id.show_text:
                // While playing, the main screen opens and playback continues. Otherwise the
                // player is stopped and closed.
                if (playing) {
                    Intent myintent = new Intent(MusicPlayer.this, MainActivity.class);
                    startActivity(myintent);
                    Toast.makeText(MusicPlayer.this, "Dars is Playing", Toast.LENGTH_LONG).show();
                } else {
                    stopPlaying();
                    this.finish();
                }
                return true;

            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the Back key.
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
