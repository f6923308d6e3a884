/*
 * Collects the device's OS version, manufacturer and model into a DeviceInfoRequest and sends it
 * through ServerRequestTask on an AsyncTask. The caller then waits for the result, so
 * fetchDeviceInfo returns only after the server call ends; every failure path returns null.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;

import java.util.concurrent.ExecutionException;

/**
 * Sends this device's OS version, manufacturer and model to the server and returns the
 * StatusResult it gets back.
 */
public class DeviceInfoLoader {

    private Context context;

    public DeviceInfoLoader(Context context) {
        this.context = context;
    }

    public StatusResult fetchDeviceInfo() {
        return runFetchTask();
    }

    private StatusResult runFetchTask() {
        AsyncTask<Void, Void, StatusResult> task = new AsyncTask<Void, Void, StatusResult>() {

            // Written in onPreExecute and read in deliver. AsyncTask runs onPreExecute before
            // doInBackground, so deliver always sees it filled.
            private DeviceInfoRequest deviceInfo;

            @Override
            protected StatusResult doInBackground(Void... params) {
                return deliver(params);
            }

            @Override
            protected void onPreExecute() {
                deviceInfo = new DeviceInfoRequest();

                String osVersion;
                // When a release string exists, the version is a three-character prefix built at
                // runtime followed by that release; otherwise an empty string is sent.
                if (Build.VERSION.RELEASE != null) {
                    char[] chars = new char[3];
                    chars[2] = (char) (0x3877 ^ 0x3824);
                    chars[1] = (char) (chars[2] ^ 0x1c);
                    chars[0] = (char) (chars[2] ^ 0x12);
                    osVersion = new String(chars).intern() + Build.VERSION.RELEASE;
                } else {
                    osVersion = "".intern();
                }
                deviceInfo.setOsVersion(osVersion);
                deviceInfo.setManufacturer(Build.MANUFACTURER);
                deviceInfo.setModel(Build.MODEL);
            }

            protected StatusResult deliver(Void... params) {
                try {
                    ServerRequestTask task = new ServerRequestTask(context);
                    return task.requestKeyInfo(deviceInfo);
                } catch (ServerError serverError) {
                    serverError.printStackTrace();
                } catch (CommunicationsException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        task.execute();

        // get() blocks the calling thread until doInBackground returns. Interrupts and execution
        // exceptions are logged and give null, just like a server or connection error inside
        // deliver.
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }
}
