// Stand-in for the Zoom SDK (not served on Maven Central): initialize result codes.
package us.zoom.sdk;

public interface ZoomError {
    int ZOOM_ERROR_SUCCESS = 0;
}
