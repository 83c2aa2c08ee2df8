/*
 * Shows bus routes as groups and each route's stops as children in an ExpandableListView. Every
 * row is built straight from the shared busRouteList, so the group count, child counts and the
 * objects returned all follow that list's current contents. Each group expands as it is drawn. A
 * tap on a stop's label reports the stop and its route name to the ExpandableListInterface given
 * to the constructor.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.interfaces.ExpandableListInterface;
import com.dalbenia.myclassboard.model.BusRouteModel;
import com.dalbenia.myclassboard.model.BusStopModel;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	public Context _context;
	/**
	 * Read on every call and never copied, so the list's current state is what every adapter
	 * method sees.
	 */
	public List<BusRouteModel> busRouteList;
	public ExpandableListInterface expandableListInterface;

	public ExpandableListAdapter(Context context, List<BusRouteModel> busRouteList, ExpandableListInterface expandableListInterface) {
		this._context = context;
		this.busRouteList = busRouteList;
		this.expandableListInterface = expandableListInterface;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Group position picks the route and child position picks the stop within it, so both must
		// be in range or List.get throws.
		return this.busRouteList.get(groupPosition).getStops().get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the position, so ids are not stable across data changes, which matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final BusStopModel child = (BusStopModel) getChild(groupPosition, childPosition);
		final String childText = child.getBusPickupPlace();

		// A layout is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.expand_list_item, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		// The tag holds the stop currently bound, so a recycled label always carries the stop it
		// now shows.
		txtListChild.setTag(child);

		// The listener is set again on every bind because a recycled view would otherwise keep the
		// positions it was first bound with.
		txtListChild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stop is looked up again at click time from the captured positions, so the
				// callback gets what the list holds now.
				BusStopModel child = (BusStopModel) getChild(groupPosition, childPosition);
				expandableListInterface.onExpandListItemClickListener(child, busRouteList.get(groupPosition).getBusRouteName());
			}
		});

		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.busRouteList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.busRouteList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = this.busRouteList.get(groupPosition).getBusRouteName();
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.expand_list_group, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		// After the title is set, the parent is cast to ExpandableListView and the group is
		// expanded on every draw. Groups therefore always appear open, and the adapter only works
		// with that parent type.
		lblListHeader.setText(headerTitle);
		( (ExpandableListView) parent).expandGroup(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Gives the row count for a group, which must agree with the child positions that getChild
		// accepts.
		return this.busRouteList.get(groupPosition).getStops().size();
	}
}
