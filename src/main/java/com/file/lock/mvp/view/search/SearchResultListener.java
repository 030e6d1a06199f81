/*
 * Callback that hands a search's matching lock entries back to its listener.
 */
package com.file.lock.mvp.view.search;

import com.dordetro.uisdk.bean.CommLockInfo;

import java.util.List;

public interface SearchResultListener {
    void onSearchResult(List<CommLockInfo> infos);
}
