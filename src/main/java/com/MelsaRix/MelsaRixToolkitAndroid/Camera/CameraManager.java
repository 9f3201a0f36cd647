package com.MelsaRix.MelsaRixToolkitAndroid.Camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

@SuppressLint("InlinedApi")
public class CameraManager
{

    public static String TAG = "CameraManager";

    protected Context context;

    protected Camera camera;
    protected CameraPreview preview;

    /**
     * Used whenever the requested focus mode is null or is not one of the seven focus-mode
     * constants checked below.
     */
    public static final String DEFAULT_FOCUS_MODE = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
    protected String focusMode;

    protected Camera.Parameters params;

    /**
     * Initialise the camera manager
     *
     * @param context The context to use
     */
    public CameraManager(Context context)
    {
        this.context = context;
    }

    /* STATIC */
    /**
     * Check to see whether the device has a camera
     *
     * @param context The context to use for hardware checking
     * @return Whether the device has a camera
     */
    public static boolean checkCameraHardware(Context context)
    {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return true;
        else
            return false;
    }

    /**
     * Provides access to a Camera instance
     *
     * @return Camera instance
     */
    public static Camera getCameraInstance()
    {
        // Stays null if opening fails, so callers must check for null before using the result.
        Camera c = null;
        try
        {
            // Any exception from Camera.open is logged and turned into a null return instead of
            // being thrown.
            c = Camera.open();
        } catch (Exception e)
        {
            Log.d(TAG, "camera instance get error");
        }
        return c;
    }

    /**
     * Opens the camera, applies the stored focus mode, then starts the preview. Returns false and
     * leaves camera null if the camera could not be opened. The preview must already be set,
     * because it is given the new camera.
     */
    public boolean onResume()
    {
        camera = getCameraInstance();
        if (camera == null)
        {
            return false;
        } else
        {
            setupParams();
            camera.startPreview();
            preview.setCamera(camera);

            return true;
        }
    }

    /**
     * Releases the camera hardware and clears the reference, so a later onResume opens it again
     * and a second onPause does nothing. Always returns true.
     */
    public boolean onPause()
    {
        if (camera != null)
        {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        return true;
    }

    /**
     * Retrieve a picture while the camera is running
     *
     * @param jpeg    The JPEG callback
     * @param shutter The shutter callback
     * @param raw     The RAW callback
     */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg)
    {
        Log.d(TAG, "Taking picture");
        // Needs an open camera, so onResume must have succeeded and onPause must not have run
        // since. The capture stops the preview, which may start again only once the picture has
        // been taken, so it is restarted from the JPEG callback before the caller's one runs.
        camera.takePicture(shutter, raw, new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                camera.startPreview();
                if (jpeg != null)
                    jpeg.onPictureTaken(data, camera);
            }
        });
    }

    /**
     * Reapplies the stored focus mode to a newly opened camera. A null or unknown mode is replaced
     * by the default, and the default is stored so later calls see it.
     */
    public void setupParams()
    {
        Camera.Parameters cameraParams = camera.getParameters();

        if (focusMode != null &&
                (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
                        focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                        focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ||
                        focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF) ||
                        focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED) ||
                        focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY) ||
                        focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO))
                )
        {
            cameraParams.setFocusMode(focusMode);
        } else
        {
            cameraParams.setFocusMode(DEFAULT_FOCUS_MODE);
            focusMode = DEFAULT_FOCUS_MODE;
        }
        camera.setParameters(cameraParams);
    }

    /**
     * Needs an open camera. An unknown or null mode is replaced by the default rather than
     * rejected. The chosen mode is stored so setupParams applies it again after the camera is
     * reopened.
     */
    public void setFocusMode(String mode)
    {
        Camera.Parameters cameraParams = camera.getParameters();

        if (mode != null &&
                (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
                        mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                        mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ||
                        mode.equals(Camera.Parameters.FOCUS_MODE_EDOF) ||
                        mode.equals(Camera.Parameters.FOCUS_MODE_FIXED) ||
                        mode.equals(Camera.Parameters.FOCUS_MODE_INFINITY) ||
                        mode.equals(Camera.Parameters.FOCUS_MODE_MACRO))
                )
        {
            cameraParams.setFocusMode(mode);
            this.focusMode = mode;
        } else
        {
            cameraParams.setFocusMode(DEFAULT_FOCUS_MODE);
            this.focusMode = DEFAULT_FOCUS_MODE;
        }
        camera.setParameters(cameraParams);
    }

    /* Getters and Setters */
    public Camera getCamera()
    {
        return camera;
    }

    public void setCamera(Camera camera)
    {
        this.camera = camera;
    }

    public CameraPreview getPreview()
    {
        return preview;
    }

    public void setPreview(CameraPreview preview, boolean generatePreviewFromCamera)
    {
        // A preview is only built here when none is given and generation is asked for. It wraps
        // the current camera, which is still null unless onResume has already run.
        if (preview == null && generatePreviewFromCamera)
            this.preview = new CameraPreview(context, camera);
        else
            this.preview = preview;
    }

    public void setPreview(CameraPreview preview)
    {
        setPreview(preview, false);
    }

    public Camera.Parameters getParams()
    {
        return params;
    }

    public void setParams(Camera.Parameters params)
    {
        this.params = params;
    }
}
