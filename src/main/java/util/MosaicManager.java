/*
 * The single instance builds its one group when the class loads, and then hands out the same list
 * on every call.
 */
package util;

import android.content.ContentResolver;

import com.prisario.photoeditor.entity.MosaicGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.ShaderUtils;

/**
 * The mosaic brushes: one group, whose patterns are the matte tiles.
 */
public class MosaicManager {

    private static final MosaicManager INSTANCE = new MosaicManager();

    private final List<MosaicGroup> mosaicGroups;

    private MosaicManager() {
        List<MosaicGroup.MosaicEntity> mosaics = new ArrayList<>();
        // One entity is made for each shader drawable id, in the order of the array.
        for (int id : ShaderUtils.SHADER_DRAWABLE_IDS) {
            mosaics.add(new MosaicGroup.MosaicEntity(ContentResolver.SCHEME_ANDROID_RESOURCE + "://com.prisario.collagemakegrid/" + id));
        }
        // singletonList cannot be changed, so callers of getMosaicGroups cannot add groups or
        // remove the one group.
        mosaicGroups = Collections.singletonList(new MosaicGroup(mosaics));
    }

    public static MosaicManager getInstance() {
        return INSTANCE;
    }

    public List<MosaicGroup> getMosaicGroups() {
        return mosaicGroups;
    }
}
