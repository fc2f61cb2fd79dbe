/*
 * Eager process-wide singleton holding one raw ArrayList of storage paths; null until setPaths,
 * and getPaths returns the very reference stored.
 */
package com.obdera.yuanjian.course.ui;

import java.util.ArrayList;

public class StoragePathHolder {

    private static final StoragePathHolder instance = new StoragePathHolder();

    private ArrayList paths;

    public static StoragePathHolder getInstance(){
        return instance;
    }

    public ArrayList getPaths() {
        return paths;
    }

    public void setPaths(ArrayList paths) {
        this.paths = paths;
    }
}
