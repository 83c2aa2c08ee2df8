// Stand-in for the Zoom SDK (not served on Maven Central): options for starting a meeting.
package us.zoom.sdk;

public class StartMeetingOptions extends MeetingOptions {
}
