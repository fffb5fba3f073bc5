package com.brasavel.maxcares.phone;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.camera.CameraActivity;
import com.brasavel.maxcares.launcher.MainActivity;
import com.evmero.protocol.SimulatedWatch;
import com.evmero.protocol.VPOperateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 59: the watch's camera key opens the camera screen from the dashboard, and its later presses
 * reach that screen. Robolectric's camera answers only the three-argument capture, not the
 * four-argument one the screen makes, so the saved photo itself is not checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraShutterJobTest {
    @Test
    public void cameraKeyOpensTheCameraScreenAndReachesIt() throws Exception {
        CloudCalls.signIn(TestCloud.get(), "zoe@mail.test");
        SimulatedWatch watch = VPOperateManager.getWatch();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        watch.pressCamera(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        while (open.getComponent() == null) open = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, open).setup();
        CameraActivity camera = screen.get();
        assertFalse(camera.isFinishing());
        // Paused, the screen lets its camera go; resumed, it opens it again.
        Camera first = ReflectionHelpers.getField(camera, "mCamera");
        screen.pause();
        assertTrue(shadowOf(first).isReleased());
        screen.resume();
        assertFalse(shadowOf((Camera) ReflectionHelpers.getField(camera, "mCamera")).isReleased());
        // The close key reaches the open camera screen as a CameraEvent.
        watch.pressCamera(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
    }
}
