/*
 * Shows one row per learning topic of a chapter, with counts of subtopics, notes, questions,
 * files, links and videos, and sends taps on each section either to an activity or to a shared
 * content dialog. That dialog is reused: generateUI or generateSubTopicUI clears its LinearLayout,
 * inflates one row per item and shows it. Tapping a file row opens a local copy, in the epub
 * reader, the in-app audio player or an outside viewer, or else starts DownloadFileAsync to fetch
 * it into the learning folder. The row click handlers set topicId and topicName before building a
 * dialog, and the subtopic rows and the three view-log calls read them later, so those report the
 * topic opened last. The audio dialog shares one MediaPlayer, a seek bar and the UpdateTime
 * runnable, which polls the playback position every 100 ms.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.folioreader.FolioReader;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.LearningAssessmentQuestionsActivity;
import com.dalbenia.myclassboard.activity.LearningAssessmentResultActivity;
import com.dalbenia.myclassboard.activity.LearningLinkActivity;
import com.dalbenia.myclassboard.activity.LearningTopicDescriptionActivity;
import com.dalbenia.myclassboard.activity.LearningTopicNoteActivity;
import com.dalbenia.myclassboard.activity.LearningVideoActivity;
import com.dalbenia.myclassboard.activity.LearningVideoWebViewActivity;
import com.dalbenia.myclassboard.model.LearningSubTopicModelClass;
import com.dalbenia.myclassboard.model.LearningTopicContentModelClass;
import com.dalbenia.myclassboard.model.LearningTopicModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningTopicsAdapter extends BaseAdapter 
{

	/**
	 * Backing data for the list. The constructor replaces this empty default with the caller's
	 * list, and getCount and getView index straight into it.
	 */
	private ArrayList<LearningTopicModelClass> topics = new ArrayList<>();
	private int[] bgs = { R.drawable.row_round_light_selector , R.drawable.ltc_row_light_selector };
	private TextView mTitle;
	private Activity activity;
	/**
	 * Both dialogs are built once in the constructor and reused for every tap. Only their contents
	 * and title are swapped.
	 */
	private Dialog mContentDialog, mAudioPlayDialog;
	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * Written by the subtopic, file, link and video row handlers just before a dialog is filled.
	 * Read later by subtopic row clicks and by every save*ViewLog request, so it always refers to
	 * the topic whose dialog was opened last.
	 */
	private int topicId;
	private String topicName;
	private String subjectGUID, subjectName;
	/**
	 * chapterSequenceNo is the first part of every displayed number, such as "3.2" for a topic and
	 * "3.2.1" for a subtopic.
	 */
	private int chapterId, chapterSequenceNo;
	private LinearLayout mContentLL;
	private Typeface fontMuseo;
	private SharedPreferences mSharedPref;
	/**
	 * Each ID starts as "0" and keeps that value when its preference key is missing. All four are
	 * sent as strings with every view-log request.
	 */
	private String studentEnrollmentId = "0", userId = "0", organizationId = "0", classId = "0";
	private ImageView mCloseAudio, mPlayAudio, mPauseAudio;
	private TextView mAudioFileName;
	/**
	 * oTime is a flag: 0 means the seek bar's maximum has not yet been set for the current audio
	 * file. sTime and eTime hold the current position and the duration in milliseconds.
	 */
	private  int oTime =0, sTime =0, eTime =0;
	private SeekBar mSBar;
	/**
	 * At most one player exists at a time. It is null when no audio is loaded and is rebuilt for
	 * each audio file opened.
	 */
	private MediaPlayer mPlayer;
	/**
	 * UpdateTime is posted on this Handler, which is bound to the thread that built the adapter.
	 */
	private Handler hdlr = new Handler();
	
	/**
	 * mContext is used for inflating views, reading resources and preferences, and starting
	 * activities with FLAG_ACTIVITY_NEW_TASK. activity owns the two dialogs, the alert dialogs and
	 * the epub reader.
	 */
	public LearningTopicsAdapter(Context mContext, Activity activity,
			ArrayList<LearningTopicModelClass> topics, String subjectName, String subjectGUID, int chapterId, int chapterSequenceNo) 
	{
		this.mContext = mContext;
		this.activity = activity;
		this.topics = topics;
		this.subjectName = subjectName;
		this.subjectGUID = subjectGUID;
		this.chapterId = chapterId;
		this.chapterSequenceNo = chapterSequenceNo;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The bold topic title and all count badges use this typeface. The asset chosen depends on
		// the API level the device runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
		else
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		
		// Reads the IDs from the context's private preferences. A missing key leaves "0".
		mSharedPref = mContext.getSharedPreferences("",Context.MODE_PRIVATE);
		studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
		userId = mSharedPref.getString("UseridKey", userId);
		organizationId = mSharedPref.getString("orgnizationIdKey", "0");
		classId = mSharedPref.getString("ClassidKey", "0");
		
		// The dialogs must exist before any row is clicked, because the handlers write straight
		// into mTitle, mContentLL, mSBar and the audio buttons.
		createAudioDialog();
		createContentDialog();
	}
	
	private void createAudioDialog()
	{
		// The dialog is not cancelable, so the close button is the only way out, and it stops and
		// releases the player. Back cannot leave audio playing with no dialog on screen.
		mAudioPlayDialog = new Dialog(activity);
		mAudioPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAudioPlayDialog.setContentView(R.layout.activity_audio_play_dialog);
		mAudioPlayDialog.setCancelable(false);
		
		mAudioFileName = (TextView)mAudioPlayDialog.findViewById(R.id.txt_learningAudio);
		mPlayAudio = (ImageView)mAudioPlayDialog.findViewById(R.id.img_playAudio);
		mPauseAudio = (ImageView)mAudioPlayDialog.findViewById(R.id.img_pauseAudio);
		mCloseAudio = (ImageView)mAudioPlayDialog.findViewById(R.id.img_close);
		mSBar = (SeekBar)mAudioPlayDialog.findViewById(R.id.seekBar);
		
		mCloseAudio.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				try
				{
					// MediaPlayer.stop throws IllegalStateException when the player is in a state
					// where stopping is not allowed. Catching it lets release still run.
					mPlayer.stop();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
				mPlayer.release();
				mPlayer = null;
				// the next audio file sets its own seek bar length
				oTime = 0;
				if(mAudioPlayDialog!=null && mAudioPlayDialog.isShowing())
					mAudioPlayDialog.dismiss();
			}
		});
		
		// Resumes a paused player through startPlayer, which also restarts the position polling
		// that stopped when playback paused.
		mPlayAudio.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				startPlayer();
			} 
		});
		
		mPauseAudio.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				// Once paused, isPlaying is false, so UpdateTime stops reposting itself until Play
				// calls startPlayer again.
				mPlayer.pause();
				mPauseAudio.setVisibility(View.GONE);
				mPlayAudio.setVisibility(View.VISIBLE);
			}
		});
		
		mSBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only while audio is playing. A drag made while paused only moves the
				// thumb, and the next startPlayer resets the thumb to the real paused position.
				if(mPlayer!=null && mPlayer.isPlaying())
				mPlayer.seekTo(seekBar.getProgress());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		
	}
	/**
	 * Starts or resumes playback and syncs the seek bar in milliseconds. For a file lasting 180000
	 * ms, the first call sets the maximum to 180000 and flips oTime to 1. Later resumes skip that
	 * step and only set progress to the current position. It then schedules UpdateTime after 100
	 * ms and shows Pause in place of Play.
	 */
	private void startPlayer()
	{
		mPlayer.start();
		eTime = mPlayer.getDuration();
		sTime = mPlayer.getCurrentPosition();
		if(oTime == 0){ 
			mSBar.setMax(eTime);
			oTime = 1;
		}

		mSBar.setProgress(sTime);
		hdlr.postDelayed(UpdateTime,100);
		mPauseAudio.setVisibility(View.VISIBLE);
		mPlayAudio.setVisibility(View.GONE);
	}
	/**
	 * Builds the shared list dialog. mContentLL is its row container and mTitle its heading.
	 * Closing only dismisses it, since each later open clears and rebuilds the rows.
	 */
	private void createContentDialog()
	{
		mContentDialog = new Dialog(activity);
		mContentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContentDialog.setContentView(R.layout.activity_ltc_dialog);
		mContentDialog.setCancelable(false);
		mContentLL = (LinearLayout)mContentDialog.findViewById(R.id.ltc_LL);
		mTitle = (TextView)mContentDialog.findViewById(R.id.ltcd_Title);
		ImageView mClose = (ImageView)mContentDialog.findViewById(R.id.img_close);
		mClose.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(mContentDialog!=null && mContentDialog.isShowing())
					mContentDialog.dismiss();
			}
		});
	}
	@Override
	public int getCount() 
	{
		return topics.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Rows carry their model through view tags rather than through getItem, which returns null
		// for every position.
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	/**
	 * Uses the ViewHolder pattern. Listeners are attached only when a row is first inflated, and
	 * each reads its topic from the tapped view's tag. That is why the tags are rebound on every
	 * call below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView;
		
		final ViewHolder holder;
        if (convertView == null) 
        {
        	holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.activity_topics_all_row, null);
                holder.mSequenceNo = (TextView) rowView.findViewById(R.id.topic_Sequence);
                holder.mTopic = (TextView) rowView.findViewById(R.id.topic_Name);
                holder.mLastReadOn = (TextView) rowView.findViewById(R.id.topic_LastReadOn);
                holder.mSubTopicCount = (TextView) rowView.findViewById(R.id.topic_SubTopicCount);
                holder.mNoteCount = (TextView) rowView.findViewById(R.id.topic_NoteCount);
                holder.mQuestionsCount = (TextView) rowView.findViewById(R.id.topic_QuestionCount);
                holder.mFilesCount = (TextView) rowView.findViewById(R.id.topic_FileCount);
                holder.mLinksCount = (TextView) rowView.findViewById(R.id.topic_LinksCount);
                holder.mVideosCount = (TextView) rowView.findViewById(R.id.topic_VideoCount);
                holder.mTest = (TextView) rowView.findViewById(R.id.topic_Test); 
                holder.mFile = (ImageView) rowView.findViewById(R.id.topic_File); 
                holder.mLink = (ImageView) rowView.findViewById(R.id.topic_Link); 
                holder.mVideo = (ImageView) rowView.findViewById(R.id.topic_Video); 
               
                holder.mHeaderRL = (RelativeLayout)rowView.findViewById(R.id.topic_HeaderRL);
                holder.mStartReadingRL = (RelativeLayout)rowView.findViewById(R.id.topic_StartReadingRL);
                holder.mSubTopicsRL = (RelativeLayout)rowView.findViewById(R.id.topic_SubTopicsRL);
                holder.mNotesRL = (RelativeLayout)rowView.findViewById(R.id.topic_NotesRL);
                holder.mTestRL = (RelativeLayout)rowView.findViewById(R.id.topic_TestRL);
                holder.mFileRL = (RelativeLayout)rowView.findViewById(R.id.topic_FileRL);
                holder.mLinkRL = (RelativeLayout)rowView.findViewById(R.id.topic_LinkRL);
                holder.mVideoRL = (RelativeLayout)rowView.findViewById(R.id.topic_VideoRL);
                
                holder.mTopic.setTypeface(fontMuseo, Typeface.BOLD);
                holder.mLastReadOn.setTypeface(fontMuseo);
                holder.mSubTopicCount.setTypeface(fontMuseo);
                holder.mNoteCount.setTypeface(fontMuseo);
                holder.mQuestionsCount.setTypeface(fontMuseo);
                holder.mFilesCount.setTypeface(fontMuseo);
                holder.mLinksCount.setTypeface(fontMuseo);
                holder.mVideosCount.setTypeface(fontMuseo);
                
                // The header and the Start Reading area act the same: both open the topic
                // description through startReading.
                holder.mStartReadingRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();
						startReading(ltmc);
					}
				});
                holder.mHeaderRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();
						startReading(ltmc);
					}
				});
                
                // Opens the dialog only when the topic has subtopics. topicId and topicName are
                // stored first, because the subtopic rows pass them on to the description screen.
                holder.mSubTopicsRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();
						if(ltmc.getSubtopics()!=null && ltmc.getSubtopics().size() > 0)
						{
							topicId = ltmc.getTopicId();
							topicName = ltmc.getTopicName();
							mTitle.setText("Sub Topics");
							generateSubTopicUI(chapterSequenceNo, ltmc.getSequenceNo(), ltmc.getSubtopics());
						}
						else
							Toast.makeText(mContext, "Sub topics not available", Toast.LENGTH_SHORT).show();
					}
				});
                
                // Notes open with no count check, so the screen is reachable even when the note
                // count badge is hidden.
                holder.mNotesRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();

						Intent i = new Intent(mContext, LearningTopicNoteActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	i.putExtra("TopicId", ltmc.getTopicId());
			        	i.putExtra("TopicName", ltmc.getTopicName());
			        	i.putExtra("SubjectGUID", subjectGUID);
			        	i.putExtra("ChapterId", chapterId);
						mContext.startActivity(i);
					}
				});
                holder.mTestRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();
						// With questions present, a topic that already has exercise answers opens
						// the result screen. Otherwise it opens the question screen. Both receive
						// the same extras.
						if(ltmc.getQuestionsCount() > 0)
						{
							Intent i = null;
							if(ltmc.getTopicExerciseAnswerCount() > 0)
								i = new Intent(mContext, LearningAssessmentResultActivity.class);
							else
								i = new Intent(mContext, LearningAssessmentQuestionsActivity.class);
				           	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        	i.putExtra("TopicId", ltmc.getTopicId());
				        	i.putExtra("TopicName", ltmc.getTopicName());
				        	i.putExtra("SubjectName", subjectName);
				        	i.putExtra("SubjectGUID", subjectGUID);
				        	i.putExtra("ChapterId", chapterId);
				        	mContext.startActivity(i);
						}
				        else
				        	Toast.makeText(mContext, "Questions not available", Toast.LENGTH_SHORT).show();
					}
				});
                // Files, links and videos all build the same dialog through generateUI, so the
                // title is set first to tell them apart. Empty or null lists only show a toast.
                holder.mFileRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();
						if(ltmc.getFiles()!=null && ltmc.getFiles().size() > 0)
						{
							topicId = ltmc.getTopicId();
							topicName = ltmc.getTopicName();
							mTitle.setText("Files");
							generateUI(ltmc.getFiles());
						}
						else
							Toast.makeText(mContext, "Files not available", Toast.LENGTH_SHORT).show();
					}
				});
                holder.mLinkRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();
						if(ltmc.getLinks()!=null && ltmc.getLinks().size() > 0)
						{
							topicId = ltmc.getTopicId();
							topicName = ltmc.getTopicName();
							mTitle.setText("Links");
							generateUI(ltmc.getLinks());
						}
						else
							Toast.makeText(mContext, "Links not available", Toast.LENGTH_SHORT).show();
					}
				});
                holder.mVideoRL.setOnClickListener(new OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						LearningTopicModelClass ltmc = (LearningTopicModelClass) v.getTag();
						if(ltmc.getVideos()!=null && ltmc.getVideos().size() > 0)
						{
							topicId = ltmc.getTopicId();
							topicName = ltmc.getTopicName();
							mTitle.setText("Videos");
							generateUI(ltmc.getVideos());
						}
						else
							Toast.makeText(mContext, "Videos not available", Toast.LENGTH_SHORT).show();
					}
				});
                
                // The holder is kept on the row so a recycled convertView skips inflating and
                // finding its views again.
                rowView.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder)convertView.getTag();
        	rowView = convertView;
        }
        
        // Every clickable section gets the current topic as its tag, on fresh and recycled rows
        // alike. Without this, taps on a reused row would act on the topic it showed before.
        final LearningTopicModelClass ltmc = topics.get(position);
        holder.mHeaderRL.setTag(ltmc);
        holder.mStartReadingRL.setTag(ltmc);
        holder.mSubTopicsRL.setTag(ltmc);
        holder.mNotesRL.setTag(ltmc);
        holder.mTestRL.setTag(ltmc);
        holder.mFileRL.setTag(ltmc);
        holder.mLinkRL.setTag(ltmc);
        holder.mVideoRL.setTag(ltmc);
        
        holder.mTopic.setText(ltmc.getTopicName());
        // A topic never read is shown in the muted color with no date. A read topic turns dark
        // blue and shows "Last Read On" only when the date is non-empty and not the literal text
        // "null".
        if(ltmc.getReadCount() == 0)
        {
        	holder.mTopic.setTextColor(mContext.getResources().getColor(R.color.black_opacity_payment));
        	holder.mLastReadOn.setVisibility(View.GONE);
        }
        else
        {
        	holder.mTopic.setTextColor(mContext.getResources().getColor(R.color.mydarkblue));
        	String LastReadOn = ltmc.getLastReadOn();
        	
        	if(LastReadOn!=null && LastReadOn.length()>0 && !LastReadOn.equalsIgnoreCase("null"))
        	{
        		holder.mLastReadOn.setVisibility(View.VISIBLE);
        		holder.mLastReadOn.setText("Last Read On " + LastReadOn);
        	}
        	else
        		holder.mLastReadOn.setVisibility(View.GONE);
	    }
        // The number comes from the list position, not the topic's own sequence number. Chapter 3
        // at position 1 shows "3.2".
        holder.mSequenceNo.setText(""+chapterSequenceNo+"."+(position+1));
        // Each count badge is shown only when its count is above zero, so a topic with no files
        // has no file badge.
        if(ltmc.getSubtopics().size() > 0)
        {
        	holder.mSubTopicCount.setText(String.valueOf((ltmc.getSubtopics().size())));
        	holder.mSubTopicCount.setVisibility(View.VISIBLE);
        }
        else
        	holder.mSubTopicCount.setVisibility(View.GONE);
        
        if(ltmc.getNotesCount() > 0)
        {
        	holder.mNoteCount.setText(String.valueOf((ltmc.getNotesCount())));
        	holder.mNoteCount.setVisibility(View.VISIBLE);
        }
        else
        	holder.mNoteCount.setVisibility(View.GONE);

        if(ltmc.getQuestionsCount() > 0)
        {
        	holder.mQuestionsCount.setText(String.valueOf((ltmc.getQuestionsCount())));
        	holder.mQuestionsCount.setVisibility(View.VISIBLE);
        }
        else
        	holder.mQuestionsCount.setVisibility(View.GONE);
        
        if(ltmc.getFiles().size() > 0)
        {
        	holder.mFilesCount.setText(String.valueOf((ltmc.getFiles().size())));
        	holder.mFilesCount.setVisibility(View.VISIBLE);
        }
        else
        	holder.mFilesCount.setVisibility(View.GONE);
        
        if(ltmc.getLinks().size() > 0)
        {
        	holder.mLinksCount.setText(String.valueOf((ltmc.getLinks().size())));
        	holder.mLinksCount.setVisibility(View.VISIBLE);
        }
        else
        	holder.mLinksCount.setVisibility(View.GONE);
        
        if(ltmc.getVideos().size() > 0)
        {
        	holder.mVideosCount.setText(String.valueOf((ltmc.getVideos().size())));
        	holder.mVideosCount.setVisibility(View.VISIBLE);
        }
        else
        	holder.mVideosCount.setVisibility(View.GONE);
        
        // The same answer count that picks the result screen in the test handler also sets this
        // label.
        if(ltmc.getTopicExerciseAnswerCount() > 0)
        	holder.mTest.setText("View Result");
        else
        	holder.mTest.setText("Take Test");
        
        return rowView;
	}
	/**
	 * Caches a row's views. The RelativeLayouts are the tappable sections that carry the topic as
	 * their tag.
	 */
	public static class ViewHolder
	{
		TextView mTopic, mLastReadOn, mSubTopicCount, mNoteCount, mQuestionsCount, mFilesCount, mLinksCount, mVideosCount, mTest, mSequenceNo;
		ImageView mFile, mLink, mVideo;
		RelativeLayout mStartReadingRL, mHeaderRL, mSubTopicsRL, mNotesRL, mTestRL, mFileRL, mLinkRL, mVideoRL;
	}

	/**
	 * Opens the description screen when the topic has a description that is non-empty and not the
	 * text "null", passing an empty SubTopic. A subtopic row passes its own part name in that
	 * extra.
	 */
	private void startReading(LearningTopicModelClass ltmc)
	{
		String Description = ltmc.getDescription();
		if(Description!=null && Description.length() > 0 &&  !Description.equalsIgnoreCase("null"))
		{
			Intent i = new Intent(mContext, LearningTopicDescriptionActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	i.putExtra("TopicId", ltmc.getTopicId());
        	i.putExtra("TopicName", ltmc.getTopicName());
        	i.putExtra("Description", ltmc.getDescription());
        	i.putExtra("SubjectName", subjectName);
        	i.putExtra("SubjectGUID", subjectGUID);
        	i.putExtra("ChapterId", chapterId);
        	i.putExtra("SubTopic", "");
        	mContext.startActivity(i);
		}
		else
			Toast.makeText(mContext, "Topic description not available", Toast.LENGTH_SHORT).show();
	
	}
	/**
	 * Sends a form with the stored user, enrollment, organisation and class IDs, the chapter, the
	 * last opened topicId, the subject and this video's ID. The call runs asynchronously and does
	 * not hold up opening the video. A null body or a failure shows the shared alert dialog, and a
	 * successful body is ignored.
	 */
	private void saveVideoViewLog(int VideoLinkID)
    {
    	HashMap<String, String> fields = new HashMap<String, String>();
    	fields.put("UserID", userId);
    	fields.put("StudentEnrollmentID", studentEnrollmentId);
    	fields.put("OrganisationID", organizationId);
    	fields.put("ClassID", classId);
    	fields.put("ChapterID", String.valueOf(chapterId));
    	fields.put("TopicID", String.valueOf(topicId));
    	fields.put("SubjectGUID", subjectGUID);
    	fields.put("VideoLinkID", String.valueOf(VideoLinkID));
    	fields.put("apikey", "API_KEY_PLACEHOLDER");
	    
	    ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
	 	Call<String> call = apiService.SaveVideoViewLog(fields);
	 	call.enqueue(new Callback<String>() 
	 	{
	 		
	         @Override
	         public void onResponse(Call<String> call, Response<String> response) 
	         {  
	        	 if (response == null || response.body() == null)
	        		 Utility.showAlertDialog(activity);
	             
	         }
	 
	         @Override
	         public void onFailure(Call<String> call, Throwable t) 
	         {
	        	 Utility.showAlertDialog(activity);
	         }
	 	});
    }
    /**
     * Same form and handling as the video log, but keyed by SubjectFileID. It is only called when
     * an existing local file is opened.
     */
    private void saveFileViewLog(int SubjectFileID)
    {
    	HashMap<String, String> fields = new HashMap<String, String>();
    	fields.put("UserID", userId);
    	fields.put("StudentEnrollmentID", studentEnrollmentId);
    	fields.put("OrganisationID", organizationId);
    	fields.put("ClassID", classId);
    	fields.put("ChapterID", String.valueOf(chapterId));
    	fields.put("TopicID", String.valueOf(topicId));
    	fields.put("SubjectGUID", subjectGUID);
    	fields.put("SubjectFileID", String.valueOf(SubjectFileID));
    	fields.put("apikey", "API_KEY_PLACEHOLDER");
	    
	    ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
	 	Call<String> call = apiService.SaveFileViewLog(fields);
	 	call.enqueue(new Callback<String>() 
	 	{
	 		
	         @Override
	         public void onResponse(Call<String> call, Response<String> response) 
	         {  
	        	 if (response == null || response.body() == null)
	        		 Utility.showAlertDialog(activity);
	             
	         }
	 
	         @Override
	         public void onFailure(Call<String> call, Throwable t) 
	         {
	        	 Utility.showAlertDialog(activity);
	         }
	 	});
    }
    /**
     * Same form and handling as the other view logs, keyed by SubjectLinkID.
     */
    private void saveLinkViewLog(int SubjectLinkID)
    {
    	HashMap<String, String> fields = new HashMap<String, String>();
    	fields.put("UserID", userId);
    	fields.put("StudentEnrollmentID", studentEnrollmentId);
    	fields.put("OrganisationID", organizationId);
    	fields.put("ClassID", classId);
    	fields.put("ChapterID", String.valueOf(chapterId));
    	fields.put("TopicID", String.valueOf(topicId));
    	fields.put("SubjectGUID", subjectGUID);
    	fields.put("SubjectLinkID", String.valueOf(SubjectLinkID));
    	fields.put("apikey", "API_KEY_PLACEHOLDER");

	    ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
	 	Call<String> call = apiService.SaveLinkViewLog(fields);
	 	call.enqueue(new Callback<String>() 
	 	{
	         @Override
	         public void onResponse(Call<String> call, Response<String> response) 
	         {  
	        	 if (response == null || response.body() == null)
	        		 Utility.showAlertDialog(activity);
	             
	         }
	 
	         @Override
	         public void onFailure(Call<String> call, Throwable t) 
	         {
	        	 Utility.showAlertDialog(activity);
	         }
	 	});
    }
	/**
	 * Fills the shared dialog with one row per subtopic, labelled from chapter, topic and subtopic
	 * sequence numbers, for example "3.2.1 Introduction". Tapping a row with content opens its
	 * description and closes the dialog. Empty content shows a toast and leaves the dialog open.
	 */
	private void generateSubTopicUI(int ChapterSequenceNo, int TopicSequenceNo, final ArrayList<LearningSubTopicModelClass> subtopics)
	{
		mContentLL.removeAllViews();
		for(int index=0; index<subtopics.size(); index++)
		{
			RelativeLayout mSubTopicRL = (RelativeLayout)LayoutInflater.from(this.mContext).inflate(R.layout.activity_subtopic_row, null);
			TextView mSubTopic = (TextView)mSubTopicRL.findViewById(R.id.subTopic_Title);
			TextView mSubTopicViewCount = (TextView)mSubTopicRL.findViewById(R.id.subTopic_ViewCount);
			mSubTopic.setTypeface(fontMuseo);
			mSubTopicViewCount.setTypeface(fontMuseo);
			
			
			mSubTopicRL.setOnClickListener(new OnClickListener() 
	        {
				
				@Override
				public void onClick(View v) 
				{
					// The loop index is not final, so the anonymous listener cannot capture it.
					// The index goes in the row's tag and is parsed back here.
					int index = Integer.parseInt(v.getTag().toString().trim());
					LearningSubTopicModelClass lstmc = subtopics.get(index);
					if(lstmc.getDesc()!=null && lstmc.getDesc().length() > 0 && !lstmc.getDesc().equalsIgnoreCase("null"))
					{
						Intent i = new Intent(mContext, LearningTopicDescriptionActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	// Topic ID and name come from the fields set by the row handler that
			        	// opened this dialog, not from the subtopic.
			        	i.putExtra("TopicId", topicId);
			        	i.putExtra("TopicName", topicName);
			        	i.putExtra("Description", lstmc.getDesc());
			        	i.putExtra("SubTopic", lstmc.getTopicPart());
			        	i.putExtra("SubjectName", subjectName);
			        	i.putExtra("SubjectGUID", subjectGUID);
			        	i.putExtra("ChapterId", chapterId);
			        	mContext.startActivity(i);
			        	if(mContentDialog!=null && mContentDialog.isShowing())
			        		mContentDialog.dismiss();
					}
					else
						Toast.makeText(mContext, "Content not added", Toast.LENGTH_SHORT).show();
				}
			});
			mSubTopicRL.setTag(index);
			LearningSubTopicModelClass lstmc = subtopics.get(index);
			mSubTopic.setText(""+ChapterSequenceNo+"."+TopicSequenceNo+"."+lstmc.getSequenceNo()+" "+lstmc.getTopicPart());
			// The view count text is always cleared for subtopic rows.
			mSubTopicViewCount.setText("");
				
			mContentLL.addView(mSubTopicRL);
		}
		
		// Shows the dialog only if it is hidden. When it is already open, the rebuilt rows simply
		// replace the old ones.
		if(mContentDialog!=null && !mContentDialog.isShowing())
    		mContentDialog.show();
	}
	
	
	/**
	 * Fills the shared dialog with file, video or link rows. Each row's progress bar and download
	 * icon are stored on its model, so the click handler and DownloadFileAsync can reach that
	 * row's views later. Taps then branch on the item's type name.
	 */
	private void generateUI(final ArrayList<LearningTopicContentModelClass> topicContents)
	{	
		mContentLL.removeAllViews();
		for(int index=0; index<topicContents.size(); index++)
		{
			final View mView = LayoutInflater.from(this.mContext).inflate(R.layout.topics_content_row, null);
			TextView mFileName = (TextView)mView.findViewById(R.id.topic_Name);
			TextView mFileViewCount = (TextView)mView.findViewById(R.id.txt_FileViewCount);
			ImageView mFileType = (ImageView)mView.findViewById(R.id.img_FileType);
			LinearLayout mFileDetailsLL = (LinearLayout)mView.findViewById(R.id.fileDetailsRow_LL);
			ImageView mDownload = (ImageView)mView.findViewById(R.id.imgView_DownloadFileIcon);
			ProgressBar mProgressBar = (ProgressBar)mView.findViewById(R.id.ltc_progress);
			RelativeLayout mFileRowRL = (RelativeLayout)mView.findViewById(R.id.fileRow_RL);
			View mBottomLine = mView.findViewById(R.id.txt_horizontalRow);
			mFileName.setTypeface(fontMuseo);
			mFileViewCount.setTypeface(fontMuseo);
			
			mFileRowRL.setOnClickListener(new OnClickListener() 
	        {
				
				@Override
				public void onClick(View v) 
				{
					// Same tag-for-index scheme as the subtopic rows, since the loop index cannot
					// be captured.
					int index = Integer.parseInt(v.getTag().toString().trim());
					LearningTopicContentModelClass ltcmc = topicContents.get(index);
					String typeName = ltcmc.getTypeName();
					
					// Only "File", "Video" and "Link" are handled, ignoring case. Any other type
					// does nothing when tapped.
					if(typeName.equalsIgnoreCase("File"))
					{
					 	String fileName = ltcmc.getTopicFileName();
					 	String filePath = ltcmc.getTopicFilePath();
					 	
					 	// When the display name has no dot, the path's extension is appended. If
					 	// that extension is "pdf", then "Lesson" becomes "Lesson.pdf". generateUI
					 	// and DownloadFileAsync derive the name the same way, so all three must
					 	// agree for a download to be found.
					 	String extension = new Filename(filePath, '/', '.').extension();
						
						if(!fileName.contains(".")){
							fileName = fileName+"."+extension;
						}
						
						File file;
						try
						{
							// learningFile throws for names that resolve outside the learning
							// folder. Such items are refused here with a toast.
							file = learningFile(fileName);
						}
						catch(IOException e)
						{
							e.printStackTrace();
							Toast.makeText(mContext, "Not a valid File", Toast.LENGTH_SHORT).show();
							return;
						}

						// An existing local copy is opened. A missing one is downloaded, and the
						// dialog stays open so the row's progress bar stays visible.
						if(file.exists())
				 		{
							if(mContentDialog!=null && mContentDialog.isShowing())
				        		mContentDialog.dismiss();
							
							// Even a downloaded file opens only with a network connection, because
							// the file view log is sent first.
							if(Utility.hasNetworkConnection(mContext))
							{
								saveFileViewLog(ltcmc.getId());
								
								// The extension picks the viewer: epub goes to the reader, the
								// five listed audio formats go to the in-app player, and
								// everything else goes to showFile.
								if (extension.equalsIgnoreCase("epub")) 
					 	    	{
								  FolioReader.getInstance(activity).openBook(file.getAbsolutePath());
					 	        } 
								else if (extension.equalsIgnoreCase("MP3") || extension.equalsIgnoreCase("WMA") || 
					 	        		extension.equalsIgnoreCase("AAC") || extension.equalsIgnoreCase("WAV") || extension.equalsIgnoreCase("FLAC"))
					 	        {
									mAudioFileName.setText(ltcmc.getTopicFileName());
									
									 if(mAudioPlayDialog!=null && !mAudioPlayDialog.isShowing())
							        		mAudioPlayDialog.show();
									 
									 try 
									 {
										 // A new player is built for each file opened. prepare()
										 // is synchronous on the local path. Any failure releases
										 // the player, closes the dialog and shows a message.
										 mPlayer = new MediaPlayer();
										 mPlayer.setDataSource(file.getAbsolutePath());
								         mPlayer.prepare();
								          
								         startPlayer();
									 } 
									 catch (Exception e) 
									 {
								        e.printStackTrace();
								        if(mPlayer!=null)
								        {
								        	mPlayer.release();
								        	mPlayer = null;
								        }
								        // Resetting the flag makes the next file that plays set
								        // its own seek bar maximum.
								        oTime = 0;
								        if(mAudioPlayDialog!=null && mAudioPlayDialog.isShowing())
								        	mAudioPlayDialog.dismiss();
								        Toast.makeText(mContext, "Unable to play this audio file", Toast.LENGTH_SHORT).show();
								     }
					 	        }
								else
									showFile(ltcmc);
							}
							else
								Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
				 		}
						else
						{
							// The progress bar and download icon were attached to this model in
							// generateUI. The task updates and hides that same bar.
							ProgressBar mProgressBar = topicContents.get(index).getpBar();
							if(Utility.hasNetworkConnection(mContext))
							{
								(topicContents.get(index)).getDownloadImage().setVisibility(View.GONE);
								mProgressBar.setVisibility(View.VISIBLE);
								(new DownloadFileAsync(ltcmc)).execute(filePath);
							}
					 		else
					 			Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
						}
					}
					else if(typeName.equalsIgnoreCase("Video"))
					{
						// The dialog is closed before the network check, so it is gone even when
						// the connection check fails.
						if(mContentDialog!=null && mContentDialog.isShowing())
			        		mContentDialog.dismiss();
						
						if(Utility.hasNetworkConnection(mContext))
						{
							saveVideoViewLog(ltcmc.getId());
							try
							{
								String filePath = ltcmc.getTopicFilePath();
								// Paths containing "youtu" open the video activity with VIDEO_URL.
								// Any other path opens the web view activity with URL and Title.
								if(filePath.contains("youtu") || filePath.contains("youtube"))
								{
									Intent i = new Intent(mContext, LearningVideoActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putExtra("VIDEO_URL", filePath);
									mContext.startActivity(i);
								}
								else
								{
									Intent i = new Intent(mContext, LearningVideoWebViewActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putExtra("URL", filePath);
									i.putExtra("Title", ltcmc.getTopicFileName());
									mContext.startActivity(i);
								}
					 		}
					 		catch(Exception e)
					 		{
					 			e.printStackTrace();
					 			Toast.makeText(mContext, "Not a valid Video", Toast.LENGTH_SHORT).show();
					 		}
						}
						else
							Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
					}
					else if(typeName.equalsIgnoreCase("Link"))
					{
						if(mContentDialog!=null && mContentDialog.isShowing())
			        		mContentDialog.dismiss();
						
						if(Utility.hasNetworkConnection(mContext))
						{
							saveLinkViewLog(ltcmc.getId());
							try
							{
								String filePath = ltcmc.getTopicFilePath();
								
								if(filePath.startsWith("http://www")||filePath.startsWith("https://www"))
								{
									Intent i = new Intent(mContext, LearningLinkActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putExtra("Path", filePath);
									i.putExtra("Title", ltcmc.getTopicFileName());
									mContext.startActivity(i);
								}
								else
								{
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setData(Uri.parse(filePath));
									mContext.startActivity(intent);	
									
								}
					 		}
					 		catch(Exception e)
					 		{
					 			e.printStackTrace();
					 			Toast.makeText(mContext, "Not a valid Link", Toast.LENGTH_SHORT).show();
					 		}
						}
						else
			 				Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
						
					}
				}
			});
			// The row's position is stored in its tag for the click handler. The separator line is
			// hidden on every row.
			mFileRowRL.setTag(index);
			mBottomLine.setVisibility(View.GONE);
			
			LearningTopicContentModelClass ltcmc = topicContents.get(index);
			// Keeps this row's views on the model. A later generateUI call overwrites them with
			// the new row's views.
			ltcmc.setpBar(mProgressBar);
			ltcmc.setDownloadImage(mDownload);
			mFileName.setText(ltcmc.getTopicFileName());
			String typeName = ltcmc.getTypeName();
			// The count label uses "Viewed" for files and "Watched" for videos and links, and the
			// plural only above one. A file viewed once shows "(Viewed 1 time)", and a video
			// watched 3 times shows "(Watched 3 times)".
			if(ltcmc.getViewCount() > 0)
			{
				String mToDisplay = "Watched";
				if(typeName.equalsIgnoreCase("File"))
					mToDisplay = "Viewed";
				String mDisplayWord = "times";
				if(ltcmc.getViewCount() == 1)
					mDisplayWord = "time";
				mFileViewCount.setText("("+mToDisplay+" "+ltcmc.getViewCount()+" "+mDisplayWord+")");
				mFileViewCount.setVisibility(View.VISIBLE);
			}
			else
				mFileViewCount.setVisibility(View.GONE);
			// Both indicators start hidden. Only a File row without a local copy shows the
			// download icon, and a name that learningFile rejects counts as missing.
			mProgressBar.setVisibility(View.GONE);
			mDownload.setVisibility(View.GONE);
			if(typeName.equalsIgnoreCase("File"))
			{	
				mFileType.setImageResource(R.drawable.ic_file_blue);
				
				String filePath = ltcmc.getTopicFilePath();
				String extension = new Filename(filePath, '/', '.').extension();
				String fileName = ltcmc.getTopicFileName();
				if(!fileName.contains(".")){
					fileName = fileName+"."+extension;
				}
				File file2;
				try
				{
					file2 = learningFile(fileName);
				}
				catch(IOException e)
				{
					file2 = null;
				}
				if(file2 != null && file2.exists())
					mDownload.setVisibility(View.GONE);
				else
					mDownload.setVisibility(View.VISIBLE);
			}
			else if(typeName.equalsIgnoreCase("Video"))
				mFileType.setImageResource(R.drawable.ic_video_blue);
			else if(typeName.equalsIgnoreCase("Link"))
				mFileType.setImageResource(R.drawable.ic_link_blue);
			
			
			mContentLL.addView(mView);
		}
		
		if(mContentDialog!=null && !mContentDialog.isShowing())
    		mContentDialog.show();
	}
	
	
	/**
	 * Resolves a name inside the learning folder on external storage and compares canonical paths
	 * to keep it there. "notes.pdf" passes, while "../x.pdf" resolves to the parent folder, fails
	 * the prefix check and throws IOException.
	 */
	private File learningFile(String fileName) throws IOException
	{
		File base = new File(Environment.getExternalStorageDirectory() + "/MyClassboard/Learning/");
		File file = new File(base, fileName);
		if(!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator))
			throw new IOException("Invalid file name: " + fileName);
		return file;
	}
	
	public void showFile(LearningTopicContentModelClass ltcmc)
	{
		try
		{
			
			String fileName = ltcmc.getTopicFileName();
			String filePath = ltcmc.getTopicFilePath();
			
			String extension = new Filename(filePath, '/', '.').extension();
        	
        	if(!fileName.contains(".")){
				fileName = fileName+"."+extension;
        	}
			
			File file = learningFile(fileName);
				if(extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") ||
						extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || 
						extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || 
						extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2"))
		    	{
		        	// The authority must match the FileProvider declared for this package, or
		        	// getUriForFile throws. That is caught by the outer handler.
		        	Uri videoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
		        	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, videoURI);
		        	// FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI
		        	// while handling this intent.
		        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		        	intent.setDataAndType(videoURI, "video/*");
		        	mContext.startActivity(intent);
		        }
		       	else
		       	{
		       		MimeTypeMap myMime = MimeTypeMap.getSingleton();
			        Intent newIntent = new Intent(Intent.ACTION_VIEW);
			        
			        String mimeType = myMime.getMimeTypeFromExtension(extension);
			        
			        Uri fileURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
			        mContext.grantUriPermission(mContext.getPackageName()+".fileprovider", fileURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        
			        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			        newIntent.setDataAndType(fileURI, mimeType);
			        try {
			            // startActivity throws when no installed app handles this MIME type. That
			            // case shows the two toasts.
			            mContext.startActivity(newIntent);
			        } catch (Exception e) 
			        {
			        	e.printStackTrace();
			            Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
			            Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file", Toast.LENGTH_SHORT).show();
			        }
		       	}
		} 
		catch(Exception e)
		{
        	// Reached when learningFile rejects the name or the URI cannot be built.
        	e.printStackTrace();
			Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	/**
	 * Downloads str[0] into the learning folder under the same derived name that generateUI
	 * checks. It returns "done" on success or null otherwise, and onPostExecute updates this
	 * item's row from that.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> 
	{
    	LearningTopicContentModelClass beenclass;
		
    	public DownloadFileAsync(LearningTopicContentModelClass beenclass) {
			this.beenclass = beenclass;
		}

		@Override
        protected String doInBackground(String... str) 
        {
            int count;
            InputStream input = null;
            FileOutputStream output = null;
            File target = null;
            boolean done = false;
            byte data[];
            long total;
            int progress;
            URLConnection connection;
            try 
            {
            	try 
            	{
                    URL url = new URL(str[0]);
					connection = url.openConnection();
					connection.connect();
					// The reported content length is the denominator for the percentage shown
					// while copying.
					int lenghtOfFile = connection.getContentLength();
					
					// The learning folder is created if absent, before any file is written into
					// it.
					File f2 = new File(Environment.getExternalStorageDirectory() + "/MyClassboard/Learning/");
	        	    if (!f2.exists()) 
	        	    	f2.mkdirs();

	        	    // The bytes are read from a second stream opened on the URL. The connection
	        	    // above supplies only the length.
	        	    input = new BufferedInputStream(url.openStream());
	                
	        	    
	        	    String fileName = beenclass.getTopicFileName();
				 	String filePath = beenclass.getTopicFilePath();
				 	String extension = new Filename(filePath, '/', '.').extension();
				 	if(!fileName.contains(".")){
				 		fileName = fileName+"."+extension;
					}
	        	    
					// A name that escapes the folder throws here before any file is created.
					// target stays null, so the cleanup below deletes nothing.
					target = learningFile(fileName);
					output = new FileOutputStream(target);
	        		    
	                data = new byte[1024];
	                total = 0;
	                
	                ProgressBar pp = beenclass.getpBar();
	                
	                // Reads 1024 bytes at a time. With a length of 2000000, after 500000 bytes the
	                // progress is 500000 * 100 / 2000000 = 25 and the secondary progress is 30.
	                while ((count = input.read(data)) != -1) 
	                {
	                    total += count;
	                    progress = (int) (total * 100 / lenghtOfFile);
	                    pp.setProgress(progress);
	                    pp.setSecondaryProgress(progress+5);

	                    output.write(data, 0, count);
	                }
	                
	                output.flush();
	                output.close();
	                input.close();
	                // done is set only after every byte is written and both streams are closed.
	                // Any exception skips it.
	                done = true;
				} 
            	catch (FileNotFoundException e) 
            	{
					e.printStackTrace();
				}
            	finally
            	{
            		// Closes each stream on its own, so a failure closing one does not stop the
            		// other. Closing again after the normal close above has no further effect.
            		try
            		{
            			if(output != null)
            				output.close();
            		}
            		catch (IOException e)
            		{
            			e.printStackTrace();
            		}
            		try
            		{
            			if(input != null)
            				input.close();
            		}
            		catch (IOException e)
            		{
            			e.printStackTrace();
            		}
            	}
            } 
            catch (Exception e) {
            	e.printStackTrace();
            }
            // A partly written file is removed. Otherwise generateUI and the click handler would
            // see it exist and treat it as downloaded.
            if(!done && target != null)
            	target.delete();
            return done ? "done" : null;

        }
        @Override
        protected void onProgressUpdate(String... values) 
        {
            Log.d("ANDRO_ASYNC", values[0]);
        
        }
        @Override
        protected void onPostExecute(String result) 
        {
        	// Runs on the UI thread once the task ends. It hides this row's bar and marks the item
        	// downloaded, or shows the download icon again when the download failed.
        	ProgressBar pp = beenclass.getpBar();
        	pp.setVisibility(View.GONE);
        	if(result != null)
        		beenclass.setDownloaded(true);
        	else
        		beenclass.getDownloadImage().setVisibility(View.VISIBLE);
        }
    }
	
	/**
	 * Every 100 ms while audio plays, moves the seek bar to the current position and reposts
	 * itself. It stops on its own once the player is paused, stopped or null, and startPlayer
	 * schedules it again.
	 */
	private Runnable UpdateTime = new Runnable() 
	 {
			public void run() 
			{
						if(mPlayer!=null && mPlayer.isPlaying()){
								sTime = mPlayer.getCurrentPosition();
								mSBar.setProgress(sTime);
								hdlr.postDelayed(this, 100);
						}
			}
	 };
	
}
