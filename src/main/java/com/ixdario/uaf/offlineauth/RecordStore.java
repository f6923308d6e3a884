/*
 * Declares the storage operations that callers run on parsed records: lookup by key handle,
 * saving, deleting, bulk deletion, and the lifecycle calls close and isOpen.
 */
package com.ixdario.uaf.offlineauth;

/**
 * Abstracted db access for records.
 */
public interface RecordStore {

    public ParsedRecord findRecord(String keyHandle);

    public boolean saveRecord(ParsedRecord record);

    public boolean deleteRecord(ParsedRecord record);

    public void deleteAllRecords();

    public void close();

    public boolean isOpen();
}
