/*
 * Holds the mutable state of one multi-step UAF operation: the protocol messages and current
 * message index, the authenticator groups and current group index, pending results and flags. The
 * copy constructor copies only messages, index, text, server data, session and extras. Groups and
 * pendingItems therefore start null and must be set before mergeFrom or getCurrentGroup is used.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.auth.Counter;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;

import java.util.List;

public abstract class OperationRequest<T extends OperationResult, U extends UafProtocolMessageBase>  {

    public List<AuthenticatorGroup> groups;
    public int groupIndex;
    public List<ResultHolder<T>> pendingItems;
    public U[] messages;
    public int messageIndex;
    public String text;
    public String serverData;
    public Bundle extras;
    public boolean completed;
    public boolean needsRetry;
    public int index;
    public Counter session;

    public OperationRequest(OperationRequest<T, U> request) {
        messages = request.messages;
        messageIndex = request.messageIndex;
        text = request.text;
        serverData = request.serverData;
        session = request.session;
        extras = request.extras;
    }

    public OperationRequest() {
    }

    protected void mergeFrom(OperationRequest<T, U> request) {

        groups.addAll(request.groups);
        // Moves the index one past the last group, so getCurrentGroup throws
        // IndexOutOfBoundsException until the index is lowered.
        groupIndex = groups.size();
        pendingItems.addAll(request.pendingItems);
    }

    public U getCurrentMessage() {

        return messages[messageIndex];
    }

    public AuthenticatorGroup getCurrentGroup() {

        return groups.get(groupIndex);
    }
}
