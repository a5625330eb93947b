// Stand-in for the Huawei ML Kit SDK's image super-resolution analyzer
// (com.huawei.hms.mlsdk.imagesuperresolution), which is not served here.
// The only caller (Demo) declares a field of this type and calls nothing on it.
package com.huawei.hms.mlsdk.imagesuperresolution;

/**
 * Image super-resolution analyzer.
 */
public class MLImageSuperResolutionAnalyzer {
}
