/*
 * Carries one FIDO request through the app SDK as a mutable bean. Callers build it with Builder()
 * and chained setters, each of which returns this, and the processing side reads it through the
 * getters; for example, FidoAppSDK.process rejects a request whose getFidoIn() is null. clone is
 * shallow except that fidoParam is replaced by the result of its own clone(). Every other
 * reference field, including the channelBinding and authAbilty maps and the authType array, is
 * shared between a request and its copy.
 */
package com.ixdario.appsdk;

import android.content.Context;

import com.ixdario.appsdk.commlib.api.FidoParam;
import com.ixdario.appsdk.commlib.api.UACType;
import com.ixdario.appsdk.entity.OperationHeader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A FIDO request handed to the app SDK: the server's UAF message (fidoIn) and what the caller
 * asks of it. Setters return this so a request is built in one chain from {@link #Builder()}.
 */
public class FidoIn implements Cloneable {

    /** Set by ProcessTask from the request's policy. */
    public UACType uacType = UACType.FIDO;

    /**
     * Kept as a plain reference, so a request that stays alive keeps this context alive too.
     */
    private Context callerActivity;
    /**
     * The server's UAF message; FidoAppSDK.process answers INVALID_PARAM when it is null.
     */
    private String fidoIn;
    private boolean checkpolicy;
    private Map<String, String> channelBinding;
    private String uafIntent;
    /**
     * Non-null by default, so getFidoParam works without a setter call; setFidoParam(null) undoes
     * that, and clone then skips the copy.
     */
    private FidoParam fidoParam = new FidoParam();
    private OperationHeader.OperationType operationType;
    private boolean offlineEnable;
    private String transType;
    private String[] authType;
    private String username;
    private boolean exactMatch;
    private String gestureUVT;
    /**
     * FidoAppSDK.checkNetSupport answers INVALID_PARAM when this is null.
     */
    private String checkDeviceAbilityServerResp;
    private String secretKey;
    private String requestVoiceData;
    private String cardName;
    private String cardNo;
    private String cardStartDate;
    private String cardEndDate;
    /**
     * Starts empty and has no setter; callers fill it through the live map that getAuthAbilty
     * returns, and a clone shares that same map.
     */
    private Map<String, Object> authAbilty = new HashMap<>();

    /**
     * A static factory named like a type; it returns a fresh FidoIn, not a separate builder
     * object.
     */
    public static FidoIn Builder() {
        return new FidoIn();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, including uacType, the context and the
        // strings.
        FidoIn copy = (FidoIn) super.clone();
        // Guards the null fidoParam that setFidoParam allows.
        if (fidoParam != null) {
            copy.fidoParam = (FidoParam) fidoParam.clone();
        }
        return copy;
    }

    public FidoIn setCallerActivity(Context callerActivity) {
        this.callerActivity = callerActivity;
        return this;
    }

    public Context getCallerActivity() {
        return callerActivity;
    }

    public FidoIn setFidoIn(String fidoIn) {
        this.fidoIn = fidoIn;
        return this;
    }

    public String getFidoIn() {
        return fidoIn;
    }

    public FidoIn setCheckpolicy(boolean checkpolicy) {
        this.checkpolicy = checkpolicy;
        return this;
    }

    public boolean isCheckpolicy() {
        return checkpolicy;
    }

    public FidoIn setChannelBinding(Map<String, String> channelBinding) {
        this.channelBinding = channelBinding;
        return this;
    }

    public Map<String, String> getChannelBinding() {
        return channelBinding;
    }

    public FidoIn setUafIntent(String uafIntent) {
        this.uafIntent = uafIntent;
        return this;
    }

    public String getUafIntent() {
        return uafIntent;
    }

    public FidoIn setFidoParam(FidoParam fidoParam) {
        this.fidoParam = fidoParam;
        return this;
    }

    public FidoParam getFidoParam() {
        return fidoParam;
    }

    public FidoIn setOperationType(OperationHeader.OperationType operationType) {
        this.operationType = operationType;
        return this;
    }

    public OperationHeader.OperationType getOperationType() {
        return operationType;
    }

    public FidoIn setOfflineEnable(boolean offlineEnable) {
        this.offlineEnable = offlineEnable;
        return this;
    }

    public boolean isOfflineEnable() {
        return offlineEnable;
    }

    public FidoIn setTransType(String transType) {
        this.transType = transType;
        return this;
    }

    public String getTransType() {
        return transType;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this request.
     */
    public FidoIn setAuthType(String[] authType) {
        this.authType = authType;
        return this;
    }

    public String[] getAuthType() {
        return authType;
    }

    public FidoIn setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public FidoIn setExactMatch(boolean exactMatch) {
        this.exactMatch = exactMatch;
        return this;
    }

    public boolean isExactMatch() {
        return exactMatch;
    }

    public FidoIn setGestureUVT(String gestureUVT) {
        this.gestureUVT = gestureUVT;
        return this;
    }

    public String getGestureUVT() {
        return gestureUVT;
    }

    public FidoIn setCheckDeviceAbilityServerResp(String checkDeviceAbilityServerResp) {
        this.checkDeviceAbilityServerResp = checkDeviceAbilityServerResp;
        return this;
    }

    public String getCheckDeviceAbilityServerResp() {
        return checkDeviceAbilityServerResp;
    }

    public FidoIn setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public FidoIn setRequestVoiceData(String requestVoiceData) {
        this.requestVoiceData = requestVoiceData;
        return this;
    }

    public String getRequestVoiceData() {
        return requestVoiceData;
    }

    /**
     * Sets all four card fields together; passing null for one of them clears it.
     */
    public FidoIn setCard(String cardName, String cardNo, String cardStartDate, String cardEndDate) {
        this.cardName = cardName;
        this.cardNo = cardNo;
        this.cardStartDate = cardStartDate;
        this.cardEndDate = cardEndDate;
        return this;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardStartDate() {
        return cardStartDate;
    }

    public String getCardEndDate() {
        return cardEndDate;
    }

    /**
     * Hands out the internal map, not a copy, so writes through it change this request.
     */
    public Map<String, Object> getAuthAbilty() {
        return authAbilty;
    }

    @Override
    public String toString() {
        // Prints only some fields: secretKey, the card fields, voice data, gestureUVT and
        // channelBinding are left out, while fidoIn and authType (through Arrays.toString) are
        // included.
        return "FidoIn{uacType=" + uacType + ", operationType=" + operationType + ", username=" + username
                + ", transType=" + transType + ", authType=" + Arrays.toString(authType) + ", checkpolicy=" + checkpolicy
                + ", fidoParam=" + fidoParam + ", fidoIn=" + fidoIn + "}";
    }
}
