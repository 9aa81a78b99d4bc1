package com.evnerix.vage.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Data kept in memory for the logged-in account; cleared when another account logs in.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();
    private final Map<String, Object> data = new HashMap<>();

    public static DataManager getInstance() {
        return instance;
    }

    public void clear() {
        data.clear();
    }
}
