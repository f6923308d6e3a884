/*
 * Round-trips UAF TLV data. An anonymous TLVType subclass writes tag/length/value segments, and
 * KeyRegistrationData.parseTLVBytes or SignData.fromTLVBytes read them back. The tests check that
 * fields are extracted, that a tag the reader does not know is skipped by its length, and that a
 * truncated buffer raises TLVParsingException. They also check that, with both
 * user-verification-index tags present, the AFI_RAW_USER_VERIFICATION_INDEX value is kept and the
 * AFI_USER_VERIFICATION_INDEX value after it is ignored.
 */
package com.ixdario.uaf.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdario.uaf.common.Constants;
import com.ixdario.uaf.common.TLVTag;
import com.ixdario.uaf.common.TLVType;
import com.ixdario.uaf.protocol.v1.processor.exception.TLVParsingException;
import com.ixdario.uaf.protocol.v1.schema.KeyRegistrationData;
import com.ixdario.uaf.protocol.v1.schema.SignData;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TlvRoundTripTest {

    /**
     * Gives eight little-endian bytes, the sign counter then the register counter. For example,
     * counters(5, 1) is 05 00 00 00 01 00 00 00.
     */
    private static byte[] counters(int sign, int reg) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(sign).putInt(reg).array();
    }

    @Test
    public void krdWrittenWithTlvTypeReadsBack() throws Exception {
        // An empty anonymous subclass is enough to use TLVType as a plain segment writer.
        TLVType tlv = new TLVType() { };
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.TAG_KEYID.getTagValue(), new byte[]{1, 2, 3});
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.TAG_COUNTERS.getTagValue(), counters(5, 1));
        // Seven little-endian bytes: short 1, byte 1, short 2 and short 0x101. Only the last two
        // are checked, as the sign algorithm 2 and the key format 0x101.
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.TAG_ASSERTION_INFO.getTagValue(),
                ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 1).put((byte) 1).putShort((short) 2).putShort((short) 0x101).array());
        KeyRegistrationData krd = new KeyRegistrationData().parseTLVBytes(tlv.getTLVBytes());
        assertArrayEquals(new byte[]{1, 2, 3}, krd.getKeyID());
        assertEquals(5, krd.getSignCounter());
        assertEquals(1, krd.getRegisterCounter());
        assertEquals(2, krd.getSignAlgorithm());
        assertEquals(0x101, krd.getKeyFormat());

        // Reads the bytes by hand to pin the wire form: the first segment written, the key ID,
        // comes back with tag 0x2e09 and its 3-byte value.
        ByteBuffer buf = ByteBuffer.wrap(tlv.getTLVBytes()).order(ByteOrder.LITTLE_ENDIAN);
        TLVTag tag = new TLVTag(TLVTag.readTag(buf));
        assertEquals(0x2e09, tag.tag);
        assertArrayEquals(new byte[]{1, 2, 3}, tag.parseByteArray(buf));
    }

    @Test
    public void signDataSkipsUnknownTagsAndRejectsTruncation() throws Exception {
        TLVType tlv = new TLVType() { };
        // SignData does not know 0x7777, so it must skip these two bytes and still find the nonce
        // after them.
        tlv.addTLVSegment((short) 0x7777, new byte[]{9, 9});
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.TAG_AUTHENTICATOR_NONCE.getTagValue(), new byte[]{4, 4});
        byte[] bytes = tlv.getTLVBytes();
        assertArrayEquals(new byte[]{4, 4}, new SignData().fromTLVBytes(bytes).getAuthenticatorNonce());
        try {
            // Dropping the last byte leaves the nonce segment declaring two bytes with only one
            // present.
            new SignData().fromTLVBytes(java.util.Arrays.copyOf(bytes, bytes.length - 1));
            fail("truncated TLV accepted");
        } catch (TLVParsingException expected) {
            // the reader ran past the end
        }
    }

    @Test
    public void krdSkipsOtherTagsAndTheLaterV1p0Uvi() throws Exception {
        TLVType tlv = new TLVType() { };
        // An unknown tag comes first, so the key registration reader must also skip it before
        // reaching the known tags.
        tlv.addTLVSegment((short) 0x7777, new byte[]{9, 9});
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.AFI_RAW_USER_VERIFICATION_INDEX.getTagValue(), new byte[]{7});
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.AFI_USER_VERIFICATION_INDEX.getTagValue(), new byte[]{8, 8});
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.TAG_KEYID.getTagValue(), new byte[]{1, 2, 3});
        KeyRegistrationData krd = new KeyRegistrationData().parseTLVBytes(tlv.getTLVBytes());
        // The one-byte raw index wins, and the two-byte index written after it does not overwrite
        // it.
        assertArrayEquals(new byte[]{7}, krd.getUvi());
        assertArrayEquals(new byte[]{1, 2, 3}, krd.getKeyID());
    }

    @Test
    public void signDataSkipsTheLaterV1p0Uvi() throws Exception {
        TLVType tlv = new TLVType() { };
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.AFI_RAW_USER_VERIFICATION_INDEX.getTagValue(), new byte[]{7});
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.AFI_USER_VERIFICATION_INDEX.getTagValue(), new byte[]{8, 8});
        tlv.addTLVSegment(Constants.UAFV1AssertionTag.TAG_AUTHENTICATOR_NONCE.getTagValue(), new byte[]{4, 4});
        SignData signData = new SignData().fromTLVBytes(tlv.getTLVBytes());
        // On SignData, uvi is read as a field rather than through a getter.
        assertArrayEquals(new byte[]{7}, signData.uvi);
        assertArrayEquals(new byte[]{4, 4}, signData.getAuthenticatorNonce());
    }
}
