/*
 * Checks CameraManager under Robolectric in four areas: camera-hardware detection through the
 * package manager feature, the open, preview and release cycle driven by onResume and onPause,
 * focus mode handling, and the order of picture callbacks. setUp builds a new manager with a
 * preview before each test, and the tests then call the lifecycle methods by hand. They inspect
 * the open camera through its Robolectric shadow. No window ever creates a surface here, so
 * surface callbacks are fired by the test itself.
 */
package com.MelsaRix.MelsaRixToolkitAndroid.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest
{

    Application context;
    CameraManager manager;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        manager = new CameraManager(context);
        manager.setPreview(null, true);
    }

    /**
     * Calls manager.getCamera() on every use, so it looks at the camera open right now rather than
     * one captured earlier.
     */
    ShadowCamera camera()
    {
        return shadowOf(manager.getCamera());
    }

    @Test
    public void checkCameraHardwareFollowsThePackageManagerFeature()
    {
        // The first assert relies on the test package manager reporting no camera feature until
        // the test sets it.
        assertFalse(CameraManager.checkCameraHardware(context));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(CameraManager.checkCameraHardware(context));
    }

    @Test
    public void onResumePreviewsOnTheSurfaceAndOnPauseReleases()
    {
        // The test expects previewing to be on straight after onResume, before any surface
        // callback has run, and continuous-picture focus as the default mode.
        assertTrue(manager.onResume());
        Camera opened = manager.getCamera();
        assertTrue(camera().isPreviewing());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, opened.getParameters().getFocusMode());

        // CameraPreview's surfaceCreated passes this holder to setPreviewDisplay, which the assert
        // below confirms on the shadow camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(manager.getPreview()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        assertSame(holder, camera().getPreviewDisplay());

        // onPause must release the camera and drop the manager's reference; the second onPause,
        // with no camera left, is still expected to return true.
        assertTrue(manager.onPause());
        assertTrue(shadowOf(opened).isReleased());
        assertNull(manager.getCamera());
        assertTrue(manager.onPause());
    }

    @Test
    public void focusModeIsKeptAcrossPauseAndUnknownOnesFallBack()
    {
        // The mode is read from the camera opened by the second onResume, so the chosen mode has
        // to outlive the released camera.
        manager.onResume();
        manager.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        manager.onPause();
        manager.onResume();
        assertEquals(Camera.Parameters.FOCUS_MODE_MACRO, manager.getCamera().getParameters().getFocusMode());

        // An unknown mode is expected to fall back to continuous-picture focus rather than leave
        // macro in place.
        manager.setFocusMode("unknown");
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, manager.getCamera().getParameters().getFocusMode());
    }

    @Test
    public void takePictureDeliversTheCallbacksAndGoesOnPreviewing()
    {
        manager.onResume();
        // The assert right after takePicture expects all three callbacks to have run inside that
        // call, in shutter, raw, jpeg order.
        final List<String> calls = new ArrayList<String>();
        manager.takePicture(new Camera.ShutterCallback()
        {
            @Override
            public void onShutter()
            {
                calls.add("shutter");
            }
        }, new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                calls.add("raw");
            }
        }, new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                calls.add("jpeg");
            }
        });
        assertEquals(Arrays.asList("shutter", "raw", "jpeg"), calls);
        assertTrue(camera().isPreviewing());
    }

}
