/*
 * Builds a UAF authentication assertion by hand as nested TLV records, each a 2-byte tag, a 2-byte
 * length and then the value, with both numbers little-endian. TlvParser in strict mode must read
 * the inner records back by tag id, and must refuse a record cut short of its stated length.
 */
package com.qualevik.fido.client.sdk.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** UAF authentication assertion in TLV form: nested records, little-endian tags and lengths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TlvAssertionTest {

    private static byte[] tlv(TlvTag tag, byte[] value) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(TlvEncoder.encodeUInt16(tag.id));
        out.write(TlvEncoder.encodeUInt16(value.length));
        out.write(value);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p);
        return out.toByteArray();
    }

    @Test
    public void authAssertionRoundTripsThroughParser() throws Exception {
        byte[] aaid = "ABCD#0001".getBytes("US-ASCII");
        byte[] keyId = {1, 2, 3, 4};
        byte[] signedData = tlv(TlvTag.TAG_UAFV1_SIGNED_DATA,
                concat(tlv(TlvTag.TAG_AAID, aaid), tlv(TlvTag.TAG_KEYID, keyId),
                        tlv(TlvTag.TAG_COUNTERS, TlvEncoder.encodeUInt32(7))));
        byte[] assertion = tlv(TlvTag.TAG_UAFV1_AUTH_ASSERTION,
                concat(signedData, tlv(TlvTag.TAG_SIGNATURE, new byte[] {9, 9})));

        // The tag id is written low byte first, so an id of 0x3E02 starts the array with 0x02 and
        // then 0x3E.
        assertEquals(0x02, assertion[0]);
        assertEquals(0x3E, assertion[1]);

        // The lookups below read records nested inside the assertion and the signed data straight
        // from the returned map, by their own tag ids.
        TlvRecords records = new TlvParser().parse(new ByteInput(assertion), true);
        assertArrayEquals(aaid, records.getRecords().get(TlvTag.TAG_AAID.id).value);
        assertArrayEquals(keyId, records.getRecords().get(TlvTag.TAG_KEYID.id).value);
        // encodeUInt32(7) stores the counter low byte first, so it reads back as 7, 0, 0, 0.
        assertArrayEquals(new byte[] {7, 0, 0, 0}, records.getRecords().get(TlvTag.TAG_COUNTERS.id).value);
        assertTrue(records.getRecords().containsKey(TlvTag.TAG_SIGNATURE.id));
    }

    @Test(expected = AuthenticatorException.class)
    public void truncatedRecordIsRejectedInStrictMode() throws Exception {
        // Eight bytes: a four-byte header claiming four value bytes, then those bytes. Dropping
        // the last two leaves the header promising four bytes with only two present, which strict
        // parsing must reject.
        byte[] assertion = tlv(TlvTag.TAG_KEYID, new byte[] {1, 2, 3, 4});
        byte[] cut = new byte[assertion.length - 2];
        System.arraycopy(assertion, 0, cut, 0, cut.length);
        new TlvParser().parse(new ByteInput(cut), true);
    }
}
