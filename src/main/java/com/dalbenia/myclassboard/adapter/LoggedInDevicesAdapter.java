/*
 * Binds a list of logged-in device records to rows that show the device model and the last login
 * time, each with a delete icon. getView inflates a row once, caches its views in a ViewHolder
 * stored as the row's tag, and rebinds the text on every call. Tapping a row's delete icon passes
 * the record bound to that row to the LoggedInDevices callback given to the constructor.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LoggedInDevicesModel;

import java.util.ArrayList;

public class LoggedInDevicesAdapter extends BaseAdapter {

	private static final String TAG = LoggedInDevicesAdapter.class.getName();

	private LayoutInflater inflater;
	private Context mContext;

	private Typeface fontMuseo;
	private ArrayList<LoggedInDevicesModel> devices = new ArrayList<>();
	/**
	 * Receives delete taps. It may be null, and then taps are ignored.
	 */
	private LoggedInDevices loggedInDevice;

	public LoggedInDevicesAdapter(Context context, ArrayList<LoggedInDevicesModel> devices, LoggedInDevices loggedInDevices) {
		this.mContext = context;
		this.devices = devices;
		this.loggedInDevice = loggedInDevices;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows.
		if(devices == null){
			return 0;
		}
		return devices.size();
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
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_device_row, null);
			holder.mDeviceModel = view.findViewById(R.id.tv_device_model);
			holder.mLastLoggedIn = view.findViewById(R.id.tv_last_login);
			holder.mDelete = view.findViewById(R.id.iv_delete);
			holder.mDeviceModel.setTypeface(fontMuseo);
			holder.mLastLoggedIn.setTypeface(fontMuseo);
			// The listener is attached only when a row is first inflated. It reads the record from
			// the icon's tag, and that tag is reset below on every bind, so a recycled row deletes
			// the record it currently shows.
			holder.mDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoggedInDevicesModel model = (LoggedInDevicesModel) v.getTag();
					if(loggedInDevice != null){
						loggedInDevice.deleteDevice(model);
					}
				}
			});
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		LoggedInDevicesModel model = devices.get(i);
		holder.mDelete.setTag(model);
		holder.mDeviceModel.setText(Html.fromHtml(model.getDeviceModel()));
		holder.mLastLoggedIn.setText(Html.fromHtml(model.getLastLoggedIn()));

		return view;
	}

	public static class ViewHolder {
		TextView mDeviceModel, mLastLoggedIn;
		ImageView mDelete;
	}

	public interface LoggedInDevices {
		void deleteDevice(LoggedInDevicesModel model);
	}
}
