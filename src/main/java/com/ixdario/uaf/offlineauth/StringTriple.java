/*
 * Plain holder of three public, mutable strings that stay null until assigned.
 */
package com.ixdario.uaf.offlineauth;

/**
 * Very simple triplet
 */
public class StringTriple {

    public String first;
    public String second;
    public String third;

}
