/*
 * Groups protocol constants as nested enums: request status codes, attestation types keyed by both
 * a numeric tag and a name, and the UAF v1 TLV tag set. Each lookup scans values() linearly. The
 * attestation lookups throw IllegalArgumentException when nothing matches, while the tag lookup
 * falls back to TAG_UNKNOWN.
 */
package com.ixdario.uaf.common;

public class Constants {


    public enum StatusCode {
        OK(1200),
        BAD_REQ(1400),
        UNACCEPTABLE_CONTENT(1401),
        INTERNAL_SERVER_ERROR(1500);

        public int code;

        StatusCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum AttestationType {
        ATTESTATION_BASIC_FULL(0x3E07, "full-basic-attestation"),
        ATTESTATION_BASIC_SURROGATE(0x3E08, "surrogate-basic-attestation");

        public String name;
        public int tag;

        AttestationType(int tag, String name) {
            this.name = name;
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public int getTag() {
            return tag;
        }

        /**
         * Matching uses equals on the stored name, so it is case-sensitive. A null argument
         * matches nothing and ends in the exception.
         */
        public static AttestationType forName(String attestationName) {
            for (AttestationType type : values()) {
                if (type.getName().equals(attestationName)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid attestation name: " + attestationName);
        }

        /**
         * The tags here equal TAG_ATTESTATION_BASIC_FULL and TAG_ATTESTATION_BASIC_SURROGATE
         * below. For example, 0x3E07 returns ATTESTATION_BASIC_FULL, and any other value throws.
         */
        public static AttestationType forValue(int tag) {
            for (AttestationType type : values()) {
                if (type.getTag() == tag) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid attestation tag: " + tag);
        }
    }

    public enum UAFV1AssertionTag {
        TAG_UAFV1_REG_ASSERTION(0x3E01),
        TAG_UAFV1_AUTH_ASSERTION(0x3E02),
        TAG_UAFV1_KRD(0x3E03),
        TAG_UAFV1_SIGNED_DATA(0x3E04),
        TAG_ATTESTATION_CERT(0x2E05),
        TAG_SIGNATURE(0x2e06),
        TAG_ATTESTATION_BASIC_FULL(0x3E07),
        TAG_ATTESTATION_BASIC_SURROGATE(0x3e08),
        TAG_KEYID(0x2e09),
        TAG_FINAL_CHALLENGE(0x2e0a),
        TAG_AAID(0x2e0b),
        TAG_PUB_KEY(0x2e0c),
        TAG_COUNTERS(0x2e0d),
        TAG_ASSERTION_INFO(0x2e0e),
        TAG_AUTHENTICATOR_NONCE(0x2e0f),
        TAG_TRANSACTION_CONTENT_HASH(0x2e10),
        TAG_VENDOR_SPECIFIC_EXTENSION(0x0eff),
        AFI_RAW_USER_VERIFICATION_INDEX(0x0103),
        AFI_USER_VERIFICATION_INDEX(0x0104),
        AFI_UVS_USER_VERIFICATION_SET(0x0105),
        TAG_CERT_TRANS_INFO_SIGN((short) 0x5303),
        /**
         * (short) 0xffffffff is -1. After widening and masking it is stored as the short -1, which
         * no other listed tag uses.
         */
        TAG_UNKNOWN((short) 0xffffffff);

        public short value;

        UAFV1AssertionTag(int value) {
            // Masking and casting keep only the low 16 bits. For example, 0x3E01 stays 0x3E01, and
            // 0x5303 stays 0x5303.
            this.value = (short) (value & 0x0000ffff);
        }

        public short getTagValue() {
            return value;
        }

        /**
         * The short tag is sign-extended to int for the comparison, so callers must pass values in
         * signed short range. Every listed tag except TAG_UNKNOWN is below 0x8000, so those tags
         * compare as positive. For example, 0x2e0b returns TAG_AAID, and 0x1234 falls through to
         * TAG_UNKNOWN.
         */
        public static UAFV1AssertionTag getTagForValue(int value) {
            for (UAFV1AssertionTag uafTag : UAFV1AssertionTag.values()) {
                if (uafTag.getTagValue() == value) {
                    return uafTag;
                }
            }
            return TAG_UNKNOWN;
        }
    }
}
