/*
 * Binds a list of form entries to rows that each show a bold column name and then either a text
 * value or an image. Each row's layout is inflated once, and its three views are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip the view lookups. The entry's data
 * type decides which value view is visible. Image entries are loaded through Glide from a URL
 * built from the column data, and a bundled placeholder is shown when the data is empty.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.ViewDynamicFormModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

public class ViewDynamicFormsAdapter extends BaseAdapter {
    public Context mContext;
    ArrayList<ViewDynamicFormModelClass> formList = new ArrayList<>();
    public LayoutInflater inflater;
    Typeface fontMuseo;


    /**
     * The inflater and the typeface are created once here and reused for every row, rather than
     * being rebuilt on each bind.
     */
    public ViewDynamicFormsAdapter(Context context, ArrayList<ViewDynamicFormModelClass> formList) {
        this.mContext=context;
        this.formList = formList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");


    }


    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, so that list must not be null.
        return formList.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View vi = convertView;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up and styled once; otherwise the holder cached in the tag is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.view_dynamic_form_column_row, null);

            holder.mColumnName = vi.findViewById(R.id.mColumnNameTv);
            holder.mColumnValue = vi.findViewById(R.id.mColumnValueTv);
            holder.mImg =  vi.findViewById(R.id.view_dynamic_form_Image);


            holder.mColumnName.setTypeface(fontMuseo,Typeface.BOLD);
            holder.mColumnValue.setTypeface(fontMuseo);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewDynamicFormModelClass vdfmc=formList.get(position);
        holder.mColumnName.setText(Utility.fromHtml(vdfmc.getColumnName()));

        String columnData=vdfmc.getColumnData();



        // The type check ignores case, so "image" and "IMAGE" both take the image branch;
        // getDataType must not return null here.
        if(vdfmc.getDataType().equalsIgnoreCase("Image")){
            // check image or not
            if(null!=columnData && columnData.length()>0 && !columnData.equalsIgnoreCase("null")){

                // Check tilda to replace
                if(columnData.contains("~")){
                    // Data with a tilde is treated as a relative path: every tilde is dropped,
                    // each backslash becomes "//", and the result is appended to the base_url
                    // string, so "~\pics\a.png" becomes "//pics//a.png" after that base.
                    String imageUrl = columnData.replace("~", "").replace("\\", "//");
                    // If the data held only tildes, the path is now empty and the placeholder is
                    // shown instead.
                    if (null != imageUrl && imageUrl.length() > 0 && !imageUrl.equalsIgnoreCase("null")) {
                        Glide.with(mContext)
                                .load(mContext.getString(R.string.base_url)+imageUrl)
                                .into(holder.mImg);
                    }else{
                        holder.mImg.setImageResource(R.drawable.noprofile);
                    }
                }else{
                    // Data without a tilde is loaded as a complete URL, after the same backslash
                    // replacement.
                    String imageUrl = columnData.replace("\\", "//");
                    if (null != imageUrl && imageUrl.length() > 0 && !imageUrl.equalsIgnoreCase("null")) {
                        Glide.with(mContext)
                                .load(imageUrl)
                                .into(holder.mImg);
                    }else{
                        holder.mImg.setImageResource(R.drawable.noprofile);
                    }
                }
            }else{
                // Empty data, null data and the literal text "null" all load the placeholder
                // through Glide, so Glide replaces any image still loading into this recycled
                // view.
                Glide.with(mContext)
                        .load(R.drawable.noprofile)
                        .into(holder.mImg);
            }
            // Both visibilities are set on every bind, in both branches, because a recycled row
            // may still be in the state left by the other data type.
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mColumnValue.setVisibility(View.GONE);

        }else{
            holder.mColumnValue.setText(Utility.fromHtml(columnData));
            holder.mImg.setVisibility(View.GONE);
            holder.mColumnValue.setVisibility(View.VISIBLE);
        }

        return vi;
    }

    public static class ViewHolder {
        TextView mColumnName, mColumnValue;
        ImageView mImg;

    }
}
