/*
 * Asks a server for a whitelist of device models and reports whether Build.MODEL appears in it.
 * The request runs in an AsyncTask, but process blocks on get() until it finishes, so the calling
 * thread is held for the whole round trip. Any server, communication, interruption or execution
 * failure makes the result false.
 */
package com.telletro.boc.authapp.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ixdario.uaf.offlineauth.ServerRequestTask;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.BuildModel;
import com.telletro.boc.authapp.model.DeviceModelList;

import java.util.concurrent.ExecutionException;

public class IsInDeviceListTask {
    private Context context;

    public IsInDeviceListTask(Context context){
        this.context = context;
    }

    public boolean process(){
        return isModelInDeviceList();
    }


    /*
     * To check if the model of this device is in the whitelisted device list or not
     * return true means this device is in device list
     * return false means this device is not in device list
     */
    private boolean isModelInDeviceList(){
        final Context context = this.context;
        try {
            boolean deviceIsInWhiteList = false;
            // A raw AsyncTask is used here; doInBackground receives the array passed to execute,
            // which is new Void[0], so the cast to Void[] succeeds.
            AsyncTask task = new AsyncTask() {

                protected DeviceModelList loadDeviceModels(Void... voids) {

                    ServerRequestTask serverRequestTask = new ServerRequestTask(context);

                    try {
                        DeviceModelList deviceModelList = serverRequestTask.getDeviceModelList();
                        return deviceModelList;
                    } catch (ServerError e) {
                        e.printStackTrace();
                    } catch (CommunicationsException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return loadDeviceModels((Void[])params);
                }
            };
            // get() waits for doInBackground to finish and returns its value, which is cast back
            // to DeviceModelList.
            final DeviceModelList deviceModelList = (DeviceModelList) task.execute(new Void[0]).get();

            // A null list or a null whitelist leaves the flag false.
            if (deviceModelList != null && deviceModelList.getAosWhitelistDaonList() != null){
                for (BuildModel buildModel : deviceModelList.getAosWhitelistDaonList()) {
                    // The match is exact and case-sensitive against Build.MODEL, and the loop
                    // stops at the first hit.
                    if (Build.MODEL.equals(buildModel.getBuildModel())) {
                        deviceIsInWhiteList = true;
                        break;
                    }
                }
            }
            return deviceIsInWhiteList;

        }

         catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        }

    }
}
