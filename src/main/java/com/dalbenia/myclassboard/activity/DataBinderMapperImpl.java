/*
 * Maps the three data-bound layouts of this module to their binding classes. getDataBinder turns
 * the layout resource id into a small local constant, checks that the root view's tag is the
 * expected "layout/<name>_0" text, and builds the matching binding. getLayoutId does the reverse
 * lookup from tag to resource id. convertBrIdToString turns binding variable ids into names.
 * collectDependencies adds the base adapters mapper alongside this one.
 */
package com.dalbenia.myclassboard.activity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbenia.myclassboard.activity.databinding.ActivityBaseLineMeasurementsBindingImpl;
import com.dalbenia.myclassboard.activity.databinding.ActivitySchoolStoreNotificationsBindingImpl;
import com.dalbenia.myclassboard.activity.databinding.ListItemSchoolStoreNotificationsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an unknown id, so a value
   * above 0 means the layout is one of these three.
   */
  private static final int LAYOUT_ACTIVITYBASELINEMEASUREMENTS = 1;

  private static final int LAYOUT_ACTIVITYSCHOOLSTORENOTIFICATIONS = 2;

  private static final int LAYOUT_LISTITEMSCHOOLSTORENOTIFICATIONS = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenia.myclassboard.activity.R.layout.activity_base_line_measurements, LAYOUT_ACTIVITYBASELINEMEASUREMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenia.myclassboard.activity.R.layout.activity_school_store_notifications, LAYOUT_ACTIVITYSCHOOLSTORENOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenia.myclassboard.activity.R.layout.list_item_school_store_notifications, LAYOUT_LISTITEMSCHOOLSTORENOTIFICATIONS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A data-bound root view must carry its layout tag; an untagged view is an error rather
        // than a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASELINEMEASUREMENTS: {
          // Only the "_0" tag of each layout is accepted; any other tag on a known layout throws
          // IllegalArgumentException naming the tag received.
          if ("layout/activity_base_line_measurements_0".equals(tag)) {
            return new ActivityBaseLineMeasurementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_line_measurements is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHOOLSTORENOTIFICATIONS: {
          if ("layout/activity_school_store_notifications_0".equals(tag)) {
            return new ActivitySchoolStoreNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_school_store_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSCHOOLSTORENOTIFICATIONS: {
          if ("layout/list_item_school_store_notifications_0".equals(tag)) {
            return new ListItemSchoolStoreNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_school_store_notifications is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids not in the table return null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same "not found" value the layout lookup uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Only the base adapters mapper is listed, so lookups can also reach the bindings it provides.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is "_all", followed by the three variable names used by the bound layouts.
      sKeys.put(0, "_all");
      sKeys.put(1, "notification");
      sKeys.put(2, "uniformMeasurements");
      sKeys.put(3, "shoeMeasurements");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // Keys are the same tag strings checked in getDataBinder, so the two lookups stay
      // consistent.
      sKeys.put("layout/activity_base_line_measurements_0", com.dalbenia.myclassboard.activity.R.layout.activity_base_line_measurements);
      sKeys.put("layout/activity_school_store_notifications_0", com.dalbenia.myclassboard.activity.R.layout.activity_school_store_notifications);
      sKeys.put("layout/list_item_school_store_notifications_0", com.dalbenia.myclassboard.activity.R.layout.list_item_school_store_notifications);
    }
  }
}
