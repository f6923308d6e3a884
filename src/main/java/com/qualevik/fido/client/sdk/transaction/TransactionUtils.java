/*
 * Turns a transaction's declared content type and base64url-encoded content into a
 * TransactionContent that holds either decoded text or a decoded bitmap, or else an Unknown or
 * error-carrying result. The single static method first classifies the type against two strings
 * assembled at runtime, then rejects null content, then compares the type against two more
 * runtime-assembled strings to choose the decoder. Error messages come from the app resources,
 * which are reached through the SdkSession singleton's application context. They are logged
 * through SdkLogger and returned inside the result, so most failures come back as values rather
 * than exceptions.
 */
package com.qualevik.fido.client.sdk.transaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

public class TransactionUtils {
   
	/**
	 * Callers must check the returned object's type and message, not catch exceptions. Only a null
	 * transaction, or a failure outside the try block such as a null contentType at the first
	 * comparison, escapes as an exception.
	 */
	public static TransactionContent getTransactionContent(final Transaction transaction) {
		
		// A null transaction is the one case that throws deliberately. The message is assembled
		// from a char array: one slot comes from XORing two constants, and each later slot XORs a
		// slot already filled, so reordering these assignments changes the text.
		if (transaction == null) {
			char[] cs = new char[20];
			cs[2] = (char) (0xffffdb8c ^ 0xffffdbed);
			cs[14] = (char) (cs[2] ^ 0x41);
			cs[17] = (char) (cs[14] ^ 0x4c);
			cs[16] = (char) (cs[2] ^ 0x14);
			cs[0] = (char) (cs[17] ^ 0x18);
			cs[5] = (char) (cs[0] ^ 0x15);
			cs[3] = (char) (cs[17] ^ 2);
			cs[9] = (char) (cs[0] ^ 0x1b);
			cs[10] = (char) (cs[2] ^ 0xf);
			cs[8] = (char) (cs[9] ^ 6);
			cs[19] = (char) (cs[9] ^ 0x41);
			cs[18] = (char) (cs[17] ^ 0);
			cs[13] = (char) (cs[18] ^ 0x1f);
			cs[12] = (char) (cs[14] ^ 0x49);
			cs[15] = (char) (cs[12] ^ 7);
			cs[11] = (char) (cs[17] ^ 0x4c);
			cs[4] = (char) (cs[19] ^ 0x5d);
			cs[6] = (char) (cs[17] ^ 0xf);
			cs[7] = (char) (cs[2] ^ 0x15);
			cs[1] = (char) (cs[8] ^ 0x1b);
			throw new NullPointerException(new String(cs).intern());
		}
		
		TransactionContent transactionContent = null;
		
		// Starts as Unknown and is overwritten by the first classification. Every later error
		// result reuses it, so an error after classification still reports Text or PngImage.
		TransactionContent.Type contentType = TransactionContent.Type.Unknown;
				
		// Resources are fetched before any input check because every error path below needs a
		// localized message.
		Context appContext = SdkSession.getInstance().getAppContext();
		Resources resources = appContext.getResources();
		
		// The two comparison strings are rebuilt on every call by the same seed-then-XOR chain.
		// Each slot depends on one assigned earlier.
		char[] textChars = new char[10];
		textChars[8] = (char) (0xffffdca0 ^ 0xffffdcc9);
		textChars[9] = (char) (textChars[8] ^ 7);
		textChars[6] = (char) (textChars[9] ^ 2);
		textChars[4] = (char) (textChars[9] ^ 0x41);
		textChars[1] = (char) (textChars[8] ^ 0xc);
		textChars[5] = (char) (textChars[8] ^ 0x19);
		textChars[3] = (char) (textChars[8] ^ 0x1d);
		textChars[2] = (char) (textChars[6] ^ 0x14);
		textChars[0] = (char) (textChars[3] ^ 0);
		textChars[7] = (char) (textChars[1] ^ 4);
		
		char[] pngChars = new char[9];
		pngChars[7] = (char) (0xffff8bc2 ^ 0xffff8bac);
		pngChars[3] = (char) (pngChars[7] ^ 9);
		pngChars[5] = (char) (pngChars[7] ^ 0x41);
		pngChars[1] = (char) (pngChars[5] ^ 0x42);
		pngChars[8] = (char) (pngChars[3] ^ 0);
		pngChars[2] = (char) (pngChars[5] ^ 0x4e);
		pngChars[4] = (char) (pngChars[8] ^ 2);
		pngChars[0] = (char) (pngChars[2] ^ 8);
		pngChars[6] = (char) (pngChars[7] ^ 0x1e);
		
		// equals is called on transaction.contentType, so a null contentType throws a
		// NullPointerException here, outside the try block that starts below.
		if (transaction.contentType.equals(new String(textChars).intern())) {
			contentType = TransactionContent.Type.Text;
		} else if (transaction.contentType.equals(new String(pngChars).intern())) {
			contentType = TransactionContent.Type.PngImage;
		} else {
			// For an unrecognized type, the resource string is used as a format pattern with the
			// raw type substituted in. No decoding is attempted, and the result is always of type
			// Unknown.
			String message = String.format(resources.getString(R.string.unhandled_transaction_content_type), transaction.contentType);
			SdkLogger.error(message);
			transactionContent = new TransactionContent(TransactionContent.Type.Unknown, message);
			return transactionContent;
		}
		
		// Checked before decoding so that decodeBase64URL never receives null. The result keeps
		// the type that was already classified.
		if (transaction.content == null) {
			String message = resources.getString(R.string.null_transaction_content);
			SdkLogger.error(message);
			return new TransactionContent(contentType, message);
		}
		
		// Any exception thrown by base64url decoding or string building inside this block is
		// turned into an error result by the catch below, rather than propagating.
		try {
			// The decoder is chosen by a second, independent pair of comparisons. If neither
			// string matches, the final else branch returns Unknown even when the first
			// classification succeeded.
			char[] textDecodeChars = new char[10];
			textDecodeChars[7] = (char) (0x296d ^ 0x290c);
			textDecodeChars[6] = (char) (textDecodeChars[7] ^ 0xd);
			textDecodeChars[0] = (char) (textDecodeChars[6] ^ 0x18);
			textDecodeChars[2] = (char) (textDecodeChars[0] ^ 0xc);
			textDecodeChars[8] = (char) (textDecodeChars[6] ^ 5);
			textDecodeChars[4] = (char) (textDecodeChars[0] ^ 0x5b);
			textDecodeChars[3] = (char) (textDecodeChars[6] ^ 0x18);
			textDecodeChars[5] = (char) (textDecodeChars[7] ^ 0x11);
			textDecodeChars[9] = (char) (textDecodeChars[4] ^ 0x41);
			textDecodeChars[1] = (char) (textDecodeChars[0] ^ 0x11);
			
			char[] pngDecodeChars = new char[9];
			pngDecodeChars[2] = (char) (0x2e07 ^ 0x2e66);
			pngDecodeChars[1] = (char) (pngDecodeChars[2] ^ 0xc);
			pngDecodeChars[0] = (char) (pngDecodeChars[1] ^ 4);
			pngDecodeChars[6] = (char) (pngDecodeChars[0] ^ 0x19);
			pngDecodeChars[3] = (char) (pngDecodeChars[0] ^ 0xe);
			pngDecodeChars[5] = (char) (pngDecodeChars[6] ^ 0x5f);
			pngDecodeChars[8] = (char) (pngDecodeChars[0] ^ 0xe);
			pngDecodeChars[4] = (char) (pngDecodeChars[5] ^ 0x4a);
			pngDecodeChars[7] = (char) (pngDecodeChars[0] ^ 7);
			
			if (transaction.contentType.equals(new String(textDecodeChars).intern())) {
				byte[] rawContentByteArray = UafMessageUtils.decodeBase64URL(transaction.content);
				// The String(byte[]) constructor decodes with the platform default charset.
				String contentText = new String(rawContentByteArray);
				transactionContent = new TransactionContent(contentText);
			} else if (transaction.contentType.equals(new String(pngDecodeChars).intern())) {
				byte[] encodedPngImageContent = UafMessageUtils.decodeBase64URL(transaction.content);
				Bitmap pngImage = null;
				try {
					// The whole decoded array is passed, from offset 0 to its full length.
					// BitmapFactory signals undecodable data by returning null rather than
					// throwing.
					pngImage =  BitmapFactory.decodeByteArray(encodedPngImageContent, 0, encodedPngImageContent.length);
				}
				catch (Exception e) {
					String message = resources.getString(R.string.invalid_png_image_transaction_content);
					SdkLogger.error(message);
					SdkLogger.error(SdkLogger.getStackTrace(e));
					return new TransactionContent(contentType, message);
				}
				// Covers the null return from BitmapFactory, where bytes that are not a decodable
				// image produce no exception.
				if (pngImage == null) {
					String message = resources.getString(R.string.invalid_png_image_transaction_content);
					SdkLogger.error(message);
					return new TransactionContent(contentType, message);
				}
				transactionContent = new TransactionContent(contentType, pngImage);
			} else {
				// Reached when the content type matched neither decode string. The result's fixed
				// message is assembled from 52 chars in XOR order, and unlike the other failure
				// paths, nothing is logged.
				char[] cs = new char[52];
				cs[7] = (char) (0xffffed8b ^ 0xffffede6);
				cs[5] = (char) (cs[7] ^ 0xc);
				cs[24] = (char) (cs[7] ^ 1);
				cs[38] = (char) (cs[7] ^ 0x1b);
				cs[15] = (char) (cs[7] ^ 2);
				cs[32] = (char) (cs[7] ^ 0x18);
				cs[12] = (char) (cs[24] ^ 9);
				cs[27] = (char) (cs[12] ^ 0);
				cs[16] = (char) (cs[12] ^ 0x17);
				cs[0] = (char) (cs[12] ^ 0x35);
				cs[46] = (char) (cs[32] ^ 0x10);
				cs[6] = (char) (cs[38] ^ 0x1b);
				cs[49] = (char) (cs[27] ^ 0xd);
				cs[35] = (char) (cs[5] ^ 0x41);
				cs[47] = (char) (cs[27] ^ 4);
				cs[44] = (char) (cs[47] ^ 0x41);
				cs[28] = (char) (cs[46] ^ 0x45);
				cs[37] = (char) (cs[49] ^ 0xd);
				cs[41] = (char) (cs[46] ^ 0x45);
				cs[23] = (char) (cs[15] ^ 0x4f);
				cs[48] = (char) (cs[27] ^ 6);
				cs[14] = (char) (cs[28] ^ 0x52);
				cs[29] = (char) (cs[0] ^ 0x23);
				cs[36] = (char) (cs[44] ^ 0x4e);
				cs[33] = (char) (cs[6] ^ 1);
				cs[43] = (char) (cs[41] ^ 0x45);
				cs[45] = (char) (cs[43] ^ 0x17);
				cs[11] = (char) (cs[15] ^ 0x4f);
				cs[20] = (char) (cs[47] ^ 9);
				cs[39] = (char) (cs[49] ^ 0xd);
				cs[21] = (char) (cs[38] ^ 0x1f);
				cs[18] = (char) (cs[15] ^ 0x4f);
				cs[19] = (char) (cs[14] ^ 0x26);
				cs[25] = (char) (cs[12] ^ 0xc);
				cs[10] = (char) (cs[32] ^ 0x12);
				cs[34] = (char) (cs[0] ^ 0x34);
				cs[8] = (char) (cs[27] ^ 0xc);
				cs[4] = (char) (cs[12] ^ 0x17);
				cs[42] = (char) (cs[14] ^ 0x10);
				cs[3] = (char) (cs[37] ^ 2);
				cs[22] = (char) (cs[42] ^ 0x11);
				cs[26] = (char) (cs[45] ^ 0x1c);
				cs[50] = (char) (cs[29] ^ 0x16);
				cs[13] = (char) (cs[29] ^ 1);
				cs[51] = (char) (cs[26] ^ 0xa);
				cs[17] = (char) (cs[27] ^ 0x4b);
				cs[2] = (char) (cs[34] ^ 0xb);
				cs[1] = (char) (cs[33] ^ 0x1e);
				cs[31] = (char) (cs[43] ^ 0xa);
				cs[30] = (char) (cs[37] ^ 0xd);
				cs[9] = (char) (cs[35] ^ 0x4e);
				cs[40] = (char) (cs[35] ^ 0x52);
				transactionContent = new TransactionContent(TransactionContent.Type.Unknown, new String(cs).intern());
			}
		}
		catch(Exception e) {
			// The message prefix is assembled from 38 chars and then joined with e.getMessage().
			// By Java string concatenation, a null exception message appears as the text null.
			char[] cs = new char[38];
			cs[20] = (char) (0x4bfe ^ 0x4b90);
			cs[36] = (char) (cs[20] ^ 0x54);
			cs[32] = (char) (cs[20] ^ 0x1a);
			cs[21] = (char) (cs[36] ^ 0x49);
			cs[11] = (char) (cs[36] ^ 0x5f);
			cs[24] = (char) (cs[32] ^ 0);
			cs[5] = (char) (cs[11] ^ 1);
			cs[8] = (char) (cs[21] ^ 0x1c);
			cs[3] = (char) (cs[20] ^ 2);
			cs[2] = (char) (cs[21] ^ 0x1a);
			cs[0] = (char) (cs[36] ^ 0x7c);
			cs[4] = (char) (cs[2] ^ 0xc);
			cs[17] = (char) (cs[11] ^ 0x11);
			cs[12] = (char) (cs[20] ^ 0xd);
			cs[37] = (char) (cs[24] ^ 0x54);
			cs[16] = (char) (cs[12] ^ 0x43);
			cs[10] = (char) (cs[36] ^ 0x5e);
			cs[1] = (char) (cs[11] ^ 4);
			cs[13] = (char) (cs[2] ^ 6);
			cs[6] = (char) (cs[16] ^ 0);
			cs[25] = (char) (cs[3] ^ 5);
			cs[34] = (char) (cs[36] ^ 0x54);
			cs[27] = (char) (cs[21] ^ 0x1d);
			cs[26] = (char) (cs[4] ^ 0xa);
			cs[18] = (char) (cs[3] ^ 0x1e);
			cs[35] = (char) (cs[25] ^ 0x1d);
			cs[23] = (char) (cs[35] ^ 0x17);
			cs[30] = (char) (cs[23] ^ 0xc);
			cs[15] = (char) (cs[3] ^ 9);
			cs[7] = (char) (cs[10] ^ 0x10);
			cs[22] = (char) (cs[26] ^ 0xe);
			cs[29] = (char) (cs[4] ^ 6);
			cs[31] = (char) (cs[25] ^ 7);
			cs[9] = (char) (cs[16] ^ 0);
			cs[14] = (char) (cs[22] ^ 5);
			cs[28] = (char) (cs[22] ^ 0x41);
			cs[33] = (char) (cs[20] ^ 0xb);
			cs[19] = (char) (cs[27] ^ 0xf);
			String message = new String(cs).intern() + e.getMessage();
			SdkLogger.error(message);
			SdkLogger.error(SdkLogger.getStackTrace(e));
			return new TransactionContent(contentType, message);
		}			
					
		// At this point one of the decode branches or the unmatched-type else branch has assigned
		// transactionContent, because every other path returned earlier.
		return transactionContent;
	}
}
