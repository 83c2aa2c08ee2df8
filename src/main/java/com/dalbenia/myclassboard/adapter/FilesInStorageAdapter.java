/*
 * Lists candidate files for selection but holds no selection state of its own. The callback object
 * both answers whether a path is selected and records each tap. After every tap the whole list is
 * rebound, so the check boxes reflect the callback's updated state.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.SetSelectedFileCountInterface;
import com.dalbenia.myclassboard.model.FileInStorageModel;

import java.util.ArrayList;

// Device files for the picker: name, size and date, ticked when selected; a tap selects or unselects.
public class FilesInStorageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FileInStorageModel> files;
    private SetSelectedFileCountInterface setSelectedFileCountInterface;

    public FilesInStorageAdapter(Context context, ArrayList<FileInStorageModel> files, SetSelectedFileCountInterface setSelectedFileCountInterface) {
        this.context = context;
        this.files = files;
        this.setSelectedFileCountInterface = setSelectedFileCountInterface;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are reused without a holder, so each bind looks up the three child views again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_file_in_storage, parent, false);
        }
        // getDateTime is read as seconds and multiplied by 1000 for the millisecond-based date
        // formatter, and the size goes through the platform's short file-size formatter.
        final FileInStorageModel file = files.get(position);
        ((TextView) view.findViewById(R.id.file_name)).setText(file.getFileName());
        ((TextView) view.findViewById(R.id.file_details)).setText(Formatter.formatShortFileSize(context, file.getSize())
                + "  " + DateFormat.format("dd MMM yyyy", file.getDateTime() * 1000));
        ((CheckBox) view.findViewById(R.id.file_selected)).setChecked(setSelectedFileCountInterface.isFileSelected(file.getFilePath()));
        // The listener is replaced on each bind, so a recycled view always acts on the file now at
        // its position; notifyDataSetChanged then redraws every check box.
        view.setOnClickListener(v -> {
            setSelectedFileCountInterface.setSelectedFileCountInterface(file.getFilePath());
            notifyDataSetChanged();
        });
        return view;
    }
}
