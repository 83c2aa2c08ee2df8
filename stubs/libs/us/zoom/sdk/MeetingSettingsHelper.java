// Stand-in for the Zoom SDK (not served on Maven Central): meeting video settings; nothing is rendered, so they have no effect.
package us.zoom.sdk;

public class MeetingSettingsHelper {
    public void enable720p(boolean enable) {
    }

    public void enableShowMyMeetingElapseTime(boolean enable) {
    }

    public void setVideoOnWhenMyShare(boolean enable) {
    }
}
