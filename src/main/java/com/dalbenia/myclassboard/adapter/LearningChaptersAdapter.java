/*
 * Binds a list of chapter progress records to card rows, each showing a zero-padded sequence
 * number, the chapter name, a read/total topic count, a progress bar with a percentage, a
 * state-dependent action label and optional files, links and videos counts. getView inflates a row
 * once, caches its child views in a ViewHolder stored as the row's tag, and rebinds those cached
 * views on every call, including for recycled rows. The action label's click handler is attached
 * only at inflation. It finds its chapter through a position tag refreshed on every bind and hands
 * that chapter to the ViewTopics callback.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LearningChapterModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LearningChaptersAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private Activity activity;
    private ArrayList<LearningChapterModelClass> chapters = new ArrayList<>();
    private String subject;
    private Typeface fontMuseo;
    /**
     * Receiver for the action label's clicks; when it is null, taps on the label do nothing.
     */
    private ViewTopics viewTopics;

    public interface ViewTopics
    {
        /**
         * Called with the tapped chapter and its list position, and only for chapters that have at
         * least one topic.
         */
        void viewTopics(LearningChapterModelClass model, int pos);
    }

    public LearningChaptersAdapter(Context con, Activity activity, ArrayList<LearningChapterModelClass> chapters, String sub, ViewTopics vt) {
        mContext = con;
        this.activity = activity;
        this.chapters = chapters;
        subject = sub;
        viewTopics = vt;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Devices at JELLY_BEAN or later get the museo_sans_500.ttf asset and older ones get
        // Roboto-Regular.ttf; the typeface is loaded once here and shared by every row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }
    }


    /**
     * Caches a row's child views so that recycled rows skip repeated findViewById lookups.
     */
    public static class ViewHolder {
        TextView mChapter, mSequenceNo, mFilesCount, mLinksCount, mVideosCount, mStart, mNoOfTopics, mPercentage;
        CardView mCV;
        ProgressBar mPB;
        RelativeLayout mFilesRL, mLinksRL, mVideosRL;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    /**
     * Rows are addressed through position tags rather than through getItem or getItemId, which
     * return fixed values.
     */
    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.learning_chapters_adapter, null);
            holder.mChapter = (TextView) view.findViewById(R.id.chapter);
            holder.mNoOfTopics = (TextView) view.findViewById(R.id.topics);
            holder.mPercentage = (TextView) view.findViewById(R.id.percentage);
            holder.mSequenceNo = (TextView) view.findViewById(R.id.sequenceNo);
            holder.mFilesCount = (TextView) view.findViewById(R.id.files);
            holder.mLinksCount = (TextView) view.findViewById(R.id.links);
            holder.mVideosCount = (TextView) view.findViewById(R.id.videos);
            holder.mStart = (TextView) view.findViewById(R.id.start);
            holder.mCV = (CardView) view.findViewById(R.id.cv);
            holder.mPB = (ProgressBar) view.findViewById(R.id.pb);
            holder.mFilesRL = (RelativeLayout) view.findViewById(R.id.filesRL);
            holder.mLinksRL = (RelativeLayout) view.findViewById(R.id.linksRL);
            holder.mVideosRL = (RelativeLayout) view.findViewById(R.id.videosRL);

            holder.mChapter.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mNoOfTopics.setTypeface(fontMuseo);
            holder.mPercentage.setTypeface(fontMuseo);
            holder.mFilesCount.setTypeface(fontMuseo);
            holder.mLinksCount.setTypeface(fontMuseo);
            holder.mVideosCount.setTypeface(fontMuseo);

            // The listener is attached once per inflated row, so it reads the position from the
            // view's tag at click time instead of capturing pos, which would go stale once the row
            // is recycled for another chapter.
            holder.mStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    LearningChapterModelClass model = chapters.get(pos);
                    if (model.getTopicsCount() > 0 && viewTopics != null) {
                        viewTopics.viewTopics(model, pos);
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LearningChapterModelClass model = chapters.get(pos);

        // Must be refreshed on every bind, recycled or not, because the click handler depends on
        // it; pos 3 here makes a later tap act on chapters.get(3).
        holder.mStart.setTag(pos);

        String ch = model.getChapterName();
        Utility.setTextViewText(holder.mChapter, ch);

        int readTopics = model.getReadTopicsCount();
        int topics = model.getTopicsCount();
        // For 2 of 5 topics read this shows "2/5 Topics".
        holder.mNoOfTopics.setText(readTopics + "/" + topics + " Topics");

        // The bar takes the percentage truncated to an int, while the label rounds to at most two
        // decimals: 66.666 gives progress 66 and the text "66.67%", and 50.0 gives "50%".
        double per = model.getReadPercentage();
        holder.mPB.setProgress((int) per);
        holder.mPercentage.setText(new DecimalFormat("##.##").format(per) + "%");

        // The sequence is the one-based position, padded to two digits below 10: pos 0 shows "01",
        // pos 8 shows "09" and pos 9 shows "10".
        int cPos = pos + 1;
        String seq = "";

        if (cPos < 10) {
            seq = "0" + String.valueOf(cPos);
        } else {
            seq = String.valueOf(cPos);
        }

        holder.mSequenceNo.setText(seq);

        // Any progress turns the percentage green; exactly 100 offers revising in green, anything
        // between offers resuming in red, and zero uses the theme colours with a start prompt.
        // Every branch sets both colour and text, so a recycled row never keeps the previous
        // chapter's state.
        if (per > 0) {
            holder.mPercentage.setTextColor(mContext.getResources().getColor(R.color.green));
            if (per == 100) {
                holder.mStart.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.mStart.setText("Revise Again");
            } else {
                holder.mStart.setTextColor(mContext.getResources().getColor(R.color.red_600));
                holder.mStart.setText("Resume Reading");
            }
        } else {
            holder.mPercentage.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            holder.mStart.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.mStart.setText("Start Reading");
        }

        // Each resource block is hidden when its count is zero or less, and its count text is only
        // written when the block is shown.
        if (model.getFilesCount() > 0) {
            holder.mFilesCount.setText(String.valueOf(model.getFilesCount()));
            holder.mFilesRL.setVisibility(RelativeLayout.VISIBLE);
        } else {
            holder.mFilesRL.setVisibility(RelativeLayout.GONE);
        }

        if (model.getLinksCount() > 0) {
            holder.mLinksCount.setText(String.valueOf(model.getLinksCount()));
            holder.mLinksRL.setVisibility(RelativeLayout.VISIBLE);
        } else {
            holder.mLinksRL.setVisibility(RelativeLayout.GONE);
        }

        if (model.getVideoCount() > 0) {
            holder.mVideosCount.setText(String.valueOf(model.getVideoCount()));
            holder.mVideosRL.setVisibility(RelativeLayout.VISIBLE);
        } else {
            holder.mVideosRL.setVisibility(RelativeLayout.GONE);
        }
        return view;
    }
}
