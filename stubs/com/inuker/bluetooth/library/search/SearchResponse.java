/*
 * Replacement for the com.inuker BLE library's scan callback.
 */
package com.inuker.bluetooth.library.search;

public interface SearchResponse {

    void onDeviceFounded(SearchResult device);
}
