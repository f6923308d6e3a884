/*
 * The three slots are independent: setting one does not fill the others, each stays null until
 * set, and the accessors keep the underscored names, as in getEn_US.
 */
package com.brilalix.com.data;

/**
 * result data holding one value per locale: en_US, zh_HK, zh_CN
 */
public class ResultData<T> {

    private T en_US;
    private T zh_HK;
    private T zh_CN;

    public T getEn_US() {
        return en_US;
    }

    public void setEn_US(T en_US) {
        this.en_US = en_US;
    }

    public T getZh_HK() {
        return zh_HK;
    }

    public void setZh_HK(T zh_HK) {
        this.zh_HK = zh_HK;
    }

    public T getZh_CN() {
        return zh_CN;
    }

    public void setZh_CN(T zh_CN) {
        this.zh_CN = zh_CN;
    }

}
