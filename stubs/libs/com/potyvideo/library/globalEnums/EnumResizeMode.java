// Stand-in for AndExoPlayer (not served on Maven Central): how the video is fitted into the view.
package com.potyvideo.library.globalEnums;

public enum EnumResizeMode {
    FIT
}
