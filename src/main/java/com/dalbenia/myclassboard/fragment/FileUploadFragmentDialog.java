/*
 * Offers camera, gallery and file browsing as choices on a bottom sheet and reports the selected
 * file paths back through a callback. The camera choice captures an image with RxImagePicker,
 * writes its bytes to a new file in external storage and appends that file's path to the path list
 * before handing the whole list to the callback. The gallery and file choices instead start picker
 * activities with the already selected paths and the multiple-selection flag. Their results arrive
 * through onActivityResult of the callback fragment or of this sheet. Camera captures are limited
 * to one file, or five when multiple selection is allowed.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.FilePickerActivity;
import com.dalbenia.myclassboard.activity.GalleryAlbumsActivity;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class opens the BottomSheet with the camera, gallery and file options.
 * User can use <br />
 * {@link OnImageCapturedInterface} to get the list of files you have selected.
 */
@SuppressLint("ValidFragment")
public class FileUploadFragmentDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private Context context;
    private Activity activity;
    /**
     * This holds the caller's list object itself, so camera captures that append to it grow the
     * caller's list too.
     */
    private ArrayList<String> pathList;
    /**
     * Sets the camera limit, 5 when true and 1 otherwise, and is forwarded to both picker
     * activities.
     */
    private boolean allowMultiple;
    /**
     * May be null, and each use checks for that. When it is a Fragment, the picker activities are
     * started from it so that fragment receives the result.
     */
    private OnImageCapturedInterface onImageCaptured;

    /**
     * This is the constructor which should be call.
     *
     * @param pathList        if you have any images already selected and if you
     *                        want to prefill
     *                        them in the categories then take a array list of Strings
     *                        which holds path of the files and pass into this
     * @param allowMultiple   (true allows multiple image selection , false
     *                        allows single image selection)
     * @param onImageCaptured (A callback to keep track of selected files)
     */
    public FileUploadFragmentDialog(ArrayList<String> pathList, boolean allowMultiple, OnImageCapturedInterface onImageCaptured) {
        // The list reference is stored as given, not copied.
        this.pathList = pathList;
        this.allowMultiple = allowMultiple;
        this.onImageCaptured = onImageCaptured;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_upload_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent of the inflated view is the sheet's container. Clearing its background leaves
        // only the layout's own background visible.
        View view = (View) getView().getParent();
        view.setBackgroundColor(Color.TRANSPARENT);
        activity = getActivity();
        // The application context is used for the later camera pick and file reads, which run
        // after the sheet has been dismissed.
        context = activity.getApplicationContext();
        initializations();
    }

    private void initializations() {
        TextView camera = (TextView) getView().findViewById(R.id.camera);
        TextView gallery = (TextView) getView().findViewById(R.id.gallery);
        TextView browseFiles = (TextView) getView().findViewById(R.id.browseFiles);

        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        browseFiles.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sheet closes first on any tap, before the chosen action starts.
        dismiss();
        if (v.getId() == R.id.camera) {
            // For example, with allowMultiple true and three paths already held, 3 < 5, so the
            // camera opens. With allowMultiple false and one path held, 1 < 1 fails and the limit
            // toast shows.
            int length = 1;
            if (allowMultiple)
                length = 5;

            if (pathList.size() < length)
                RxImagePicker.with(this.context).
                        requestImage(Sources.CAMERA).subscribe(new Consumer<Uri>() {
                    @Override public void accept(Uri uri) throws Exception {
                        if (uri != null) {
                            InputStream iStream = null;
                            try {
                                // The captured image is read from its content URI. If it cannot be
                                // opened, the stack trace is printed and nothing is added.
                                iStream = context.getContentResolver().openInputStream(uri);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (iStream != null) {
                                byte[] inputData = null;
                                try {
                                    inputData = getBytes(iStream);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (inputData != null) {
                                    String data = Base64.encodeToString(inputData, Base64.DEFAULT);
                                    // The file name is the current time in milliseconds plus
                                    // ".png", and the file is placed at the root of external
                                    // storage.
                                    String imageFileName = new Date().getTime() + ".png";
                                    File path = new File(Environment.getExternalStorageDirectory(), imageFileName);

                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(path);
                                        fos.write(inputData);
                                        fos.flush();
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // The path is added once the output file has been opened,
                                    // including when a later write step threw.
                                    if(fos != null)
                                        pathList.add(path.getAbsolutePath());

                                    // The callback receives the full list, not just the new path.
                                    if (onImageCaptured != null)
                                        onImageCaptured.onFileCaptured(pathList);

                                }
                            }
                        }
                    }
                });
            else {
                Toast.makeText(context, "You can't select more than " + length + " files", Toast.LENGTH_SHORT).show();
                    /* If the limit is reached then return the old values*/
                if (onImageCaptured != null)
                    onImageCaptured.onFileCaptured(pathList);

            }

        } else if (v.getId() == R.id.gallery) {
            // Request code 100 is used for both pickers. The result goes to onActivityResult of
            // the callback fragment when onImageCaptured is a Fragment, and of this sheet
            // otherwise.
            Intent i = new Intent(context, GalleryAlbumsActivity.class);
            i.putStringArrayListExtra("AlreadySelectedFilePaths", pathList);
            i.putExtra("ALLOW_MULTIPLE", allowMultiple);
            (onImageCaptured instanceof Fragment ? (Fragment) onImageCaptured : this).startActivityForResult(i, 100);
        } else if (v.getId() == R.id.browseFiles) {
            Intent i = new Intent(context, FilePickerActivity.class);
            i.putStringArrayListExtra("AlreadySelectedFilePaths", pathList);
            i.putExtra("ALLOW_MULTIPLE", allowMultiple);
            (onImageCaptured instanceof Fragment ? (Fragment) onImageCaptured : this).startActivityForResult(i, 100);
        }
    }
    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes; an empty stream
     * yields an empty array. The stream is left open for the caller.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
