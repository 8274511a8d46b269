/*
 * Plays one audio entry at a time in the background with a single MediaPlayer and reports its
 * state to the player screen through broadcasts. onStartCommand reads the link, index and list
 * type from the starting intent, posts an ongoing notification that reopens MusicPlayer, then
 * prepares the player asynchronously; onPrepared then starts playback through resumePlayback. A
 * runnable on the handler broadcasts position and duration every second. Seek broadcasts, headset
 * unplugging and phone calls seek, pause or resume the shared mediaPlayer, and savedPosition links
 * pause to resume. The "vbuffering" extra carries 1 from sendBufferingStatus, 2 from
 * sendPreparingStatus, 3 from pausePlayback, 4 from resumePlayback, and 0 from onPrepared and
 * onError.
 */
package zenvodex.androidapp.com.surahyaseen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompatJellybean;

import d.a.a.a.a_2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The service registers itself for every callback of its own mediaPlayer, so one instance both
 * drives playback and answers the player's events.
 */
public class myPlayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Filled from the start intent's extras on every onStartCommand; audioType picks which string
     * array supplies the notification title and is passed back to MusicPlayer with audioIndex.
     */
    public String audioLink;
    public int audioIndex;
    public String audioType;

    /**
     * Both intents are created once in onCreate and reused for every broadcast; each putExtra
     * replaces the earlier value for that key, so a receiver sees only the latest one.
     */
    public Intent bufferIntent;
    public Intent progressIntent;

    /**
     * Playback position and length in milliseconds, refreshed by progressUpdater only while the
     * player is playing.
     */
    public int currentPosition = 0;
    public int duration = 0;
    /**
     * Static, cleared to 0 at each start and set to 1 when progressUpdater reads a position equal
     * to the duration; it stays 1 until the next start.
     */
    public static int songEnded = 0;
    /**
     * Set in onCreate and used by both notify and cancel, so each new start replaces the one
     * notification rather than adding another.
     */
    public static int notificationId;
    /**
     * Set only when a call pauses audio that was playing, so the return to idle resumes just that
     * case and leaves a pause made by the user alone.
     */
    public boolean pausedByCall = false;
    /**
     * One player for the service's whole life; each start resets it instead of creating another,
     * which is why the listeners are attached only once in onCreate.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();

    public String title;

    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    /**
     * Starts at 1; headsetReceiver sets it to 0 on unplug, and while it stays 0 every headset
     * broadcast pauses playback again.
     */
    public int isHeadphoneOn = 1;

    /**
     * Created when the service object is constructed, so progressUpdater and its reposting run on
     * that thread's looper.
     */
    public final Handler handler = new Handler();
    /**
     * A one-slot array holding the position saved at the last pause; 0 means resume starts without
     * seeking.
     */
    public final Integer[] savedPosition = new Integer[1];

    /**
     * Binder to connect remote objects.
     */
    public final IBinder binder = new PlayerBinder();


    /**
     * Every client gets the same binder, and PlayerBinder.getService hands back this service for
     * direct calls.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Runs once per service instance, before the first onStartCommand, so the listener wiring and
     * the headset receiver here are not repeated by later starts.
     */
    @Override
    public void onCreate() {
        bufferIntent = new Intent("zenvodex.androidapp.com.surahyaseen.broadcastbuffer");
        progressIntent = new Intent("exercise.com.servieplayermusic.seekprogress");
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);

        // Puts the player in its idle state so setDataSource is allowed on the first start.
        mediaPlayer.reset();

        // The headset plug broadcast is sticky, so registering delivers the current headset state
        // at once and headsetReceiver starts in step with the device.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        a_2.a(this.getApplicationContext());
        notificationId = 3083;
    }

    /**
     * Each start replaces whatever was loaded: the call listener, title, notification and data
     * source are all set again from this intent.
     */
    @Override
    public int onStartCommand(Intent intent, int defaultFlags, int startId) {

        //register broadcast reception
        registerReceiver(seekReceiver, new IntentFilter("zenvodex.androidapp.com.surahyaseen.sendseekbar"));

        // Cleared so the new entry starts from 0 instead of seeking to where the previous entry
        // was paused.
        savedPosition[0] = 0;
        songEnded = 0;
        // The intent must carry extras, since getExtras() is dereferenced directly; a missing
        // "sentAudioNum" falls back to index 0.
        audioLink = intent.getExtras().getString("sentAudioLink");
        audioIndex = intent.getIntExtra("sentAudioNum", 0);
        audioType = intent.getExtras().getString("sentAudioArray");

        //manage incoming phone calls during playback
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A listener from an earlier start is dropped before the new one is registered.
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        //Starting listener
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:

                        try {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                pausePlayback();
                                pausedByCall = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        try {
                            if (mediaPlayer != null) {
                                if (pausedByCall) {
                                    pausedByCall = false;
                                    resumePlayback();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    default:
                        break;
                }
            }
        };
        // Register the listener wit the telephony manager
        // Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // CHANNEL_ID below is used both to create the channel and to build the notification on API
        // 26 and later, so the two must match.
        NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final String CHANNEL_ID = "zenvodex.androidapp.com.surahyaseenchannel_01";

            // Channels exist only from API 26; calling createNotificationChannel again with an
            // existing id does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "zenvodex.androidapp.com.surahyaseenchannel";

                // High importance with a null sound lets the notification show prominently without
                // playing a tone.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);


                mChannel.setDescription("zenvodex.androidapp.com.surahyaseenchannel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(false);
                mChannel.setSound(null, null);


                notificationManager.createNotificationChannel(mChannel);
            }



            Context context = getApplicationContext();


            // Each of MusicPlayer's list types names its entry from the same array as the player.
            // An unknown audioType leaves title as it was, which is null on a first start. An
            // audioIndex outside the chosen array throws ArrayIndexOutOfBoundsException.
            switch(audioType) {
                case "recitations":
                    title = getResources().getStringArray(R.array.ayatul_kursi_reciters)[audioIndex];
                    break;
                case "lectures":
                    title = getResources().getStringArray(R.array.audio_lecture_names)[audioIndex];
                    break;
                case "withtranslations":
                    title = getResources().getStringArray(R.array.with_translation_names)[audioIndex];
                    break;
                default:
                    break;
            }

        // The heading is fixed; the text is the entry title picked above, which may be null.
        CharSequence contentTitle = "Dars In Progress";
        CharSequence contentText = title;

        ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();
        ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<NotificationCompat.Action>();

        // This plain Notification holds default field values (zeros and nulls) that the builder
        // chain below copies back; only when, icon, flags and audioStreamType are set on it.
        Notification notification = new Notification();


        notification.when = System.currentTimeMillis();



        // Clear audio properties just in case
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        ArrayList<String> people = new ArrayList<String>();

        notification.icon = R.mipmap.ic_launcher;

        // Text longer than 5120 characters is cut to its first 5120, so a 6000-character title
        // keeps characters 0 to 5119.
        if (contentTitle.length() > 5120) {
            contentTitle = contentTitle.subSequence(0, 5120);
        }
        if (contentText != null && contentText.length() > 5120) {
            contentText = contentText.subSequence(0, 5120);
        }
        // The ongoing flag set here is read back by setOngoing below, which keeps the notification
        // from being swiped away while playback runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        Intent activityIntent = new Intent(this, MusicPlayer.class);
        // Replaces the launcher icon set above on API 21 and later.
        notification.icon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.play : R.mipmap.ic_launcher;
        // Tapping the notification opens MusicPlayer on the entry playing; FLAG_UPDATE_CURRENT
        // replaces these extras on an existing matching PendingIntent.
        activityIntent.putExtra("zenvodex.androidapp.com.surahyaseen.message_key", audioIndex);
        activityIntent.putExtra("array_type", audioType);
        // Request code 0 with FLAG_UPDATE_CURRENT means every start reuses one PendingIntent with
        // its extras updated to the current entry.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //general
        ArrayList<Bundle> actionExtrasList = new ArrayList<>();

        // Collects extras that are attached to the notification only on the pre-N build paths
        // below.
        Bundle extras = new Bundle();
        android.app.Notification.Builder builder;
        // From API 26 the builder must name a channel or the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new android.app.Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new android.app.Notification.Builder(this);
        }

        String group = null;
        String sortKey = null;
        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) !=0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) !=0)
                .setDefaults(notification.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(null)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null)
                .setNumber(0)
                .setProgress(0, 0, false);
        // Below API 21 sound is set by stream type; from API 21 the audioAttributes form further
        // down is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(notification.sound, notification.audioStreamType);
        }


        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);


        for (NotificationCompat.Action iter:actions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                android.app.Notification.Action.Builder actionBuilder =
                        new android.app.Notification.Action.Builder(
                               0,
                                null,
                                null);

                Bundle ActionExtras = new Bundle();

                ActionExtras.putBoolean("android.support.allowGeneratedReplies", false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(false) ;
                }
                ActionExtras.putInt("android.support.action.semanticAction",0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                }

                ActionExtras.putBoolean("android.support.action.showsUserInterface",false);
                actionBuilder.addExtras(ActionExtras);

                builder.addAction(actionBuilder.build());
            } else {
                actionExtrasList.add(NotificationCompatJellybean.addAction(builder, iter));
            }
        }

        // Shows the time taken from notification.when on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder.setShowWhen(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !people.isEmpty()) {
                extras.putStringArray(android.app.Notification.EXTRA_PEOPLE,
                        people.toArray(new String[people.size()]));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            builder.setLocalOnly(false);
            builder.setGroup(group);
            builder.setGroupSummary(false);
            builder.setSortKey(sortKey);

        }

        Bundle headsUpExtras = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(null);
            builder.setColor(Notification.COLOR_DEFAULT);
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
            builder.setPublicVersion(null);
            builder
                    .setSound(notification.sound, notification.audioAttributes);


            for (String person : people) {
                builder.addPerson(person);
            }

            if (invisibleActions.size() > 0) {
                headsUpExtras = new Bundle();
                Bundle invisibleExtras = headsUpExtras.getBundle("android.car.EXTENSIONS");

                if (invisibleExtras == null) {
                    invisibleExtras = new Bundle();
                }
                Bundle invisibleActionExtras =
                        new Bundle();
                for (int i = 0; i < invisibleActions.size(); i++) {
                    invisibleActionExtras.putBundle(
                            Integer.toString(i),
                            NotificationCompatJellybean.getBundleForAction(invisibleActions.get(i)));
                }
                invisibleExtras.putBundle("invisible_actions", invisibleActionExtras);
                headsUpExtras.putBundle("android.car.EXTENSIONS", invisibleExtras);
                extras.putBundle("android.car.EXTENSIONS", invisibleExtras);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setExtras(headsUpExtras)
                    .setRemoteInputHistory((CharSequence[]) null) ;
        }

        // On API 26 and later the channel governs alerts, so sound, defaults, lights and vibration
        // are cleared on the builder; CHANNEL_ID is a non-empty constant, so this branch always
        // runs on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                    .setShortcutId(null)
                    .setTimeoutAfter(0)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
            if (!TextUtils.isEmpty(CHANNEL_ID)) {
                builder.setSound(null)
                        .setDefaults(0)
                        .setLights(0, 0, 0)
                        .setVibrate(null);
            }
        }
        Notification built;
        // Below API 19 extras are merged into the built notification, keeping keys it already has;
        // API 19 sets extras plus the action map before building; API 20 to 23 set extras and
        // build; API 24 and later build directly, having set extras earlier.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                            built = builder.build();
                            // merge the extras into the built notification without overwriting its own keys
                            Bundle builtExtras = NotificationCompatJellybean.getExtras(built);
                            Bundle mergedExtras = new Bundle(extras);
                            for (String key : extras.keySet()) {
                                if (builtExtras.containsKey(key)) {
                                    mergedExtras.remove(key);
                                }
                            }
                            builtExtras.putAll(mergedExtras);
                            SparseArray<Bundle> actionExtrasMap = NotificationCompatJellybean.buildActionExtrasMap(actionExtrasList);
                            if (actionExtrasMap != null) {
                                NotificationCompatJellybean.getExtras(built).putSparseParcelableArray(
                                        "android.support.actionExtras", actionExtrasMap);
                            }
                        } else {
                            SparseArray<Bundle> actionExtrasMap = NotificationCompatJellybean.buildActionExtrasMap(actionExtrasList);
                            if (actionExtrasMap != null) {
                                extras.putSparseParcelableArray(
                                        "android.support.actionExtras", actionExtrasMap);
                            }
                            builder.setExtras(extras);

                            built = builder.build();
                        }

                    } else {
                        builder.setExtras(extras);
                         built = builder.build();


                    }

                } else {
                     builder.setExtras(extras);
                     built = builder.build();
                }
            } else {
                 built = builder.build();

            }

        } else {
             built = builder.build();


        }




        // Posting with the fixed id replaces any notification from an earlier start.
        notificationManager.notify(notificationId, built);


        //reset mediaplayer
        mediaPlayer.reset();

        // A link containing "http" has spaces turned into %20 so Uri.parse gets a valid address,
        // e.g. "a b.mp3" becomes "a%20b.mp3"; other paths are left as given.
        if (!mediaPlayer.isPlaying()) {
            try {
                //set the data source
                if (audioLink.contains("http")) audioLink = audioLink.replace(" ", "%20");
                mediaPlayer.setDataSource(this, Uri.parse(audioLink));
                // Buffering (1) is broadcast before prepareAsync returns, and onPrepared later
                // sends 0 and starts playback.
                sendBufferingStatus();
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            } catch (IllegalStateException is) {
                is.printStackTrace();
            } catch (IOException e) {

            }
        }
        // Start broadcasting the playback progress every second
        handler.removeCallbacks(progressUpdater);
        // Removing the runnable first keeps a single one-second chain running even after several
        // starts.
        handler.postDelayed(progressUpdater, 1000);
        // If the system kills the service it is not recreated until some component starts it
        // again.
        return START_NOT_STICKY;


    }

    /**
     * The player is stopped if it is playing, then released. All steps share one try block,
     * so an exception from any step skips the steps after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Reset then release frees the native player; the object cannot be used
                // afterwards.
                mediaPlayer.reset();
                mediaPlayer.release();
                stopSelf();
            }

            // Stops listening for incoming calls
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }

            //handle headphone disconnection
            unregisterReceiver(this.headsetReceiver);

            //stop progress updates
            handler.removeCallbacks(progressUpdater);

            //broadcast preparing
            sendPreparingStatus();


            unregisterReceiver(seekReceiver);

            // Removes the ongoing notification using the same id that onStartCommand posted it
            // with.
            cancelNotification();
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } catch (IllegalStateException is) {
            is.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the manager up again instead of keeping the one from onStartCommand.
     */
    public void cancelNotification() {
        // Cancel the persistent notification.
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    //Broadcast a message to the Player Activity to update the buffering status
    public final void sendBufferingStatus() {
        // Tells the player screen that loading has begun.
        bufferIntent.putExtra("vbuffering", 1);
        sendBroadcast(bufferIntent);
    }

    /**
     * Sent from onDestroy so the screen leaves its playing state.
     */
    public final void sendPreparingStatus() {
        bufferIntent.putExtra("vbuffering", 2);
        sendBroadcast(bufferIntent);
    }


    /**
     * Buffering percentages are not passed on.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }


    /**
     * Sends 0 so the screen stops showing buffering; returning false makes MediaPlayer go on to
     * call onCompletion, which reports the end and stops the service.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        bufferIntent.putExtra("vbuffering", 0);
        sendBroadcast(bufferIntent);

        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                || what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            Toast.makeText(this, "An Error Occurred, Please Try Again!", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Info events are left unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }


    /**
     * Reports the end as the string "1", matching the string form progressUpdater uses; stopSelf
     * then leads to onDestroy, which releases the player and cancels the notification.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        progressIntent.putExtra("song_ended", String.valueOf(1));
        //send intent
        sendBroadcast(progressIntent);

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        stopSelf();
    }

    /**
     * Broadcasts 0 to end the buffering display, then starts playback, seeking first if a pause
     * position was saved.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        bufferIntent.putExtra("vbuffering", 0);

        sendBroadcast(bufferIntent);

        //start play back
        resumePlayback();
    }

    /**
     * A seek that finishes while stopped starts playback; seeks made while playing change nothing
     * here.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {

        if (!mediaPlayer.isPlaying()) {
            resumePlayback();

        }
    }

    // Broadcast intent to update seekbar at the same rate as the audio
    //for more accurate update
    public Runnable progressUpdater = new Runnable() {

        // Reposts itself every second whether or not audio is playing, so polling continues until
        // onDestroy removes it; broadcasts go out only while playing.
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();

                //broadcast
                progressIntent.putExtra("counter", String.valueOf(currentPosition));
                progressIntent.putExtra("mediamax", String.valueOf(duration));
                // Needs an exact match: position 30000 with duration 30000 sets songEnded to 1,
                // while 29990 does not.
                if (currentPosition == duration) {
                    songEnded = 1;

                }
                progressIntent.putExtra("song_ended", String.valueOf(songEnded));

                //send intent
                sendBroadcast(progressIntent);
            }

            //repeat every second
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * ***********************
     * MEDIA PLAYER CONTROLS*
     * ***********************
     */

    public void pausePlayback() {

        // Saves the pause point so resumePlayback can seek back to it, then broadcasts 3; does
        // nothing if already paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            savedPosition[0] = mediaPlayer.getCurrentPosition();
            bufferIntent.putExtra("vbuffering", 3);
            sendBroadcast(bufferIntent);
        }

    }

    /**
     * Broadcasts 4 whether or not playback was stopped; when stopped it seeks to a nonzero saved
     * position before starting.
     */
    public void resumePlayback() {

        if (!mediaPlayer.isPlaying()) {
            bufferIntent.putExtra("vbuffering", 4);
            sendBroadcast(bufferIntent);

            if (savedPosition[0] != 0) {
                mediaPlayer.seekTo(savedPosition[0]);
            }
            mediaPlayer.start();
        }
        bufferIntent.putExtra("vbuffering", 4);
        sendBroadcast(bufferIntent);
    }

    /**
     * Binder returned to clients from onBind(Intent).
     */
    public class PlayerBinder extends Binder {
        /**
         * Returns the enclosing service instance, so a bound client calls its public methods
         * directly.
         */
        public myPlayService getService() {
            return myPlayService.this;
        }
    }

    /**
     * BroadCastReceiver to handle seek bar events
     **/
    public BroadcastReceiver seekReceiver = new BroadcastReceiver() {

        // Seeks only while playing; a seek sent while paused is dropped. Progress updates restart
        // one second after the seek is issued.
        @Override
        public void onReceive(Context context, Intent intent) {

            //seek position received
            int seekPos = intent.getIntExtra("seekpos", 0);

            if (mediaPlayer.isPlaying()) {
                handler.removeCallbacks(progressUpdater);

                mediaPlayer.seekTo(seekPos);

                handler.removeCallbacks(progressUpdater);

                //update timer progress again
                handler.postDelayed(progressUpdater, 1000);
            }

        }
    };

    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Tracks the last headset state seen, so only a real change from plugged to unplugged or
        // back updates isHeadphoneOn.
        public boolean plugged = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "state" extra leave the flags as they were, but still pause if
            // the headset is known to be out.
            if (intent.hasExtra("state")) {
                //detect playback headphone current headset state
                if (plugged && intent.getIntExtra("state", 0) == 0) {
                    plugged = false;
                    isHeadphoneOn = 0;
                } else if (!plugged && intent.getIntExtra("state", 0) == 1) {
                    plugged = true;
                    isHeadphoneOn = 1;
                }
            }

            //pause playback
            if (isHeadphoneOn == 0) pausePlayback();
        }
    };

}
