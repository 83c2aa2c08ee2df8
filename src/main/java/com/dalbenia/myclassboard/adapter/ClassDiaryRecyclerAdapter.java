/*
 * Shows class diary entries in a RecyclerView, one card per DiaryModelClass. Each bind sets
 * subject and description, builds one HTML block from the non-empty work sections, and appends a
 * clickable text link for every attached file from six lists in a fixed order. Tapping a link
 * picks a viewer activity from the file path's extension: image zoom, PDF, video, or a generic URL
 * viewer.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.ImageZoomInAndOutActivity;
import com.dalbenia.myclassboard.activity.PdfViewActivity;
import com.dalbenia.myclassboard.activity.PlayVideoActivity;
import com.dalbenia.myclassboard.activity.ViewFileFromUrlActivity;
import com.dalbenia.myclassboard.model.DiaryModelClass;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Filename;

import java.util.ArrayList;
import java.util.Arrays;

public class ClassDiaryRecyclerAdapter extends RecyclerView.Adapter<ClassDiaryRecyclerAdapter.DiaryViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private ArrayList<DiaryModelClass> mDiaryList;

    public ClassDiaryRecyclerAdapter(Context context, Activity activity, ArrayList<DiaryModelClass> list) {
        mContext = context;
        mActivity = activity;
        mDiaryList = list;
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        return new DiaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        DiaryModelClass dmc = mDiaryList.get(position);
        holder.mSubject.setText(dmc.getSubjectName());
        holder.mDescription.setText(dmc.getDescription());
        // Example: class work "Read ch 2" and an empty home work give only "<b>Class Work:</b>
        // Read ch 2<br>", so empty sections leave no heading.
        String sections = section("Class Work", dmc.getClassWork()) + section("Home Work", dmc.getHomeWork())
                + section("Assignment", dmc.getAssignment()) + section("Project Work", dmc.getProjectWork());
        // fromHtml turns the markup into styled text: bold headings and line breaks between
        // sections.
        holder.mWork.setText(Html.fromHtml(sections));
        // Holders are recycled, so links added for a previous entry are removed first; without
        // this, links would pile up on every rebind.
        holder.mFiles.removeAllViews();
        // Links appear in this order: class work files, class work media, home work files, home
        // work media, general files, general media.
        addFiles(holder.mFiles, dmc.getClassWorkFileList());
        addFiles(holder.mFiles, dmc.getClassWorkVideoOrImgList());
        addFiles(holder.mFiles, dmc.getHomeWorkFileList());
        addFiles(holder.mFiles, dmc.getHomeWorkVideoOrImgList());
        addFiles(holder.mFiles, dmc.getFileList());
        addFiles(holder.mFiles, dmc.getVideoOrImgList());
    }

    private String section(String heading, String text) {
        // Null and empty text both give an empty string; any other text is inserted into the HTML
        // unchanged.
        return text == null || text.length() == 0 ? "" : "<b>" + heading + ":</b> " + text + "<br>";
    }

    private void addFiles(LinearLayout filesLl, ArrayList<FilePathModelClass> files) {
        // Each list passed in must be non-null; an empty list adds no links.
        for (final FilePathModelClass fpmc : files) {
            TextView fileTv = new TextView(mActivity);
            // setPadding takes pixels, so the 8 is not scaled for screen density.
            fileTv.setPadding(0, 8, 0, 8);
            fileTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // The display name is used when non-empty, otherwise the stored file name;
            // getDisplayFileName must not return null.
            fileTv.setText(fpmc.getDisplayFileName().length() > 0 ? fpmc.getDisplayFileName() : fpmc.getFileName());
            fileTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFile(fpmc);
                }
            });
            filesLl.addView(fileTv);
        }
    }

    private void openFile(FilePathModelClass fpmc) {
        // The extension is taken from the path using '/' and '.' as separators, then lower-cased
        // so "JPG" and "jpg" match the same list.
        String extension = new Filename(fpmc.getFilePath(), '/', '.').extension().toLowerCase();
        Intent intent;
        // Images are checked first and get only the "ImagePath" extra; every other viewer gets
        // "Title" and "URL".
        if (Arrays.asList(Constants.imageExtensions).contains(extension)) {
            intent = new Intent(mActivity, ImageZoomInAndOutActivity.class);
            intent.putExtra("ImagePath", fpmc.getFilePath());
        } else {
            // "pdf" is matched exactly before the video list is searched.
            if (extension.equals("pdf")) {
                intent = new Intent(mActivity, PdfViewActivity.class);
            } else if (Arrays.asList(Constants.videoExtensions).contains(extension)) {
                intent = new Intent(mActivity, PlayVideoActivity.class);
            } else {
                // Any other extension, including an empty one, falls through to the generic URL
                // viewer.
                intent = new Intent(mActivity, ViewFileFromUrlActivity.class);
            }
            intent.putExtra("Title", fpmc.getFileName());
            intent.putExtra("URL", fpmc.getFilePath());
        }
        mActivity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mDiaryList.size();
    }

    /**
     * Holds the row views: description goes into the txv_date view, the work text into txv_desc,
     * and file links into the ll_files layout.
     */
    public static class DiaryViewHolder extends RecyclerView.ViewHolder {
        TextView mSubject, mDescription, mWork;
        LinearLayout mFiles;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            mSubject = itemView.findViewById(R.id.txv_title);
            mDescription = itemView.findViewById(R.id.txv_date);
            mWork = itemView.findViewById(R.id.txv_desc);
            mFiles = itemView.findViewById(R.id.ll_files);
        }
    }
}
