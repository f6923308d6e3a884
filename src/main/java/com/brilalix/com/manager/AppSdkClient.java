package com.brilalix.com.manager;

/**
 * The queuing calls under the name some screens use for them; they are DataManager's own.
 */
public class AppSdkClient extends DataManager {
    private AppSdkClient() {
    }
}
