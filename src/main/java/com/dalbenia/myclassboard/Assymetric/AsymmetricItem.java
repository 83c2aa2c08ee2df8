/*
 * An item that reports how many columns and rows it occupies.
 */
package com.dalbenia.myclassboard.Assymetric;

public interface AsymmetricItem {
    int getColumnSpan();

    int getRowSpan();
}
