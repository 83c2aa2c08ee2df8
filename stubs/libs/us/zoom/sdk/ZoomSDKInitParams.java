// Stand-in for the Zoom SDK (not served on Maven Central): the app's SDK credentials for initialize.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
}
