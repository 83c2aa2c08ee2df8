// Stand-in for the Zoom SDK (not served on Maven Central): options for joining a meeting.
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
}
