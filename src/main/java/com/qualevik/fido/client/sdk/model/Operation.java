package com.qualevik.fido.client.sdk.model;

/**
 * Three operation kinds, declared in the order Reg, Auth, Dereg.
 */
public enum Operation {
	Reg, Auth, Dereg
}
