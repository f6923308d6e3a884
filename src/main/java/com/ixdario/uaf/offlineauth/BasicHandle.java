package com.ixdario.uaf.offlineauth;

import com.androidquery.auth.AccountHandle;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.apache.http.HttpRequest;

import java.net.HttpURLConnection;

/**
 * Basic authentication (user name and password) for the image requests of an AQuery: an
 * AccountHandle that adds the Authorization header to each request. AQuery's own BasicHandle came
 * after 0.25.9, the latest android-query the Maven registry serves, so the app keeps this one.
 */
public class BasicHandle extends AccountHandle {

	private final String user;
	private final String password;

	public BasicHandle(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	public boolean authenticated() {
		return true;
	}

	@Override
	protected void auth() {
	}

	@Override
	public boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {
		return false;
	}

	@Override
	public boolean reauth(AbstractAjaxCallback<?, ?> cb) {
		return false;
	}

	/** Adds the Authorization header to a request (AQuery's GET requests). */
	@Override
	public void applyToken(AbstractAjaxCallback<?, ?> cb, HttpRequest request) {
		request.addHeader("Authorization", "Basic " + BasicAuthEncoder.encode(user + ":" + password));
	}

	/** Adds the Authorization header to a connection (AQuery's multipart requests). */
	@Override
	public void applyToken(AbstractAjaxCallback<?, ?> cb, HttpURLConnection connection) {
		connection.setRequestProperty("Authorization", "Basic " + BasicAuthEncoder.encode(user + ":" + password));
	}
}
