// Stand-in for the Zoom SDK (not served on Maven Central): which meeting to join and as whom.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
}
