package com.ixdario.uaf.offlineauth;

//无实现
public final class ClientConstants {

}
