/*
 * Constant int ids for four binding names, numbered 0 to 3.
 */
package com.dalbenia.myclassboard.activity;

public class BR {
  public static final int _all = 0;

  public static final int notification = 1;

  public static final int uniformMeasurements = 2;

  public static final int shoeMeasurements = 3;
}
