/*
 * Binds a list of library records to rows showing a book title and an author, both in a typeface
 * loaded once in the constructor. Each row is inflated once, and a ViewHolder kept in the view's
 * tag lets recycled rows reuse their text views.
 */
package com.dalbenia.myclassboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LibraryModelClass;

import java.util.ArrayList;

public class LibraryAdapter extends BaseAdapter {

    ArrayList<LibraryModelClass> mLibraryDetailsList = new ArrayList<LibraryModelClass>();
    public Context mContext;
    public LayoutInflater inflater;
    Typeface fontMuseo;

    public LibraryAdapter(Context con, ArrayList<LibraryModelClass> coursesList) {
        mContext = con;
        mLibraryDetailsList = coursesList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        return mLibraryDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record; getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflating with a null root, which that lint check flags, drops the layout's root parameters,
     * and the list assigns default ones when it adds the row.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.library_adapter_template, null);
            holder.bookTitle = view.findViewById(R.id.book_title);
            holder.author = view.findViewById(R.id.author);

            holder.bookTitle.setTypeface(fontMuseo);
            holder.author.setTypeface(fontMuseo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both texts are set on every call, so a recycled row never shows the previous book.
        holder.bookTitle.setText(mLibraryDetailsList.get(position).getBookTitle());
        holder.author.setText(mLibraryDetailsList.get(position).getAuthor());
        return view;
    }

    public static class ViewHolder {
        TextView bookTitle, author;
    }
}
