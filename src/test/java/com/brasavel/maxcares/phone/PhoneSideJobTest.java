/*
 * Drives the app's notification listener service from the phone side and reads what the simulated
 * watch received. It covers notifications from the chosen app, incoming texts, a find-phone
 * request and the active music session. A fresh service and an emptied watch message list are set
 * up before each test, and messages are read only after the main looper has idled.
 */
package com.brasavel.maxcares.phone;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;

import com.dorronex.tap.util.MyNotificationListenerService;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.PlaybackInfoBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 55-58: the phone's notifications, texts, music session and a find-phone request, through the listener service. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSideJobTest {
    /**
     * The watch comes from VPOperateManager and is shared, so its message list is cleared before
     * every test.
     */
    private SimulatedWatch watch;
    private MyNotificationListenerService service;

    /** The service as the system starts it once notification access is granted. */
    @Before
    public void startService() {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it; this registers the ring resource that find-phone plays, 1000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + com.brasavel.maxcares.R.raw.ring2),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The preferences choose which app's notifications are forwarded and switch forwarding on.
        // commit writes them synchronously, before the service is created.
        app.getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).edit()
                .putString("social_app_packname", "com.whatsapp").putBoolean("social_app_message", true).commit();
        watch = VPOperateManager.getWatch();
        watch.messages.clear();
        service = Robolectric.buildService(MyNotificationListenerService.class).create().get();
    }

    /**
     * Idles the main looper so queued sends finish, then returns the newest watch message. If
     * nothing was sent, the get throws.
     */
    private ContentSetting lastMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return watch.messages.get(watch.messages.size() - 1);
    }

    @Test
    public void chosenAppsNotificationReachesTheWatch() {
        Notification shown = new Notification.Builder(service, "chat")
                .setContentTitle("Ana").setContentText("Lunch at one?").build();
        // Posted as the chosen app's package, with id 7 and uid 10123, the notification should be
        // forwarded.
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null, 10123, 0, shown,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        ContentSetting sent = lastMessage();
        assertEquals(ESocailMsg.WHATS, sent.getType());
        assertEquals("Ana", sent.getTitle());

        // A styled title without text: its text, and the word "null" for the missing text.
        Notification styled = new Notification.Builder(service, "chat")
                .setContentTitle(new android.text.SpannableString("Bo")).build();
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 9, null, 10123, 0, styled,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        sent = lastMessage();
        assertEquals("Bo", sent.getTitle());
        assertEquals("null", sent.getContent());

        // A notification from a package that was not chosen must add no message.
        int before = watch.messages.size();
        service.onNotificationPosted(new StatusBarNotification("com.example.game", "com.example.game", 8, null, 10124, 0, shown,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, watch.messages.size());
    }

    @Test
    public void incomingTextReachesTheWatch() {
        // A GSM deliver PDU from +31641600986 reading "How are you?".
        String hex = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
        // Converts the hex text to bytes, two characters per byte.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu});
        // The "3gpp" format makes the platform parse the PDU as GSM.
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        ContentSetting sent = lastMessage();
        assertEquals(ESocailMsg.SMS, sent.getType());
        // Only the ending is checked, so any prefix the title carries before the number is
        // accepted.
        assertTrue(sent.getTitle().endsWith("31641600986"));
        assertEquals("How are you?", sent.getContent());
    }

    @Test
    public void findPhoneRingsAndVibrates() throws Exception {
        watch.findPhone();
        shadowOf(Looper.getMainLooper()).idle();
        // mediaPlayer is private, so reflection reads it to check that the ring is playing.
        Field player = MyNotificationListenerService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(service)).isPlaying());
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        // The service should vibrate with exactly this pattern of delays and durations in
        // milliseconds.
        assertArrayEquals(new long[]{100, 200, 100, 200}, shadowOf(vibrator).getPattern());
    }

    /**
     * Job 57: the playing session's track, state and volume are handed to the watch with the
     * control listener its keys call. Robolectric's sessions do not route transport controls to
     * their callback, so the key's effect on the player is not checked here.
     */
    @Test
    public void playingSessionIsHandedToTheWatch() {
        MediaSession player = new MediaSession(RuntimeEnvironment.getApplication(), "player");
        player.setActive(true);
        MediaController controller = player.getController();
        shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Blue").putString(MediaMetadata.METADATA_KEY_ARTIST, "Ana").build());
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f)
                .setActions(PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT).build());
        // The session reports a volume of 6 out of 15, and 6 is what the watch should receive.
        shadowOf(controller).setPlaybackInfo(PlaybackInfoBuilder.newBuilder().setMaxVolume(15).setCurrentVolume(6).build());
        MediaSessionManager sessions = (MediaSessionManager) service.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Registering the controller with the session manager makes it appear among the active
        // sessions the service looks up.
        shadowOf(sessions).addController(controller);

        // The system binds the listener once notification access is granted.
        service.onListenerConnected();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", watch.music.musicName);
        assertEquals("Ana", watch.music.singerName);
        assertEquals(6, watch.music.musicVoiceLevel);
        // A playing session is reported to the watch as status 1.
        assertEquals(1, watch.music.status);
        watch.musicCommand("next");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
