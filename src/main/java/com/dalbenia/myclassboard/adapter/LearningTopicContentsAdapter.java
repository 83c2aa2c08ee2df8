/*
 * Backs a list of a topic's learning resources (videos, links and files) and opens the tapped one
 * in a viewer chosen by its type. getView fills each row from the model list and stores the row's
 * position as the tag of its clickable area. A single click listener, attached once when a row is
 * first inflated, reads that tag back and passes the matching model to openContent. openContent
 * builds the Intent: links get only a path and title, while other resources also carry the
 * subject, chapter, topic and resource ids given to the constructor.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.LearningLinkActivity;
import com.dalbenia.myclassboard.activity.PdfViewActivity;
import com.dalbenia.myclassboard.activity.PlayVideoActivity;
import com.dalbenia.myclassboard.activity.ViewFileFromUrlActivity;
import com.dalbenia.myclassboard.model.LearningContentModel;
import com.dalbenia.myclassboard.utils.Filename;

import java.util.ArrayList;

/**
 * Holds the subject, chapter and topic ids only so they can be forwarded as extras when a non-link
 * resource is opened.
 */
public class LearningTopicContentsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<LearningContentModel> contents;
    private String subjectGUID;
    private int chapterId, topicId;
    private LayoutInflater inflater;

    public LearningTopicContentsAdapter(Context mContext, ArrayList<LearningContentModel> contents, String subjectGUID, int chapterId, int topicId) {
        this.mContext = mContext;
        this.contents = contents;
        this.subjectGUID = subjectGUID;
        this.chapterId = chapterId;
        this.topicId = topicId;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // Recycled rows keep the listener attached here, so it must not depend on this call's
        // position. It reads the tag set further down instead.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.topics_content_row, parent, false);
            rowView.findViewById(R.id.fileRow_RL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContent(contents.get((Integer) v.getTag()));
                }
            });
        }
        LearningContentModel content = contents.get(position);
        ((TextView) rowView.findViewById(R.id.topic_Name)).setText(content.getTopicFileName());
        ((TextView) rowView.findViewById(R.id.txt_FileViewCount)).setText(content.getTypeName());
        String type = content.getTypeName();
        ((ImageView) rowView.findViewById(R.id.img_FileType)).setImageResource("Video".equalsIgnoreCase(type) ? R.drawable.video_icon
                : "Link".equalsIgnoreCase(type) ? R.drawable.ic_link_blue : R.drawable.pdf_icon);
        rowView.findViewById(R.id.imgView_DownloadFileIcon).setVisibility(View.GONE);
        rowView.findViewById(R.id.ltc_progress).setVisibility(View.GONE);
        // Set on every bind, not only on inflate. A recycled row would otherwise keep the position
        // it was first built for and open the wrong resource.
        rowView.findViewById(R.id.fileRow_RL).setTag(position);
        return rowView;
    }

    private void openContent(LearningContentModel content) {
        String path = content.getTopicFilePath();
        Intent i;
        // Links go to the link screen with only "Path" and "Title". Every other type gets "URL"
        // plus the learning ids below.
        if ("Link".equalsIgnoreCase(content.getTypeName())) {
            i = new Intent(mContext, LearningLinkActivity.class);
            i.putExtra("Path", path);
        } else {
            if ("Video".equalsIgnoreCase(content.getTypeName()))
                i = new Intent(mContext, PlayVideoActivity.class);
            else if (new Filename(path, '/', '.').extension().equalsIgnoreCase("pdf"))
                i = new Intent(mContext, PdfViewActivity.class);
            else
                i = new Intent(mContext, ViewFileFromUrlActivity.class);
            i.putExtra("URL", path);
            i.putExtra("IsLearning", true);
            i.putExtra("SubjectGUID", subjectGUID);
            i.putExtra("ChapterId", chapterId);
            i.putExtra("TopicId", topicId);
            i.putExtra("ResourceId", content.getId());
        }
        i.putExtra("Title", content.getTopicFileName());
        // NEW_TASK lets startActivity work even when the stored context is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }
}
