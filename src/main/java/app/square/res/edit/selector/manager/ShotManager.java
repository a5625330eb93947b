/*
 * Lists five aspect ratios as ShotRes entries, width before height, and serves them by position;
 * position 0 is the square 1:1, and getRes outside 0 to 4 throws IndexOutOfBoundsException.
 */
package app.square.res.edit.selector.manager;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBManager;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBRes;
import lib.core.filter.res.ShotRes;

/**
 * The shot formats (aspect ratios) offered for cutting the picture.
 */
public class ShotManager implements WBManager {

    private final List<ShotRes> shots = new ArrayList<>();

    public ShotManager() {
        shots.add(new ShotRes("1:1", 1, 1));
        // 4:3 and 3:4 are separate entries, so the landscape and portrait forms of one ratio each
        // get their own position.
        shots.add(new ShotRes("4:3", 4, 3));
        shots.add(new ShotRes("3:4", 3, 4));
        shots.add(new ShotRes("16:9", 16, 9));
        shots.add(new ShotRes("9:16", 9, 16));
    }

    @Override
    public int getCount() {
        return shots.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return shots.get(pos);
    }
}
