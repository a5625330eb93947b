// Stand-in for com.otaliastudios.cameraview.controls.Grid (CameraView library): the grid lines
// drawn over the preview (not part of the picture).
package com.otaliastudios.cameraview.controls;

public enum Grid {
    OFF,
    DRAW_3X3,
    DRAW_4X4
}
