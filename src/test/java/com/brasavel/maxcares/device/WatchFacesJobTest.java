/*
 * Drives the watch-face screens against a signed-in cloud account and a simulated watch, and
 * checks both ends of each change. connectWatch signs in, binds the simulated watch's MAC, keeps
 * the returned device id and token, and connects the watch, in that order, before every test. Each
 * test opens a screen with a device_id extra, taps its rows, then reads the watch fields
 * (screenStyle, serverUi, customUi) and polls the cloud's dial record for that device. Work
 * started by a tap finishes off the test thread, so results are awaited with TestCloud.until or by
 * idling the main looper, never asserted at once.
 */
package com.brasavel.maxcares.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.Gallery;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.device.ui.WatchFaceActivity;
import com.brasavel.maxcares.device.ui.WatchFaceCustomizeActivity;
import com.brasavel.maxcares.device.ui.WatchFaceMarketActivity;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.valrono.commonlib.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 35-37: a built-in, a market and a custom photo face set on the connected watch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchFacesJobTest {
    private ApiServer server;
    private SimulatedWatch watch;
    /**
     * Token from signIn; every later dial lookup in the tests is sent with it.
     */
    private String token;
    /**
     * First element of the array bindDevice returns; it goes into each screen's intent and into
     * the dial query path.
     */
    private String deviceId;

    /** A bound watch, connected and its password confirmed, as the device settings have it. */
    @Before
    public void connectWatch() throws Exception {
        server = TestCloud.get();
        token = CloudCalls.signIn(server, "tao@mail.test");
        // Binding uses the MAC of the same getWatch() the test then keeps, so the cloud record and
        // the connected watch match.
        deviceId = CloudCalls.bindDevice(server, token, VPOperateManager.getWatch().mac)[0];
        watch = VPOperateManager.getWatch();
        // Connecting needs the device id, so it can only come after binding.
        WatchLink.connect(deviceId);
    }


    /**
     * Intent for the face list: a produce_key of pk_sw7 and the bound device id; both list tests
     * open the screen with it.
     */
    private Intent faces() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WatchFaceActivity.class);
        open.putExtra("produce_key", "pk_sw7");
        open.putExtra("device_id", deviceId);
        return open;
    }

    @Test
    public void builtInFaceReachesTheWatch() {
        WatchFaceActivity faces = Robolectric.buildActivity(WatchFaceActivity.class, faces()).setup().get();
        RecyclerView list = Screens.laidOut(faces.findViewById(R.id.watch_face_rv));
        // The watch's styles, then the customize and market rows.
        assertEquals(watch.screenStyleCount + 2, list.getAdapter().getItemCount());
        // Adapter position 2 is the third style row, so style index 2 is the expected result on
        // the watch.
        Screens.tap(list.findViewHolderForAdapterPosition(2).itemView);
        // Idle the main looper so the write queued by the tap reaches the watch before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, watch.screenStyle);
    }

    @Test
    public void marketFaceIsDownloadedStreamedAndRecorded() throws Exception {
        WatchFaceActivity faces = Robolectric.buildActivity(WatchFaceActivity.class, faces()).setup().get();
        RecyclerView list = Screens.laidOut(faces.findViewById(R.id.watch_face_rv));
        // The last adapter row is the market row, so this tap starts the market screen instead of
        // setting a style.
        Screens.tap(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView);
        // The captured market intent is reused for both runs of setDialTwelve.
        Intent openMarket = shadowOf(faces).getNextStartedActivity();
        setDialTwelve(openMarket);

        // dialType=1 selects the market-face record of this device.
        String dial = server.url() + "ucenter/dial/devices/" + deviceId + "?dialType=1";
        // Poll the cloud until the set dial is 12; a failing request is rethrown as AssertionError
        // so it fails the test instead of being swallowed by the poll.
        TestCloud.until(() -> {
            try {
                JsonObject set = CloudCalls.call("GET", dial, token, null).getAsJsonObject("data");
                return set.has("dialId") && set.get("dialId").getAsInt() == 12;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The first eight bytes the watch received, read as text, name dial 12, so the face file
        // itself was streamed.
        assertEquals(new String(watch.serverUi).substring(0, 8), "dial 12 ");

        // Opened again, the face already on the watch: the watch refuses the same face and the progress closes.
        setDialTwelve(openMarket);
        // The second run ends when the latest dialog, the one holding progressBar, is no longer
        // showing.
        TestCloud.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progressBar) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(new String(watch.serverUi).substring(0, 8), "dial 12 ");
    }

    /**
     * Opens the market screen, waits for its two dials to load from the cloud, picks the second
     * one (the one the tests expect to be dial 12) and confirms it in the dialog that opens.
     */
    private static void setDialTwelve(Intent openMarket) throws InterruptedException {
        WatchFaceMarketActivity market = Robolectric.buildActivity(WatchFaceMarketActivity.class, openMarket).setup().get();
        RecyclerView dials = market.findViewById(R.id.market_rv);
        TestCloud.until(() -> dials.getAdapter().getItemCount() == 2);
        Screens.tap(Screens.laidOut(dials).findViewHolderForAdapterPosition(1).itemView);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.setting_btn));
    }

    /** Job 37: a photo from the gallery, cropped, streamed to the watch as its custom face and uploaded. */
    @Test
    public void customPhotoFaceReachesTheWatchAndTheCloud() throws Exception {
        // Clearing customUi below makes the later length check prove a new transfer from this
        // test.
        Gallery.holdOnePhoto();
        // The user refuses the camera and storage: the album's pick is still kept in the app's own folder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        watch.customUi = null;

        Intent open = new Intent(RuntimeEnvironment.getApplication(), WatchFaceCustomizeActivity.class);
        open.putExtra("device_id", deviceId);
        WatchFaceCustomizeActivity custom = Robolectric.buildActivity(WatchFaceCustomizeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(custom.findViewById(R.id.album_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents without a component are skipped until the picker's explicit intent turns
        // up.
        Intent pick = shadowOf(custom).getNextStartedActivity();
        while (pick.getComponent() == null) pick = shadowOf(custom).getNextStartedActivity();
        // The picker runs as its own activity and its result is handed back to the customize
        // screen, as the system would on return.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        shadowOf(custom).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The kept photo is awaited on disk: the dial folder must hold one subfolder with one file
        // in it.
        File dial = new File(FileUtil.INSTANCE.getSDPath(custom) + "/dial");
        TestCloud.until(() -> {
            // listFiles returns null while the folder does not exist yet, so null counts as not
            // ready.
            File[] days = dial.listFiles();
            return days != null && days.length == 1 && days[0].list().length == 1;
        });

        // The screen takes the saved file once its saving thread is done.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // right_btn sends the face to the watch and uploads it; both are awaited below.
        Screens.tap(custom.findViewById(R.id.right_btn));
        // dialType=2 selects the custom-face record.
        String face = server.url() + "ucenter/dial/devices/" + deviceId + "?dialType=2";
        TestCloud.until(() -> {
            try {
                JsonObject set = CloudCalls.call("GET", face, token, null).getAsJsonObject("data");
                // An empty imageUrl means the upload has not been recorded yet, so the poll keeps
                // waiting.
                return set.has("imageUrl") && !set.get("imageUrl").getAsString().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(watch.customUi.length > 0);
        // The URL is read once more after polling so the image can be fetched from the cloud
        // directly.
        String imageUrl = CloudCalls.call("GET", face, token, null).getAsJsonObject("data").get("imageUrl").getAsString();
        HttpURLConnection uploadedImage = (HttpURLConnection) new URL(imageUrl).openConnection();
        // A 200 shows the upload is served at the recorded URL, not only named in the record.
        assertEquals(200, uploadedImage.getResponseCode());
        // The uploaded image is the cropped square.
        Bitmap uploaded = BitmapFactory.decodeStream(uploadedImage.getInputStream());
        assertEquals(240, uploaded.getWidth());
    }
}
