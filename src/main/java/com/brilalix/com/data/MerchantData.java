/*
 * Describes a merchant category: a code and a name, plus the merchants in it, each with its own
 * code, name, bill types and two extra read-only strings. All three types return their name from
 * toString, so code that shows these objects as text displays the name.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class MerchantData implements Serializable {
    private String code;
    private String name;
    /**
     * merchants is null, not empty, when the key is absent.
     */
    private List<Merchant> merchants;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<Merchant> merchants) {
        this.merchants = merchants;
    }

    public static class Merchant implements Serializable {
        private String code;
        private String name;
        /**
         * billType holds a whole list of BillType entries for this merchant and is null when
         * absent.
         */
        private List<BillType> billType;
        /**
         * These two fields have getters but no setters, so their values come only from
         * deserialization and cannot be changed from code.
         */
        private String defaultAccountNoNarrative;
        private String eDropboxMerchantCode;

        public String getDefaultAccountNoNarrative() {
            return defaultAccountNoNarrative;
        }

        public String geteDropboxMerchantCode() {
            return eDropboxMerchantCode;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<BillType> getBillType() {
            return billType;
        }

        public void setBillType(List<BillType> billType) {
            this.billType = billType;
        }

        /**
         * Returns the bare name, which is null when the name was never set.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public static class BillType implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns only the name and leaves the code out.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The category prints as its name alone, with no merchants listed.
     */
    @Override
    public String toString() {
        return name;
    }
}
