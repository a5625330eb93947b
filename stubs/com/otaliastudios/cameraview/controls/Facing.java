// Stand-in for com.otaliastudios.cameraview.controls.Facing (CameraView library).
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK,
    FRONT
}
