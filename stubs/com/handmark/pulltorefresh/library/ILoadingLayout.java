package com.handmark.pulltorefresh.library;

/**
 * Part of a small working replacement for the Android-PullToRefresh library, which no registry
 * serves: the pull indicator's text the app sets.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
