// Stand-in for com.otaliastudios.cameraview.VideoResult (CameraView library). The stand-in camera
// records no video, so no instance is ever made; the type exists for CameraListener.onVideoTaken.
package com.otaliastudios.cameraview;

public class VideoResult {

    private VideoResult() {
    }
}
