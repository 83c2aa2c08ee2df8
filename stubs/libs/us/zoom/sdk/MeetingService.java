// Stand-in for the Zoom SDK (not served on Maven Central): a meeting service that joins at once and renders nothing.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    private static final int MEETING_ERROR_SUCCESS = 0;

    private final List<MeetingServiceListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void addListener(MeetingServiceListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    /**
     * This ignores its arguments and always posts connecting, then in-meeting, while the Zoom SDK
     * joins the real meeting and can report failure.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        report(MeetingStatus.MEETING_STATUS_CONNECTING);
        report(MeetingStatus.MEETING_STATUS_INMEETING);
        return MEETING_ERROR_SUCCESS;
    }

    private void report(final MeetingStatus status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MeetingServiceListener listener : new ArrayList<>(mListeners)) {
                    listener.onMeetingStatusChanged(status, MEETING_ERROR_SUCCESS, 0);
                }
            }
        });
    }
}
