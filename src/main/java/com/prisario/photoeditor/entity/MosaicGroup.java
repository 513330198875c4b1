package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * A group of mosaic brushes (MosaicManager), each shown by its thumb.
 */
public class MosaicGroup {

    private final List<MosaicEntity> mosaicList;

    public MosaicGroup(List<MosaicEntity> mosaicList) {
        this.mosaicList = mosaicList;
    }

    public List<MosaicEntity> getMosaicList() {
        return mosaicList;
    }

    public static class MosaicEntity {

        private final String thumbPath;

        public MosaicEntity(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        /**
         * A path or uri that ImageLoader loads.
         */
        public String getThumbPath() {
            return thumbPath;
        }
    }
}
