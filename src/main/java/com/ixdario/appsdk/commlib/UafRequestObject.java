/*
 * Keeps a process-wide registry that maps integer ids to request objects. Each request holds a
 * response callback and a validity flag that can only move from VALID to INVALID. register hands
 * out ids and findById looks them up later, so an id can be passed around and used to recover the
 * request and its callback.
 */
package com.ixdario.appsdk.commlib;

import android.annotation.SuppressLint;

import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("UseSparseArrays")
public class UafRequestObject {
	public enum Station {
		VALID,
		INVALID
	}
	
	/**
	 * Entries are only ever added in this class, and findById returns null for an id that was
	 * never registered.
	 */
	private static Map<Integer, UafRequestObject> requests = new HashMap<Integer, UafRequestObject>(4);
	
	private static AtomicInteger nextRequestId = new AtomicInteger(0);
	
	public static int register(UafRequestObject req) {
		// incrementAndGet from 0 makes the first id 1, so 0 is never issued. Registering the same
		// object twice gives it two ids.
		int id = nextRequestId.incrementAndGet();
		
		requests.put(id, req);
		
		return id;
	}
	
	private ICommunicationClientResponse response;
	private Station station = Station.VALID;
	
	public synchronized Station getStation() {
		return station;
	}
	
	/**
	 * No method sets VALID again, so invalidation is final for this object.
	 */
	public synchronized void invalidate() {
		this.station = Station.INVALID;
	}
	
	public static UafRequestObject findById(int id) {
		return requests.get(id);
	}
	
	public ICommunicationClientResponse getResponse() {
		return response;
	}
	
	public void setResponse(ICommunicationClientResponse response) {
		this.response = response;
	}
}
