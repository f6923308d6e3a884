package com.ixdario.uaf.offlineauth;

public class AuthRecord {

    // 键值
    private String key;

    // 键值对应的值
    private String value;

    /**
     * @return 键值
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key 设置键值
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return 返回键值对应的值
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value 设置键值对应的值
     */
    public void setValue(String value) {
        this.value = value;
    }
}
