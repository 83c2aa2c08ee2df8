/*
 * Builds Zoom join-meeting options from one shared StartMeetingOptions template. fillMeetingOption
 * copies the template's values onto any MeetingOptions, and getJoinMeetingOptions then overrides a
 * few of them. The template is a private static field with no setter, so its values are not
 * changed here. As a result, every call returns the same option values.
 */
package com.dalbenia.myclassboard.joinmeetingonly;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.StartMeetingOptions;

public class ZoomMeetingUISettingHelper {

	private static StartMeetingOptions meetingOptions = new StartMeetingOptions();


	public static JoinMeetingOptions getJoinMeetingOptions(){
		JoinMeetingOptions opts = new JoinMeetingOptions();
		fillMeetingOption(opts);
		// no_audio is not among the fields that fillMeetingOption copies, so it is set separately
		// here.
		opts.no_audio = meetingOptions.no_audio;

		// These assignments run after the template copy, so they override the invite, share and
		// view values that the copy just set.
		opts.no_invite = true;
		opts.no_share = true;
		opts.meeting_views_options = 96;
		return opts;
	}

	/**
	 * Copies the template's values field by field onto opts and returns that same object, so
	 * callers may ignore the return value.
	 */
	private static MeetingOptions fillMeetingOption(MeetingOptions opts){
		opts.no_driving_mode = meetingOptions.no_driving_mode;
		opts.no_invite = meetingOptions.no_invite;
		opts.no_meeting_end_message = meetingOptions.no_meeting_end_message;
		opts.no_titlebar = meetingOptions.no_titlebar;
		opts.no_bottom_toolbar = meetingOptions.no_bottom_toolbar;
		opts.no_dial_in_via_phone = meetingOptions.no_dial_in_via_phone;
		opts.no_dial_out_to_phone = meetingOptions.no_dial_out_to_phone;
		opts.no_disconnect_audio = meetingOptions.no_disconnect_audio;
		opts.no_share = meetingOptions.no_share;

		opts.invite_options = meetingOptions.invite_options;

		opts.no_video = meetingOptions.no_video;

		opts.meeting_views_options = meetingOptions.meeting_views_options;
		opts.no_meeting_error_message = meetingOptions.no_meeting_error_message;
		opts.participant_id = meetingOptions.participant_id;
		return opts;
	}
}
