package com.ixdario.appsdk.attestation;

/**
 * Header part of an attestation record; AttestationInfo holds and prints it.
 */
public class BannerTask {
}
