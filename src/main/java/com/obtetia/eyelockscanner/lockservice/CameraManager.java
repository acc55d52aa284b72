package com.obtetia.eyelockscanner.lockservice;

import android.content.Context;
import android.hardware.Camera;

/**
 * The one camera that the scan lock screen shows, opened on resume and released on pause.
 */
public class CameraManager {
    private static CameraManager instance;
    private Camera camera;

    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Opens the front camera, else the first one, unless one is open already. With no camera, or
     * one that can't be opened, getCamera() stays null.
     */
    public void initCamera(Context context) {
        int count = Camera.getNumberOfCameras();
        if (camera != null || count == 0) {
            return;
        }
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
