/*
 * Holds fixed, read-only sets of barcode formats for the scanner to decode. There are four sets:
 * retail product codes, those same codes plus the industrial 1D symbologies, and one-format sets
 * for QR and Data Matrix. Each set is wrapped unmodifiable, so callers cannot change it.
 */
package com.brilalix.app.zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The barcode formats the scanner looks for: product and industrial 1D codes, QR codes and Data
 * Matrix codes.
 */
public final class DecodeFormatManager {

	public static final Collection<BarcodeFormat> PRODUCT_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
			BarcodeFormat.RSS_14));

	public static final Collection<BarcodeFormat> ONE_D_FORMATS;

	public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.QR_CODE));

	public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.DATA_MATRIX));

	static {
		// Copying the product set means the 1D set holds the five product formats plus the five
		// added below, ten in all. The product set stays untouched by these adds.
		EnumSet<BarcodeFormat> oneD = EnumSet.copyOf(PRODUCT_FORMATS);
		oneD.add(BarcodeFormat.CODE_39);
		oneD.add(BarcodeFormat.CODE_93);
		oneD.add(BarcodeFormat.CODE_128);
		oneD.add(BarcodeFormat.ITF);
		oneD.add(BarcodeFormat.CODABAR);
		ONE_D_FORMATS = Collections.unmodifiableSet(oneD);
	}

	private DecodeFormatManager() {
	}
}
