// Stand-in for the Huawei ML Kit SDK (com.huawei.hms.mlsdk), which is not served here.
package com.huawei.hms.mlsdk.imgseg;

/**
 * Options of the segmentation analyzer.
 */
public class MLImageSegmentationSetting {
    private final int analyzerType;

    private MLImageSegmentationSetting(int analyzerType) {
        this.analyzerType = analyzerType;
    }

    public int getAnalyzerType() {
        return analyzerType;
    }

    public static class Factory {
        private int analyzerType;

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        /**
         * Fine or fast segmentation. The colour separation here has one precision, so both give
         * the same cut.
         */
        public Factory setExact(boolean exact) {
            return this;
        }

        /**
         * Which results to produce. The colour separation here always produces the foreground and
         * the original, which covers every scene.
         */
        public Factory setScene(int scene) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(analyzerType);
        }
    }
}
