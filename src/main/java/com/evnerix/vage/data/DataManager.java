/*
 * A singleton whose clear() empties the process-wide DataCache, dropping every cached answer at
 * once.
 */
package com.evnerix.vage.data;

import com.evnerix.vage.cache.DataCache;

/**
 * Data kept in memory for the logged-in account; cleared when another account logs in.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    public void clear() {
        DataCache.getInstance().clear();
    }
}
