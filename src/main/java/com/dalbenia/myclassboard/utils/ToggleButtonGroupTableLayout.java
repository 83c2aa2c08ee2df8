/*
 * Lets RadioButtons spread over several TableRows act as one exclusive choice. When a row is
 * added, each RadioButton already in it gets this layout as its click listener. A click checks the
 * tapped button and unchecks every other RadioButton that is a direct child of a row.
 */
package com.dalbenia.myclassboard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

// A TableLayout whose RadioButtons, placed in its TableRows, act as one radio group.
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (!(row instanceof TableRow)) continue;
            for (int j = 0; j < ((TableRow) row).getChildCount(); j++) {
                View child = ((TableRow) row).getChildAt(j);
                // setChecked(child == v) checks the tapped button and unchecks the rest in one
                // pass; buttons nested deeper than a row's direct children are not reached.
                if (child instanceof RadioButton) ((RadioButton) child).setChecked(child == v);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When inflating from XML, a row's children are inflated before the row is added here, so
        // declared buttons are found. Buttons added to a row later get no listener.
        super.addView(child, index, params);
        if (child instanceof TableRow) {
            TableRow row = (TableRow) child;
            for (int j = 0; j < row.getChildCount(); j++) {
                // This replaces any click listener set on the button before.
                if (row.getChildAt(j) instanceof RadioButton) row.getChildAt(j).setOnClickListener(this);
            }
        }
    }
}
