/*
 * Binds a list of online class entries into coloured cards and handles the two actions on each
 * card. getView inflates a row once, caches its views in a ViewHolder and wires the join and
 * recording buttons. On every bind it tags both buttons with the current entry, so the listeners
 * act on whichever item the recycled row now shows. Joining is handed to the ScheduledMeeting
 * callback given by the caller. The recording button either opens a single recording straight in
 * another app or fills one shared dialog, built in the constructor, with every recording. Row
 * content depends on status: 1 shows the join button, any other value shows the recording
 * controls, and 0 also shows attendance.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.OnlineZoomClassesModel;
import com.dalbenia.myclassboard.model.ZoomMeetingRecordUploadFileModel;
import com.dalbenia.myclassboard.model.ZoomMeetingRecordingsModel;

import java.util.ArrayList;

public class OnlineZoomClassesOnDateAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Receives join requests; when it is null the join button does nothing.
     */
    private ScheduledMeeting scheduledMeeting;
    private LayoutInflater inflater;
    /**
     * Loaded once from the app assets and applied to every text view when a row is first inflated.
     */
    private Typeface typeface;
    /**
     * Replaced by the constructor argument, which may be null; getCount treats a null list as zero
     * rows.
     */
    private ArrayList<OnlineZoomClassesModel> onlineClasses = new ArrayList<>();
    private Context context;
    // Card colours, cycled per row
    private int[] bgs = {R.color.online_class_card_1, R.color.online_class_card_2, R.color.online_class_card_3, R.color.online_class_card_4, R.color.online_class_card_5, R.color.online_class_card_6};

    /**
     * A single dialog is reused for every list of recordings, and generateUI clears and refills
     * mContentLL on each use.
     */
    private Dialog mContentDialog;
    private LinearLayout mContentLL;

    /**
     * context is used for inflating, colours and launching viewers, while activity owns the
     * dialog. The dialog is built here so it exists before any row can be clicked.
     */
    public OnlineZoomClassesOnDateAdapter(Context context, Activity activity, ArrayList<OnlineZoomClassesModel> onlineClasses, ScheduledMeeting scheduledMeeting) {
        this.context = context;
        this.activity = activity;
        this.onlineClasses = onlineClasses;
        this.scheduledMeeting = scheduledMeeting;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        createRecordedFilesDialog();
    }


    /**
     * The dialog has no title and cannot be cancelled, so back presses and outside touches leave
     * it open. The close image is the only way out, and it dismisses only a dialog that is
     * showing.
     */
    private void createRecordedFilesDialog() {
        mContentDialog = new Dialog(activity);
        mContentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentDialog.setContentView(R.layout.dialog_concern_icon_info);
        mContentDialog.setCancelable(false);
        mContentLL = (LinearLayout) mContentDialog.findViewById(R.id.ll_content);


        ImageView mBack = (ImageView) mContentDialog.findViewById(R.id.btnClose);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContentDialog != null && mContentDialog.isShowing()) {
                    mContentDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getCount() {
        if(onlineClasses == null) return 0;
        return onlineClasses.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Listeners are attached only when a row is first inflated. They read the entry from the
        // button's tag rather than capturing i, because the view is recycled for other positions.
        if (view == null) {
            view = inflater.inflate(R.layout.item_row_online_zoom_calsses_on_date, null);
            holder = new ViewHolder();
            holder.mDate = view.findViewById(R.id.mDate);
            holder.mTopic = view.findViewById(R.id.mTopic);
            holder.mDesc = view.findViewById(R.id.mDesc);
            holder.mStaffName = view.findViewById(R.id.mStaffName);
            holder.mSubject = view.findViewById(R.id.mSubject);
            holder.mStatus = view.findViewById(R.id.mStatus);
            holder.mClassSection = view.findViewById(R.id.mClassSection);
            holder.mJoinMeeting = view.findViewById(R.id.mJoinMeeting);
            holder.mRecordedVideo = view.findViewById(R.id.mRecordedVideo);
            holder.mRecordedVideoPassword = view.findViewById(R.id.mRecordedVideoPassword);
            holder.mCV = view.findViewById(R.id.cv);

            holder.mDate.setTypeface(typeface);
            holder.mTopic.setTypeface(typeface, Typeface.BOLD);
            holder.mDesc.setTypeface(typeface);
            holder.mStaffName.setTypeface(typeface, Typeface.ITALIC);
            holder.mSubject.setTypeface(typeface, Typeface.BOLD);
            holder.mStatus.setTypeface(typeface);
            holder.mClassSection.setTypeface(typeface);
            holder.mJoinMeeting.setTypeface(typeface, Typeface.BOLD);
            holder.mRecordedVideoPassword.setTypeface(typeface);
            holder.mRecordedVideo.setTypeface(typeface, Typeface.BOLD);

            holder.mJoinMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the entry bound by the latest getView call for this row.
                    OnlineZoomClassesModel scheduledMeeting = (OnlineZoomClassesModel)view.getTag();
                    if(OnlineZoomClassesOnDateAdapter.this.scheduledMeeting != null){
                        OnlineZoomClassesOnDateAdapter.this.scheduledMeeting.joinMeeting(scheduledMeeting);
                    }
                }
            });

            holder.mRecordedVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnlineZoomClassesModel onlineZoomClassesModel = (OnlineZoomClassesModel) view.getTag();

                    ArrayList<ZoomMeetingRecordingsModel> mCloudRecordings = onlineZoomClassesModel.getCloudRecordings();
                    ArrayList<ZoomMeetingRecordUploadFileModel> mUploadFiles = onlineZoomClassesModel.getRecordedUploads();

                    // A source counts only when its list is non-null and non-empty.
                    boolean isCloudStored = mCloudRecordings != null && mCloudRecordings.size() > 0;
                    boolean isUploadsStored = mUploadFiles != null && mUploadFiles.size() > 0;
                    boolean isCloudStoredOrUploadStored = isCloudStored || isUploadsStored;

                    if(isCloudStoredOrUploadStored) {
                        // count totals the recordings from both sources. url is set only when a
                        // source holds exactly one item. For example, one cloud recording and no
                        // uploads gives count 1 and opens its play URL, while one of each gives
                        // count 2 and opens the dialog instead.
                        int count = 0;
                        String url = "";
                        if(isCloudStored) {
                            count += mCloudRecordings.size();
                            if(mCloudRecordings.size() == 1) {
                                url = mCloudRecordings.get(0).getPlayUrl();
                            }
                        }

                        if(isUploadsStored) {
                            count += mUploadFiles.size();
                            if(mUploadFiles.size() == 1) {
                                url = mUploadFiles.get(0).getFilePath();
                            }
                        }

                        // A single recording opens directly, several are listed in the dialog
                        if(count == 1) {
                            // A blank value, null or the literal text "null" in any case is
                            // treated as no link, and then the click does nothing.
                            if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    // NEW_TASK is needed because context need not be an Activity.
                                    // The resolveActivity check skips the launch when no installed
                                    // app can view the URI.
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(browserIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            generateUI(mCloudRecordings, mUploadFiles, isCloudStored, isUploadsStored);
                        }
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The entry is fetched with the real position before i is reused as a colour index below.
        OnlineZoomClassesModel onlineClassesModel = onlineClasses.get(i);
        holder.mJoinMeeting.setTag(onlineClassesModel);
        holder.mRecordedVideo.setTag(onlineClassesModel);
        // Folds the position onto the six colours: row 8 becomes 8 % 6 = 2, so rows 0, 6 and 12
        // share a colour.
        if(i >= 6) {
            i = i%6;
        }

        holder.mCV.setCardBackgroundColor(ContextCompat.getColor(context, bgs[i]));
        // The join button text takes the same colour as its card.
        holder.mJoinMeeting.setTextColor(ContextCompat.getColor(context, bgs[i]));

        String date = onlineClassesModel.getStartTime();
        String topic = onlineClassesModel.getTopic();
        String desc = onlineClassesModel.getDesc();
        String staffName = onlineClassesModel.getStaffName();
        int status = onlineClassesModel.getStatus();
        int duration = onlineClassesModel.getDuration();
        onlineClassesModel.getClassName();
        onlineClassesModel.getSectionName();
        String subjectName = onlineClassesModel.getSubjectName();
        ArrayList<ZoomMeetingRecordingsModel> mCloudRecordings = onlineClassesModel.getCloudRecordings();
        ArrayList<ZoomMeetingRecordUploadFileModel> mUploadFiles = onlineClassesModel.getRecordedUploads();
        boolean isRecordedVideoStored;
        // The password comes only from the first cloud recording. Rows with only uploads keep it
        // empty, so the password line stays hidden.
        String password = "";
        if (mCloudRecordings != null && mCloudRecordings.size() > 0) {
            isRecordedVideoStored = true;
            password = mCloudRecordings.get(0).getRecordingPassword();
        } else if (mUploadFiles != null && mUploadFiles.size() > 0) {
            isRecordedVideoStored = true;
        } else {
            isRecordedVideoStored = false;
        }

        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(date);
            holder.mDate.setVisibility(View.VISIBLE);
        } else {
            holder.mDate.setVisibility(View.GONE);
        }

        if (topic != null && topic.length() > 0 && !topic.equalsIgnoreCase("null")) {
            // For example, "Maths revision (45 min)"; the duration is appended even when it is
            // zero.
            holder.mTopic.setText(topic + " (" + duration + " min)");
            holder.mTopic.setVisibility(View.VISIBLE);
        } else {
            holder.mTopic.setVisibility(View.GONE);
        }

        if (desc != null && desc.length() > 0 && !desc.equalsIgnoreCase("null")) {
            holder.mDesc.setText(desc);
            holder.mDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mDesc.setVisibility(View.GONE);
        }

        // Class and section are hidden on every row.
        holder.mClassSection.setVisibility(View.GONE);

        if (staffName != null && staffName.length() > 0 && !staffName.equalsIgnoreCase("null")) {
            holder.mStaffName.setText(staffName);
            holder.mStaffName.setVisibility(View.VISIBLE);
        } else {
            holder.mStaffName.setVisibility(View.GONE);
        }

        if (subjectName != null && subjectName.length() > 0 && !subjectName.equalsIgnoreCase("null")) {
            holder.mSubject.setText(subjectName);
            holder.mSubject.setVisibility(View.VISIBLE);
        } else {
            holder.mSubject.setVisibility(View.GONE);
        }

        // mStatus is hidden first, so rows whose status is neither 0 nor 1 never keep an
        // attendance label left over from a recycled row.
        holder.mStatus.setVisibility(View.GONE);
        // Status 1 offers only joining. Every other status hides the join button and shows the
        // recording controls when recordings or a password exist.
        if (status == 1) {
            holder.mJoinMeeting.setVisibility(View.VISIBLE);
            holder.mRecordedVideo.setVisibility(View.GONE);
            holder.mRecordedVideoPassword.setVisibility(View.GONE);
        } else {
            holder.mJoinMeeting.setVisibility(View.GONE);

            if (password != null && password.length() > 0 && !password.equalsIgnoreCase("null")) {
                holder.mRecordedVideoPassword.setText("Recorded Video Password : " + password);
                holder.mRecordedVideoPassword.setVisibility(View.VISIBLE);
            } else {
                holder.mRecordedVideoPassword.setVisibility(View.GONE);
            }

            if (isRecordedVideoStored) {
                holder.mRecordedVideo.setVisibility(View.VISIBLE);
            } else {
                holder.mRecordedVideo.setVisibility(View.GONE);
            }

            if (status == 0) {
                int studentId = onlineClassesModel.getJoinedUserId();

                // A joined user id of -1 means nobody joined, so the row reads "Not Attended"; any
                // other id reads "Attended".
                if(studentId == -1) {
                    holder.mStatus.setVisibility(View.VISIBLE);
                    holder.mStatus.setText("Not Attended");
                } else {
                    holder.mStatus.setVisibility(View.VISIBLE);
                    holder.mStatus.setText("Attended");
                }
            }
        }

        return view;
    }

    /**
     * Rebuilds the dialog list with cloud recordings first and uploaded files after them. Each row
     * is inflated from the same layout and tagged with its model, so a click opens that item's
     * link. Clearing mContentLL first stops rows piling up across opens. The dialog is shown last,
     * and only when it is not already visible.
     */
    private void generateUI(ArrayList<ZoomMeetingRecordingsModel> mCloudRecordings, ArrayList<ZoomMeetingRecordUploadFileModel> mUploadFiles,
            boolean isCloudStored, boolean isUploadsStored) {
        mContentLL.removeAllViews();
        if(isCloudStored) {
            for(int i=0; i<mCloudRecordings.size(); i++) {
                RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iframe, null);
                TextView mDesc = (TextView) ll.findViewById(R.id.mToID);
                TextView mStatus = (TextView) ll.findViewById(R.id.mStatus);

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZoomMeetingRecordingsModel scheduledMeeting = (ZoomMeetingRecordingsModel) view.getTag();
                        String recordingUrl = scheduledMeeting.getPlayUrl();
                        if (recordingUrl != null && recordingUrl.length() > 0 && !recordingUrl.equalsIgnoreCase("null")) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordingUrl));
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if(browserIntent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(browserIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                ZoomMeetingRecordingsModel model = mCloudRecordings.get(i);
                ll.setTag(model);

                // Labels by recording type, ignoring case: chat_file reads as a file; audio_only,
                // audio_transcript and TIMELINE read as audio; anything else reads as video. The
                // number is the 1-based index within the cloud list, so the third entry reads
                // "View Recorded Video 3".
                String recordingType = model.getRecordingType();
                String modifiedText = "";
                if(recordingType.equalsIgnoreCase("chat_file")) {
                    modifiedText = "View Recorded File " + (i+1);
                } else if(recordingType.equalsIgnoreCase("audio_only") || recordingType.equalsIgnoreCase("audio_transcript") ||
                        recordingType.equalsIgnoreCase("TIMELINE")) {
                    modifiedText = "View Recorded Audio " + (i+1);
                } else {
                    modifiedText = "View Recorded Video " + (i+1);
                }

                mDesc.setText(modifiedText);
                mStatus.setText("");

                mContentLL.addView(ll);
            }
        }

        if(isUploadsStored) {
            for(int i=0; i<mUploadFiles.size(); i++) {
                RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iframe, null);
                TextView mDesc = (TextView) ll.findViewById(R.id.mToID);
                TextView mStatus = (TextView) ll.findViewById(R.id.mStatus);

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZoomMeetingRecordUploadFileModel scheduledMeeting = (ZoomMeetingRecordUploadFileModel) view.getTag();
                        String recordingUrl = scheduledMeeting.getFilePath();
                        if (recordingUrl != null && recordingUrl.length() > 0 && !recordingUrl.equalsIgnoreCase("null")) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordingUrl));
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if(browserIntent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(browserIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                ZoomMeetingRecordUploadFileModel model = mUploadFiles.get(i);
                ll.setTag(model);

                // Upload rows show a name taken from the path instead of a type label.
                String url = model.getFilePath();
                if(url != null) {
                    url = url.trim();
                }

                // Show only the file name part of the path
                String finalUrl = url == null ? "" : url.replace("\\", "/");
                finalUrl = finalUrl.replace(" ", "%20");
                // Backslashes become slashes and spaces become %20 before the cut after the last
                // slash. For example, " C:\docs\my notes.pdf" trims and ends as "my%20notes.pdf".
                // A path with no slash keeps its whole text, because lastIndexOf returns -1 and
                // the cut starts at 0.
                finalUrl = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);


                mDesc.setText(finalUrl);
                mStatus.setText("");

                mContentLL.addView(ll);
            }
        }

        if(mContentDialog != null && !mContentDialog.isShowing()) {
            mContentDialog.show();
        }
    }

    /**
     * Implemented by the caller to start the meeting for the tapped entry.
     */
    public interface ScheduledMeeting {
        void joinMeeting(OnlineZoomClassesModel scheduledMeeting);
    }
    /**
     * Caches the row's views so recycled rows skip findViewById and the typeface setup.
     */
    private class ViewHolder {
        TextView mClassSection, mDate, mTopic, mDesc, mStaffName, mSubject, mStatus, mJoinMeeting, mRecordedVideo, mRecordedVideoPassword;
        CardView mCV;
    }
}
