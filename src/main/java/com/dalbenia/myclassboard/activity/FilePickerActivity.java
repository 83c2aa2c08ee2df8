/*
 * Lets the user pick documents and images from shared storage and returns their paths to the
 * caller. A background task runs two MediaStore scans, one for non-image, non-video rows with a
 * listed extension and one for image rows other than GIFs. It merges and sorts them, then keeps a
 * working list for display plus a full copy. Search rebuilds the working list from the copy, and
 * the sort dialog reorders the working list. The adapter reports taps through
 * SetSelectedFileCountInterface, which updates the shared filePaths selection, the counter and the
 * save button; saving checks file sizes and then returns the paths with result code 100.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.FilesInStorageAdapter;
import com.dalbenia.myclassboard.interfaces.SetSelectedFileCountInterface;
import com.dalbenia.myclassboard.model.FileInStorageModel;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FilePickerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SetSelectedFileCountInterface {

    private Activity activity;
    private ListView mFiles;
    private MenuItem saveMenuItem;
    private TransparentProgressDialog mProgressbar;
    private TextView mNoData, mNoFilesSelected;
    /**
     * Points at this activity and is handed to every adapter, so rows can toggle and query the
     * selection.
     */
    SetSelectedFileCountInterface setSelectedFileCountInterface;

    /**
     * The list currently displayed; searching and sorting change it.
     */
    private ArrayList<FileInStorageModel> files = new ArrayList<>();
    /**
     * Full result of the last scan; searches filter from it.
     */
    private ArrayList<FileInStorageModel> filesDup = new ArrayList<>();

    /**
     * Index into the sort dialog's choices: 0 is FileInStorageModel's natural order, 1 is newest
     * DATE_ADDED first.
     */
    private int selectedFilterPos = 0;
    /**
     * Selected paths; onCreate replaces it with the caller's list, so earlier selections start out
     * checked.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * When false a tap replaces the selection; when true taps toggle paths, up to five.
     */
    private boolean allowMultiple = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        setSelectedFileCountInterface = this;
        activity = this;
        getSupportActionBar().setTitle("Select Files");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFiles = findViewById(R.id.fileList);
        mNoData = findViewById(R.id.no_data);
        mNoFilesSelected = findViewById(R.id.no_files_selected);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.earth_load);

        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry extras with an AlreadySelectedFilePaths list,
        // since its size is read straight away.
        filePaths = bundle.getStringArrayList("AlreadySelectedFilePaths");
        allowMultiple = bundle.getBoolean("ALLOW_MULTIPLE", false);
        // saveMenuItem is still null because the menu is not created yet, so this does nothing;
        // onCreateOptionsMenu repeats the call.
        setSaveButtonVisibility();
        mNoFilesSelected.setText(filePaths.size() + " Files Selected");

        new GetFiles().execute();
    }

    /**
     * Keeps a row only when its path is non-null, its size is positive, its lowercased name ends
     * in a supported extension, it is not a directory and it exists on disk. Rows arrive newest
     * added first. An exception ends the scan, and the rows collected so far are returned.
     */
    private ArrayList<FileInStorageModel> getAllFiles() {
        ArrayList<FileInStorageModel> fileModelArrayList = new ArrayList<>();
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.SIZE};
            Cursor cursor = getContentResolver().query(uri, projection,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "!=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                            " AND " + MediaStore.Files.FileColumns.MEDIA_TYPE + "!=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, null,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            if (cursor != null) {
                FileInStorageModel fileInStorageModel;
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                    if (path != null && size > 0) {
                        File f = new File(path);
                        // Rebinds path to null for an unsupported extension so the next check
                        // drops the row; f still holds the original path.
                        path = getSupportedPath(path);

                        if (path != null && path.length() > 0 && !f.isDirectory()) {
                            if (f.exists()) {
                                long createdTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                                // The name is the text after the last slash and the extension the
                                // text after the last dot, with case kept; for example
                                // /x/Notes.v2.PDF gives Notes.v2.PDF and PDF.
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                                fileInStorageModel = new FileInStorageModel();
                                fileInStorageModel.setFilePath(path);
                                fileInStorageModel.setFileName(fileName);
                                fileInStorageModel.setExtension(extension);
                                fileInStorageModel.setDateTime(createdTime);
                                fileInStorageModel.setSize(size);
                                fileModelArrayList.add(fileInStorageModel);
                            }
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileModelArrayList;
    }

    /**
     * Returns the path unchanged when its lowercased form ends with a listed extension, otherwise
     * null; for example REPORT.DOCX matches .docx, and report.txt gives null.
     */
    private String getSupportedPath(String path) {
        String[] supportedFormats = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".avi", ".mp4", ".m4p", ".m4v",
                ".wmv", ".mov", ".webm", ".mpg", ".mp2", ".mpeg", ".mpe", ".mpv", ".ogg", ".flv", ".mkv", ".epub", ".ppt", ".pptx"};
        for (String supportedFormat : supportedFormats) {
            if (path.toLowerCase().endsWith(supportedFormat))
                return path;
        }
        return null;
    }

    /**
     * Works like getAllFiles for image rows, but orders them by _ID descending, reads every column
     * and drops paths ending in gif (any case) instead of checking an extension list.
     */
    private ArrayList<FileInStorageModel> getAllImages() {
        ArrayList<FileInStorageModel> fileModelArrayList = new ArrayList<>();
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            Cursor cursor = getContentResolver().query(uri, null,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null,
                    MediaStore.MediaColumns._ID + " DESC");
            if (cursor != null) {
                FileInStorageModel fileInStorageModel;
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    if (path != null && size > 0) {
                        File f = new File(path);
                        if (!path.toLowerCase().endsWith("gif") && !f.isDirectory()) {
                            if (f.exists()) {
                                long createdTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                // A name with no dot gives lastIndexOf -1, so the extension
                                // becomes the whole file name.
                                String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                                fileInStorageModel = new FileInStorageModel();
                                fileInStorageModel.setFilePath(path);
                                fileInStorageModel.setFileName(fileName);
                                fileInStorageModel.setExtension(extension);
                                fileInStorageModel.setDateTime(createdTime);
                                fileInStorageModel.setSize(size);
                                fileModelArrayList.add(fileInStorageModel);
                            }
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileModelArrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file_picker, menu);

        saveMenuItem = menu.findItem(R.id.action_save);
        // Repeated now that the item exists, so a selection passed in by the caller shows the save
        // action at once.
        setSaveButtonVisibility();

        MenuItem mSearch = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mSearch);
        mSearchView.setOnQueryTextListener(this);
        return true;
    }

    private void setSaveButtonVisibility() {
        if (saveMenuItem != null) {
            if (filePaths.size() > 0)
                saveMenuItem.setVisible(true);
            else
                saveMenuItem.setVisible(false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_filter:
                onCreateDialogSingleChoice().show();
                break;
            case R.id.action_save:
                uploadSelectedFiles();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The current sort index starts checked; selectedFilterPos changes only when APPLY FILTER is
     * pressed.
     */
    public Dialog onCreateDialogSingleChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        CharSequence[] sortList = {"File Name", "Date Time"};
        builder.setTitle("Sort By")
                .setSingleChoiceItems(sortList, selectedFilterPos, null)
                .setPositiveButton("APPLY FILTER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        selectedFilterPos = selectedPosition;
                        sortFiles();
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Sorts the list on screen, which may be a search result. filesDup keeps its scan order, so
     * clearing or changing the search brings back the natural order rather than this sort.
     */
    private void sortFiles() {
        switch (selectedFilterPos) {
            case 0:
                Collections.sort(files);
                break;
            case 1:
                Collections.sort(files, new Comparator<FileInStorageModel>() {
                    public int compare(FileInStorageModel n1, FileInStorageModel n2) {
                        // Larger DATE_ADDED values come first, for example 1700 before 1600;
                        // Collections.sort is stable, so equal times keep their relative order.
                        if (n1.getDateTime() > n2.getDateTime()) {
                            return -1;
                        } else if (n1.getDateTime() < n2.getDateTime()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                break;
        }
        addDataToView();
    }

    /**
     * Sizes are checked in whole kilobytes, bytes / 1024 truncated: each file may be at most 10240
     * KB and the total at most 51200 KB. For example, 10,486,783 bytes truncates to 10240 KB and
     * passes, while 10,486,784 bytes is 10241 KB and fails; five files of 10000 KB total 50000 KB
     * and pass. A path that no longer exists has length 0.
     */
    private void uploadSelectedFiles() {
        String error = "";
        long allFilesSize = 0;
        for (String filePath : filePaths) {
            File file = new File(filePath);
            long length = file.length();
            length = length / 1024;
            int fileSizeInKB = Integer.parseInt(String.valueOf(length));
            if (fileSizeInKB <= 10240) {
                allFilesSize += fileSizeInKB;
            } else {
                if (allowMultiple)
                    error = "Each file size should not exceed 10 MB and Over all files size should not exceed 50 MB";
                else
                    error = "File size should not exceed 10 MB";
                // The first oversize file stops the loop, and its message is the one shown.
                break;
            }
        }
        // The total is checked only when no single file failed.
        if (error.length() == 0 && allFilesSize > 51200) {
            error = "Each file size should not exceed 10 MB and Over all files size should not exceed 50 MB";
        }
        if (error.length() > 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Error");
            alertDialogBuilder.setMessage(error).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.create().show();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putStringArrayListExtra("FilePaths", filePaths);
            setResult(100, returnIntent);
            finish();
        }
    }

    @Override
    public void setSelectedFileCountInterface(String filePath) {
        if (allowMultiple) {
            if (filePaths.contains(filePath)) {
                filePaths.remove(filePath);
            } else {
                if (filePaths.size() < 5) {
                    filePaths.add(filePath);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder.setMessage("You can't select more than " + 5 + " files").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                }
            }
        } else {
            filePaths.clear();
            filePaths.add(filePath);
        }
        // Runs after every tap, rejected ones included.
        setSaveButtonVisibility();
        mNoFilesSelected.setText(filePaths.size() + " Files Selected");
    }

    @Override
    public boolean isFileSelected(String filePath) {
        return filePaths.contains(filePath);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (query.length() > 0) {
            ArrayList<FileInStorageModel> filterList = new ArrayList<>();
            for (int i = 0; i < filesDup.size(); i++) {
                if (filesDup.get(i).getFileName().toLowerCase().contains(query.toLowerCase())) {
                    filterList.add(filesDup.get(i));
                }
            }
            // files now points at a new list object; a later empty query clears and refills that
            // object from filesDup.
            files = filterList;
        } else {
            files.clear();
            files.addAll(filesDup);
        }
        addDataToView();
        return false;
    }


    /**
     * Runs both MediaStore scans off the UI thread behind the progress dialog, then rebuilds the
     * adapter in onPostExecute on the UI thread.
     */
    public class GetFiles extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                ArrayList<FileInStorageModel> fileModelArrayList = getAllFiles();
                ArrayList<FileInStorageModel> imageModelArrayList = getAllImages();
                files.clear();
                files.addAll(fileModelArrayList);
                files.addAll(imageModelArrayList);
                // Images are appended after documents, then the whole list takes the natural
                // order, which matches sort index 0.
                Collections.sort(files);
                filesDup.clear();
                // filesDup is refreshed only here, so it holds the full scan that search filters
                // from.
                filesDup.addAll(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            addDataToView();
        }
    }

    /**
     * Builds a new adapter over files each time and shows the no-data text in place of the list
     * when files is empty.
     */
    private void addDataToView() {
        FilesInStorageAdapter adapter = new FilesInStorageAdapter(getApplicationContext(), files, setSelectedFileCountInterface);
        mFiles.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (files.size() > 0) {
            mFiles.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mFiles.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Dismissed so the dialog does not stay up after the activity stops.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
