package com.miribex.insquarelite.activity;

/**
 * A background panel of the size screen; clear() lets go of the items it shows.
 */
public interface BgPanel {
    void clear();
}
