// Stand-in for com.otaliastudios.cameraview.CameraListener (CameraView library): the callbacks the
// stand-in CameraView calls on the UI thread. Every method does nothing unless overridden.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    /** A picture is about to be taken. */
    public void onPictureShutter() {
    }

    /** A picture was taken; the result holds it as JPEG data. */
    public void onPictureTaken(PictureResult result) {
    }

    /** Never called by the stand-in: it records no video. */
    public void onVideoTaken(VideoResult result) {
    }

    /** Never called by the stand-in: it records no video. */
    public void onVideoRecordingStart() {
    }

    /** Never called by the stand-in: it records no video. */
    public void onVideoRecordingEnd() {
    }
}
