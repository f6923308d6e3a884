package com.brilalix.com.manager;

/**
 * Reload notices of DataManager's content files, under the name some screens use.
 */
public class AOTRegistryData {
    /** Hears the next download of a content file (see DataManager.addListener). */
    public interface ChangeListener extends FileDownloader.ChangeListener {
    }
}
