// Stand-in for com.otaliastudios.cameraview.controls.Flash (CameraView library).
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF,
    ON,
    AUTO,
    TORCH
}
