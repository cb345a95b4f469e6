/*
 * Holds the fixed set of barcode formats handed to the reader; the class cannot be instantiated.
 */
package com.google.zxing.client;

import java.util.Collection;
import java.util.EnumSet;

import com.google.zxing.BarcodeFormat;

/**
 * The barcode formats the scanner asks the reader for.
 */
public final class DecodeFormatManager {

	/**
	 * A set holding QR_CODE alone.
	 */
	public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

	private DecodeFormatManager() {
	}
}
