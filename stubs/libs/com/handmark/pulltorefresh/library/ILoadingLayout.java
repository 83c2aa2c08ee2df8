// Stand-in for Android-PullToRefresh (not served on Maven Central): the texts of the pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
