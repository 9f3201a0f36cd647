/*
 * Lets an object expose and replace the CameraManager it works through.
 */
package com.MelsaRix.MelsaRixToolkitAndroid.Camera;

public interface CameraImplementer
{
    public CameraManager getCameraManager();

    public void setCameraManager(CameraManager mCameraManager);
}
