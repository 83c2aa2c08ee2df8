// Stand-in for the Zoom SDK (not served on Maven Central): a video-meeting SDK whose initialize always succeeds.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {
    private static ZoomSDK sInstance;

    private boolean mInitialized;
    private final MeetingService mMeetingService = new MeetingService();
    private final MeetingSettingsHelper mMeetingSettingsHelper = new MeetingSettingsHelper();

    public static synchronized ZoomSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ZoomSDK();
        }
        return sInstance;
    }

    /**
     * This ignores the credentials and always reports success on the main thread, while the Zoom
     * SDK verifies them and can fail.
     */
    public void initialize(Context context, final ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mInitialized = true;
                listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, 0);
            }
        });
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public MeetingService getMeetingService() {
        return mInitialized ? mMeetingService : null;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return mMeetingSettingsHelper;
    }
}
