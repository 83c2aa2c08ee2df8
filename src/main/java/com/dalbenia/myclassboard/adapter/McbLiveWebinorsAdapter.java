/*
 * Renders webinar entries as cards showing a speaker photo, speaker name, title, date and time,
 * program type and registration status. Each row is inflated once and its views are cached in a
 * ViewHolder kept as the row's tag. Every call to getView then resets all of those views from the
 * model at that position, because a recycled row still carries the previous entry's text,
 * visibility, image and colour. Photos are loaded by Glide and cropped to a circle.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.McbLiveWebinorsModel;

import java.util.ArrayList;

public class McbLiveWebinorsAdapter extends BaseAdapter {

	private Context mContext;
	private Activity activity;

	private LayoutInflater inflater;
	private Typeface fontMuseo;
	/**
	 * The caller's list is used as passed. getCount and getView both read it, so it must not be
	 * null.
	 */
	private ArrayList<McbLiveWebinorsModel> webinors = new ArrayList<>();

	public McbLiveWebinorsAdapter(Context context, ArrayList<McbLiveWebinorsModel> list, Activity activity) {
		this.mContext = context;
		this.activity = activity;
		this.webinors = list;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		return webinors.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_mcblive_webinors_row, null);

			holder.mSpeaker = view.findViewById(R.id.tv_speaker);
			holder.mTitle = view.findViewById(R.id.tv_title);
			holder.mDateTime = view.findViewById(R.id.tv_date_time);
			holder.mType = view.findViewById(R.id.tv_type);
			holder.mStatus = view.findViewById(R.id.tv_status);
			holder.mSpeakerImg = view.findViewById(R.id.iv_speaker_img);
			holder.mCV = view.findViewById(R.id.cv_item);

			holder.mSpeaker.setTypeface(fontMuseo);
			holder.mTitle.setTypeface(fontMuseo);
			holder.mDateTime.setTypeface(fontMuseo);
			holder.mType.setTypeface(fontMuseo);
			holder.mStatus.setTypeface(fontMuseo);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		McbLiveWebinorsModel model = webinors.get(i);
		String spekaerName = model.getSpeakerName();
		String title = model.getTitle();
		String dayTime = model.getDay();
		String type = model.getProgramType();
		int registerStatus = model.getRegisterStatus();
		String imgUrl = model.getProfilePic();

		// A URL counts as missing when it is null, empty, or the text "null" in any case.
		if(imgUrl != null && imgUrl.length() > 0 && !imgUrl.equalsIgnoreCase("null")){
			Glide.with(mContext).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(holder.mSpeakerImg);
		}else{
			// Clearing cancels any load still pending from the entry this recycled view showed
			// before, so that load cannot later replace the default image set next.
			Glide.with(mContext).clear(holder.mSpeakerImg);
			holder.mSpeakerImg.setImageResource(R.drawable.default_img);
		}

		// Each text field follows the same rule as the photo URL. A missing value hides the view
		// with GONE so it takes no space. A present value is parsed as HTML and the view is made
		// visible again.
		if(spekaerName != null && spekaerName.length() > 0 && !spekaerName.equalsIgnoreCase("null")){
			holder.mSpeaker.setText(Html.fromHtml(spekaerName));
			holder.mSpeaker.setVisibility(View.VISIBLE);
		}else{
			holder.mSpeaker.setVisibility(View.GONE);
		}

		if(title != null && title.length() > 0 && !title.equalsIgnoreCase("null")){
			holder.mTitle.setText(Html.fromHtml(title));
			holder.mTitle.setVisibility(View.VISIBLE);
		}else{
			holder.mTitle.setVisibility(View.GONE);
		}

		if(dayTime != null && dayTime.length() > 0 && !dayTime.equalsIgnoreCase("null")){
			holder.mDateTime.setText(Html.fromHtml(dayTime));
			holder.mDateTime.setVisibility(View.VISIBLE);
		}else{
			holder.mDateTime.setVisibility(View.GONE);
		}

		if(type != null && type.length() > 0 && !type.equalsIgnoreCase("null")){
			holder.mType.setText(Html.fromHtml(type));
			holder.mType.setVisibility(View.VISIBLE);
		}else{
			holder.mType.setVisibility(View.GONE);
		}

		// The card is reset to the default colour before the status check. Only the expired branch
		// changes the colour, and a recycled card may still show the expired one.
		holder.mCV.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.my_homework));

		// Status 2 shows Expired in red on a light card. Status 1 shows Registered in green on the
		// default card. Any other value hides the label.
		if(registerStatus == 2) {
			holder.mStatus.setText("Expired");
			holder.mStatus.setTextColor(ContextCompat.getColor(mContext,R.color.red_icon));
			holder.mCV.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.cl_b3e5fc));
			holder.mStatus.setVisibility(View.VISIBLE);
		}else if(registerStatus == 1) {
			holder.mStatus.setText("Registered");
			holder.mStatus.setVisibility(View.VISIBLE);
			holder.mStatus.setTextColor(ContextCompat.getColor(mContext,R.color.green));
		}else{
			holder.mStatus.setVisibility(View.GONE);
		}

		return view;
	}

	public static class ViewHolder {
		TextView mSpeaker, mTitle, mDateTime, mType, mStatus;
		ImageView mSpeakerImg;
		CardView mCV;
	}

}
