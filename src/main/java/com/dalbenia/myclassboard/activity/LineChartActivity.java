/*
 * Draws eight fixed points as a SmoothLineChart inside the attendance graph layout.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.SmoothLineChart;

public class LineChartActivity extends Activity {

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_graph);
        SmoothLineChart smoothLineChart = (SmoothLineChart) findViewById(R.id.smoothChart);
        // The points are hard-coded, with x rising from 15 to 80, so the chart never reflects any
        // loaded data.
        smoothLineChart.setData(new PointF[]{
                new PointF(15, 39),
                new PointF(20, 21),
                new PointF(28, 9),
                new PointF(37, 21),

                new PointF(40, 25),
                new PointF( 50, 31),
                new PointF( 62, 24),
                new PointF( 80, 28),
        });
    }



}
