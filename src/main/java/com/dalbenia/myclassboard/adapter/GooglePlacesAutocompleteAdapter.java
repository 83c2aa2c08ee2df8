/*
 * Feeds an auto-complete field with place suggestions fetched from a remote suggestion call. The
 * Filter's performFiltering runs the request synchronously off the UI thread and keeps only
 * predictions whose description contains the typed text. publishResults then copies the ids and
 * descriptions into the two caller-owned lists, index by index, and refreshes the view. getCount
 * and getItem read those lists instead of ArrayAdapter's own storage.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

// Landmark suggestions for the typed text: place names and ids from the place search, kept in the caller's lists.
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private Context mContext;
    /**
     * The two lists run in parallel: the place id at index i belongs to the description at index
     * i, so a caller can map a chosen suggestion back to its id.
     */
    private ArrayList<String> mPlaceIds, mResults;

    public GooglePlacesAutocompleteAdapter(Context context, int resource, ArrayList<String> placeIds, ArrayList<String> results) {
        super(context, resource);
        mContext = context;
        mPlaceIds = placeIds;
        mResults = results;
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public String getItem(int index) {
        return mResults.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint returns results whose values are null, which publishResults
                // treats as no change, so the old suggestions stay.
                if (constraint == null) {
                    return filterResults;
                }
                ArrayList<String[]> places = new ArrayList<>();
                try {
                    String input = constraint.toString().trim();
                    String json = ApiClient.getClient1(mContext).create(ApiInterface.class)
                            .GetPlaceSuggestions(input, Utility.getAPIKey(mContext)).execute().body();
                    JSONArray predictions = new JSONArray(json);
                    for (int i = 0; i < predictions.length(); i++) {
                        JSONObject prediction = predictions.getJSONObject(i);
                        String description = prediction.getString("description");
                        // This is a case-insensitive substring check on the trimmed input, so
                        // typing " park " keeps a description such as "Central Park Road".
                        if (description.toLowerCase().contains(input.toLowerCase())) {
                            places.add(new String[]{prediction.getString("place_id"), description});
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filterResults.values = places;
                filterResults.count = places.size();
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                if (filterResults.values == null) {
                    return;
                }
                mPlaceIds.clear();
                mResults.clear();
                for (String[] place : (ArrayList<String[]>) filterResults.values) {
                    mPlaceIds.add(place[0]);
                    mResults.add(place[1]);
                }
                notifyDataSetChanged();
            }
        };
    }
}
