package com.ixdario.uaf.offlineauth;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;

/**
 * UafSdkManager implementation, user has to initialise the SDK by invoking
 * {@link #initialise}
 */
public class UafSdkManager {

  /**
   * Holds one process-wide FidoService. The first context passed in wins, and later calls never
   * replace the service.
   */
  private static IFidoSdk fidoSdk;
  private static FidoService fidoService;

  private static Context appContext;

  /**
   * 初始化SDK
   * 
   * @param context 程序本身上下文信息
   * @param uafInitialiseCallback 监听器
   * 
   */
  public static void initialise(Context context, IUafInitialiseCallback uafInitialiseCallback) {
    if (fidoService == null) {
      synchronized (UafSdkManager.class) {
        if (null == fidoService) {
          fidoService = new ServerRequestTask(context);
        }
      }
    }
    // Unlike the service, the stored context is overwritten on every call.
    appContext = context;

    // The SDK is created once and handed the callback, which it calls when its initialisation
    // completes or fails; an SDK that is already initialised reports completion at once.
    if (fidoSdk == null) {
      fidoSdk = FidoSdkFactory.getFidoSdk(context.getApplicationContext());
    }
    if (fidoSdk.isInitialised()) {
      uafInitialiseCallback.onUafInitialiseComplete();
    } else {
      // The module's own capture screens reach the SDK's authenticators through its class provider.
      fidoSdk.initialise(null, new com.telletro.boc.sotp.fragment.CustomClassProvider(), uafInitialiseCallback);
    }
  }

  /**
   * This method returns the {@link com.qualevik.fido.client.sdk.core.IFidoSdk} reference.
   *
   * @return IFidoSdk reference ,it may return null
   */
  public static IFidoSdk getFidoSdk() {
    return fidoSdk;
  }

  /**
   * This method returns the {@link FidoService} implementation. It returns null if it has not
   * been created yet.
   *
   * @return FidoService reference ,it may return null
   */
  public static FidoService getFidoService() {
    return fidoService;
  }

  /**
   * Performs the same lazy creation as initialise, but leaves appContext alone and invokes no
   * callback.
   */
  public static void ensureFidoService(Context context) {
    if (fidoService == null) {
      synchronized (UafSdkManager.class) {
        if (null == fidoService) {
          fidoService = new ServerRequestTask(context);
        }
      }
    }
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static void setAppContext(Context appContext) {
    UafSdkManager.appContext = appContext;
  }

}
