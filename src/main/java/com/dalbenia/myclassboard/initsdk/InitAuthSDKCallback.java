/*
 * Gives the Zoom SDK initialization listener a local name and adds no methods of its own.
 */
package com.dalbenia.myclassboard.initsdk;

import us.zoom.sdk.ZoomSDKInitializeListener;

public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {
}
