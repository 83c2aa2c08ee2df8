/*
 * A RecyclerView adapter that lists a student's certificate documents with display name, created
 * date, description and an underlined link to view the file. Tapping the link opens the file's URL
 * in an activity chosen by extension: the PDF viewer, the audio player, the video web view, or a
 * general file viewer. Each gets the title and URL as extras. The audio and video extension lists
 * and the font are prepared once in the constructor. StudentListViewHolder is an inner class so
 * its constructor can apply that shared font.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.myclassboard.activity.LearningAudioActivity;
import com.dalbenia.myclassboard.activity.LearningVideoWebViewActivity;
import com.dalbenia.myclassboard.activity.PdfViewActivity;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.activity.ViewFileFromUrlActivity;
import com.dalbenia.myclassboard.model.StudentCertificatesModel;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Filename;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentCertificatesAdapter extends RecyclerView.Adapter<StudentCertificatesAdapter.StudentListViewHolder> {
    public Context mContext;
    public Typeface fontMuseo;
    /**
     * The caller's list is stored by reference and must not be null, because getItemCount calls
     * size on it.
     */
    public ArrayList<StudentCertificatesModel> examList = new ArrayList<>();
    public List<String> audioExtensions;
    public List<String> videoExtensions;
    public StudentCertificatesAdapter(Context context,
                                     ArrayList<StudentCertificatesModel> examList) {
        this.mContext = context;
        this.examList = examList;
        // Arrays.asList gives a fixed-size list backed by the array; here it is used only for
        // contains lookups.
        audioExtensions = Arrays.asList(Constants.audioExtensions);
        videoExtensions = Arrays.asList(Constants.videoExtensions);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @NonNull
    @Override
    public StudentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout parameters
        // and leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_student_certificate, parent, false);
        StudentListViewHolder viewHolder = new StudentListViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final StudentListViewHolder holder, int position) {
        StudentCertificatesModel studentCertificatesModel = this.examList.get(position);
        holder.mDocTypeTv.setText(studentCertificatesModel.getDisplayName());
        holder.mUploadedDateTV.setText(studentCertificatesModel.getCreatedDate());
        holder.mDescTv.setText(studentCertificatesModel.getDescription());
        holder.mUploadOrView.setTag(studentCertificatesModel);
        // setPaintFlags replaces all paint flags with underline alone, rather than adding
        // underline to the existing ones.
        holder.mUploadOrView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A fresh listener is set on every bind. It reads the model from the clicked view's tag
        // instead of the captured local variable.
        holder.mUploadOrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentCertificatesModel studentCertificatesModel1 = (StudentCertificatesModel) v.getTag();
                String url = studentCertificatesModel1.getFilePath();
                // A file path that is null, empty or the word "null" in any case shows a toast and
                // starts nothing.
                if (url!=null && url.length()>0 && !url.equalsIgnoreCase("null")) {

                    // Pick the viewer by file extension
                    Intent intent;
                    Filename filename = new Filename(url, '/', '.');
                    String extension = filename.extension();
                    // PDF is checked first, then audio, then video. An extension found in both the
                    // audio and video lists opens the audio activity. The other two checks
                    // lowercase the extension, so "Clip.MP4" matches a lowercase "mp4" entry.
                    // Anything unmatched, such as "docx", falls through to
                    // ViewFileFromUrlActivity.
                    if(extension.equalsIgnoreCase("pdf")){
                        intent = new Intent(mContext, PdfViewActivity.class);
                    }else if (audioExtensions.contains(extension.toLowerCase())) {
                        intent = new Intent(mContext, LearningAudioActivity.class);
                    } else if (videoExtensions.contains(extension.toLowerCase())) {
                        intent = new Intent(mContext, LearningVideoWebViewActivity.class);
                    } else {
                        intent = new Intent(mContext, ViewFileFromUrlActivity.class);
                    }

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                    // Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The target activities receive the display name and the path under the keys
                    // "Title" and "URL".
                    intent.putExtra("Title", studentCertificatesModel1.getDisplayName());
                    intent.putExtra("URL", url);
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext, "No Docs Found!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // This is the number of rows RecyclerView will ask onBindViewHolder to bind, with
        // positions 0 to size minus one.
        return examList.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class StudentListViewHolder extends RecyclerView.ViewHolder {
        public TextView mDocTypeTv, mUploadedDateTV, mDescTv, mUploadOrView;


        /**
         * The four text views are looked up once per holder and the font is set on three of them.
         * mUploadOrView keeps the typeface from its layout.
         */
        public StudentListViewHolder(@NonNull View itemView) {
            super(itemView);
            mDocTypeTv = (TextView) itemView.findViewById(R.id.txv_doc_type);
            mUploadedDateTV = (TextView) itemView.findViewById(R.id.txv_uploaded_date);
            mDescTv = (TextView) itemView.findViewById(R.id.txv_desc);
            mUploadOrView = (TextView) itemView.findViewById(R.id.txv_view);

            mDocTypeTv.setTypeface(fontMuseo);
            mUploadedDateTV.setTypeface(fontMuseo);
            mDescTv.setTypeface(fontMuseo);
        }

    }
}
