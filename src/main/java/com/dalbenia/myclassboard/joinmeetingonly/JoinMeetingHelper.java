/*
 * Joins a Zoom meeting by number and password through the SDK's meeting service, using join
 * options built by ZoomMeetingUISettingHelper. getInstance returns a helper that captures the
 * ZoomSDK singleton. joinMeetingWithNumber then fills in the join parameters and returns the
 * service's result code.
 */
package com.dalbenia.myclassboard.joinmeetingonly;

import android.content.Context;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

public class JoinMeetingHelper {
	
	private static JoinMeetingHelper mJoinMeetingHelper;
	
	private ZoomSDK mZoomSDK;
	
	private JoinMeetingHelper(){
		mZoomSDK = ZoomSDK.getInstance();
	}

	public synchronized static JoinMeetingHelper getInstance(){

		// Each call builds a new helper and replaces the stored one.
		mJoinMeetingHelper = new JoinMeetingHelper();

		return mJoinMeetingHelper;
	}

	public int joinMeetingWithNumber(Context context, String meetingNo, String meetingPWD, String displayName) {
		MeetingService meetingService = mZoomSDK.getMeetingService();
		
		// Returns -1 without trying to join when the SDK provides no meeting service.
		if(meetingService == null){
			return -1;
		}
		
		JoinMeetingOptions opts = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
		
		JoinMeetingParams params = new JoinMeetingParams();
		
		params.displayName = displayName;
		params.meetingNo = meetingNo;
		params.password = meetingPWD;
		
		return meetingService.joinMeetingWithParams(context, params, opts);
		
	}
}
