package com.MelsaRix.MelsaRixToolkitAndroid.Camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The view that shows the camera's live picture. Stopping and releasing the camera is left to
 * CameraManager.onPause.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{

    protected Camera camera;

    /**
     * Whether the surface exists, so the camera can be shown on it
     */
    protected boolean surfaceCreated = false;

    /**
     * @param context The context to use
     * @param camera  The camera to show; may be null until CameraManager.onResume opens one
     */
    public CameraPreview(Context context, Camera camera)
    {
        super(context);

        this.camera = camera;
        getHolder().addCallback(this);
    }

    /**
     * Hold the camera, and show it at once when the surface already exists
     *
     * @param camera The camera to show; may be null
     */
    public void setCamera(Camera camera)
    {
        this.camera = camera;

        if (surfaceCreated)
            surfaceCreated(getHolder());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        surfaceCreated = true;

        if (camera != null)
        {
            try
            {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e)
            {
                Log.d(CameraManager.TAG, "camera preview display error");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceCreated = false;
    }

}
