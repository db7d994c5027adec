/*
 * Part of a small working replacement for the Android-PullToRefresh library, which no registry
 * serves: the pull indicator's text the app sets.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
