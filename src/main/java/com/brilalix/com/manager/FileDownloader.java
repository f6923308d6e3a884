package com.brilalix.com.manager;

public class FileDownloader {
    public interface DownloadListener2 {
        /** Called before the download starts; listeners that need no start notice keep this. */
        default void onStart2() {
        }

        void onFinish(boolean success);
    }

    public interface ChangeListener extends DownloadListener2 {
    }

    public interface FileDownloadListener2 extends DownloadListener2 {
    }

    public interface ResultListener {
        void onStart();

        void onFinish(boolean success);
    }
}
