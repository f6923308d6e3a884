/*
 * Abstract PasscodeStore base that holds the capture fragment given at construction for subclasses
 * to reach.
 */
package com.qualevik.sdk.authenticator.capture;

abstract public class FragmentHolder implements PasscodeStore{

	private CaptureFragment fragment;
	
	public FragmentHolder(CaptureFragment fragment){
		this.fragment = fragment;
	}
	
	public CaptureFragment getFragment() {
		return fragment;
	}
}
