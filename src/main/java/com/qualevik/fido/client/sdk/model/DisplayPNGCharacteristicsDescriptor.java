/*
 * Holds PNG display properties as public fields, plus an optional palette of r, g, b entries.
 */
package com.qualevik.fido.client.sdk.model;

public class DisplayPNGCharacteristicsDescriptor {

	/**
	 * Width and height are long, so they can hold values beyond int range.
	 */
	public long width;
	public long height;
	public int bitDepth;
	public int colorType;
	public int compression;
	public int filter;
	public int interlace;
	public RgbPaletteEntry[] plte;

	public static class RgbPaletteEntry {
		public int r;
		public int g;
		public int b;
	}
}
