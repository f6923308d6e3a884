package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * PNG characteristics of a transaction confirmation display.
 */
public class DisplayPNGCharacteristicsDescriptor {
    public long width;
    public long height;
    public int bitDepth;
    public int colorType;
    public int compression;
    public int filter;
    public int interlace;
}
