/*
 * Lists subjects as cards showing the name, chapter and question counts, and an icon chosen by
 * keywords in the subject name. Tapping a card that has at least one chapter starts the chapters
 * activity, passing the raw subjects JSON given to the constructor together with the card's
 * position. Rows are recycled through a ViewHolder. The card's click handler is attached once at
 * inflation and reads the current position from the card's tag.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.LearningSubjectChaptersActivity;
import com.dalbenia.myclassboard.model.LearningSubjectsModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class LearningSubjectsAdapter extends BaseAdapter {
    ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Raw JSON of all subjects, forwarded unchanged with every card tap.
     */
    String subjectsJson;
    Activity activity;

    Typeface fontMuseo;

    public LearningSubjectsAdapter(Context con, Activity activity, ArrayList<LearningSubjectsModelClass> subjects, String subjectsJson) {
        mContext = con;
        this.activity = activity;
        this.subjects = subjects;
        this.subjectsJson = subjectsJson;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Devices at JELLY_BEAN or later get the museo_sans_500.ttf asset and older ones get
        // Roboto-Regular.ttf; the typeface is loaded once and shared by every row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int pos) {
        // getItem and getItemId return fixed values; cards are addressed through their position
        // tag instead.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    public static class ViewHolder {
        TextView mSubject, mNoOfChapters, mNoOfQuestions;
        ImageView mImg;
        CardView mCV;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.learning_subject_adapter, null);
            holder.mSubject = (TextView) view.findViewById(R.id.subject);
            holder.mNoOfChapters = (TextView) view.findViewById(R.id.chapters);
            holder.mNoOfQuestions = (TextView) view.findViewById(R.id.questions);
            holder.mImg = (ImageView) view.findViewById(R.id.img);
            holder.mCV = (CardView) view.findViewById(R.id.cv);
            holder.mSubject.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mNoOfChapters.setTypeface(fontMuseo);
            holder.mNoOfQuestions.setTypeface(fontMuseo);

            holder.mCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set in getView, and converting it through toString
                    // and parseInt yields the same index.
                    int pos = Integer.parseInt(v.getTag().toString());
                    LearningSubjectsModelClass model = subjects.get(pos);
                    // A subject with zero chapters ignores the tap.
                    if (model.getChaptersCount() > 0) {
                        Intent intent = new Intent(mContext, LearningSubjectChaptersActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("SubjectsJson", subjectsJson);
                        intent.putExtra("SubjectPos", pos);
                        mContext.startActivity(intent);
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, recycled or not, so the shared listener opens the subject the card
        // currently shows.
        holder.mCV.setTag(pos);

        LearningSubjectsModelClass model = subjects.get(pos);

        String subject = model.getSubjectName();
        Utility.setTextViewText(holder.mSubject, subject);
        // For example, 12 chapters and 340 questions show "12 Chapters" and "340 Questions".
        holder.mNoOfChapters.setText(model.getChaptersCount() + " Chapters");
        holder.mNoOfQuestions.setText(model.getQuestionsCount() + " Questions");

        // The subject name must be non-null here. Keywords are tested in order against the
        // lowercased name and the first match wins, so order settles overlapping names: "Social
        // Science" matches "social" before "science", and "Tamil Language" matches "tamil" before
        // "language". A name that matches no keyword gets the generic books icon.
        if (subject.toLowerCase().contains("english")) {
            holder.mImg.setImageResource(R.drawable.ic_english);
        } else if (subject.toLowerCase().contains("tamil")) {
            holder.mImg.setImageResource(R.drawable.ic_tamil);
        } else if (subject.toLowerCase().contains("language")) {
            holder.mImg.setImageResource(R.drawable.ic_language);
        } else if (subject.toLowerCase().contains("physics")) {
            holder.mImg.setImageResource(R.drawable.ic_physics);
        } else if (subject.toLowerCase().contains("chemistry")) {
            holder.mImg.setImageResource(R.drawable.ic_chemistry);
        } else if (subject.toLowerCase().contains("biology")) {
            holder.mImg.setImageResource(R.drawable.ic_biology);
        } else if (subject.toLowerCase().contains("history")) {
            holder.mImg.setImageResource(R.drawable.ic_history);
        } else if (subject.toLowerCase().contains("geography")) {
            holder.mImg.setImageResource(R.drawable.ic_geography);
        } else if (subject.toLowerCase().contains("g.k") || subject.toLowerCase().contains("gk")) {
            holder.mImg.setImageResource(R.drawable.ic_gk);
        } else if (subject.toLowerCase().contains("social")) {
            holder.mImg.setImageResource(R.drawable.ic_social_science);
        } else if (subject.toLowerCase().contains("math")) {
            holder.mImg.setImageResource(R.drawable.ic_math);
        } else if (subject.toLowerCase().contains("science")) {
            holder.mImg.setImageResource(R.drawable.ic_science);
        } else if (subject.toLowerCase().contains("computer")) {
            holder.mImg.setImageResource(R.drawable.ic_comp_sc);
        } else if (subject.toLowerCase().contains("computer science")) {
            holder.mImg.setImageResource(R.drawable.ic_computer_science);
        } else if (subject.toLowerCase().contains("handwriting")) {
            holder.mImg.setImageResource(R.drawable.ic_hand_writing);
        } else if (subject.toLowerCase().contains("mikids")) {
            holder.mImg.setImageResource(R.drawable.ic_mikids);
        } else if (subject.toLowerCase().contains("thirukkural")) {
            holder.mImg.setImageResource(R.drawable.ic_tk);
        } else if (subject.toLowerCase().contains("art")) {
            holder.mImg.setImageResource(R.drawable.ic_art);
        }  else if (subject.toLowerCase().contains("value education")) {
            holder.mImg.setImageResource(R.drawable.ic_value_education);
        } else if (subject.toLowerCase().contains("evs")) {
            holder.mImg.setImageResource(R.drawable.ic_evs);
        } else {
            holder.mImg.setImageResource(R.drawable.ic_books);
        }
        return view;
    }
}
