/*
 * Fetches the student's gallery albums from the REST service and lists them as cards with title,
 * date, item count and a cover taken from the first attachment. onActivityCreated copies the
 * enrollment, academic year and branch ids from preferences, hides both list and message, then
 * loads only when a network is present. The response list is stored in the albums field, and both
 * the inner AlbumsAdapter and onItemClick read it by position, so a click maps to the same album
 * its card shows. A click hands the album's fields to DetailGalleryActivity, with the attachments
 * serialised to JSON by Gson.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DetailGalleryActivity;
import com.dalbenia.myclassboard.model.AttachmentModel;
import com.dalbenia.myclassboard.model.GalleryAlbumModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The school's photo gallery: one card per album; a card opens the album.
public class NewGalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Activity activity;
    private Context context;
    /**
     * Held as strings and parsed only when the request is built; "0" stays when a key is absent
     * from preferences.
     */
    private String studentEnrollmentId = "0", academicYearId = "0", branchId = "0";
    private TransparentProgressDialog mProgressbar;
    private ListView mAlbums;
    private TextView mNoData;
    /**
     * Starts empty so the list reference is never null before a response arrives; each successful
     * response replaces the reference.
     */
    private ArrayList<GalleryAlbumModel> albums = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_gallery, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = sp.getString("academicyearIdKey", academicYearId);
        branchId = sp.getString("BranchIdKey", branchId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mAlbums = getView().findViewById(R.id.gallery_albums);
        mNoData = getView().findViewById(R.id.no_data);
        mAlbums.setOnItemClickListener(this);
        // Both start hidden so nothing shows while the request is pending; a successful callback
        // makes exactly one of them visible.
        mAlbums.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(context)) {
            getGalleryAlbums();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getGalleryAlbums() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The ids are parsed here, at request time, from the strings read in onActivityCreated.
        apiService.GetStudentGalleryAlbums(Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId),
                Integer.parseInt(branchId), "YOUR_API_KEY").enqueue(new Callback<ArrayList<GalleryAlbumModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GalleryAlbumModel>> call, Response<ArrayList<GalleryAlbumModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The field is replaced before the adapter is built, because AlbumsAdapter
                    // hands the current albums reference to ArrayAdapter in its constructor.
                    albums = response.body();
                    mAlbums.setAdapter(new AlbumsAdapter());
                    mAlbums.setVisibility(albums.size() > 0 ? View.VISIBLE : View.GONE);
                    mNoData.setVisibility(albums.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GalleryAlbumModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same albums list that backs the adapter, since the list has no
        // header rows to offset it.
        GalleryAlbumModel album = albums.get(position);
        Intent intent = new Intent(activity, DetailGalleryActivity.class);
        // Every extra is a string: the id is converted here, and the attachments list travels as
        // one JSON string under AttachmentsStr rather than as objects.
        intent.putExtra("id", String.valueOf(album.getGalleryId()));
        intent.putExtra("heading", album.getTitle());
        intent.putExtra("date", album.getDate());
        intent.putExtra("description", album.getDescription());
        intent.putExtra("AttachmentsStr", new Gson().toJson(album.getAttachments()));
        startActivity(intent);
    }

    @Override
    public void onStop() {
        // Dismisses a dialog still showing when the fragment stops, since the response may come
        // back after the screen is no longer visible.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    /**
     * An inner class so it can read the fragment's context and albums; the list given to super is
     * the same object getView reads, which keeps the row count and the row contents in step.
     */
    private class AlbumsAdapter extends ArrayAdapter<GalleryAlbumModel> {
        AlbumsAdapter() {
            super(context, R.layout.item_gallery_album, albums);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
            // Recycled rows are reused as they are, so every field, the cover included, is set on
            // each call to overwrite what the previous album left.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_gallery_album, parent, false);
            }
            GalleryAlbumModel album = albums.get(position);
            // A null attachment list is read as empty, so the count reads "0 Items" and the
            // placeholder cover is used.
            ArrayList<AttachmentModel> attachments = album.getAttachments() == null ? new ArrayList<>() : album.getAttachments();
            ((TextView) view.findViewById(R.id.album_title)).setText(album.getTitle());
            ((TextView) view.findViewById(R.id.album_date)).setText(Utility.fromHtml(album.getDate()));
            ((TextView) view.findViewById(R.id.album_count)).setText(attachments.size() + " Items");
            ImageView cover = view.findViewById(R.id.album_cover);
            if (attachments.size() > 0) {
                String path = attachments.get(0).getFilePath();
                // For attachment type 2 the path goes through getThumbnailFromYoutubeURL and that
                // result is loaded; any other type loads the file path directly, with the gallery
                // placeholder shown until the image arrives.
                Glide.with(context).load(attachments.get(0).getAttachmentType() == 2 ? Utility.getThumbnailFromYoutubeURL(path) : path)
                        .apply(new RequestOptions().placeholder(R.drawable.galary_placeholder)).into(cover);
            } else {
                // Clearing cancels any Glide load still pending for a recycled view, so an earlier
                // album's image cannot land on this row after the placeholder is set.
                Glide.with(context).clear(cover);
                cover.setImageResource(R.drawable.galary_placeholder);
            }
            return view;
        }
    }
}
