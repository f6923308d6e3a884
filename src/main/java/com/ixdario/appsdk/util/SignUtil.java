/*
 * Builds request signatures. Each makeSign overload flattens a Map or a JSONObject into one string
 * of values, taken in sorted-key order and recursing into nested maps, objects, lists and arrays.
 * It places that string between two copies of the key and hashes it with getSHA256, which returns
 * 32 hex characters. getMD5Digest gives a full-length hex digest of a string, and replaceBlank
 * removes regex matches from text; the signing path calls neither of them. No state is kept
 * between calls, so the static methods can be used in any order.
 */
package com.ixdario.appsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 用于签名
 */
public class SignUtil {

    /**
     * 获取字符串的摘要
     *
     * @param needStr 需要摘要的字符串
     * @return 返回十六进制字符串形成的摘要
     */
    public static String getMD5Digest(String needStr) {
        // Any failure, such as an unknown algorithm name or a null needStr, is caught below and
        // rethrown as IllegalArgumentException.
        try {
            // These three characters are built from one another by XOR and form the algorithm name
            // given to MessageDigest.getInstance; they are assigned in dependency order, not index
            // order.
            char[] chars = new char[3];
            chars[0] = (char) (0x40f8 ^ 0x40b5);
            chars[2] = (char) (chars[0] ^ 0x78);
            chars[1] = (char) (chars[2] ^ 0x71);
            MessageDigest messageDigest = MessageDigest.getInstance(new String(chars).intern());
            // Encoding as UTF-8 gives the same bytes, and so the same digest, for a given text
            // whatever the platform's default charset.
            messageDigest.update(needStr.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = messageDigest.digest();
            // These twelve characters form the log tag; only the digest's length in bytes is
            // logged, not the digest itself.
            char[] tagChars = new char[12];
            tagChars[4] = (char) (0xffff97ee ^ 0xffff97aa);
            tagChars[11] = (char) (tagChars[4] ^ 0x30);
            tagChars[9] = (char) (tagChars[11] ^ 0x11);
            tagChars[0] = (char) (tagChars[11] ^ 0x13);
            tagChars[5] = (char) (tagChars[4] ^ 0x71);
            tagChars[6] = (char) (tagChars[4] ^ 0);
            tagChars[8] = (char) (tagChars[4] ^ 0x23);
            tagChars[7] = (char) (tagChars[5] ^ 0x5c);
            tagChars[10] = (char) (tagChars[8] ^ 0x14);
            tagChars[1] = (char) (tagChars[10] ^ 0x16);
            tagChars[3] = (char) (tagChars[5] ^ 0x78);
            tagChars[2] = (char) (tagChars[9] ^ 0x11);
            Logger.d(new String(tagChars).intern(), bytes.length + "");
            StringBuilder md5StrBuff = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes 255 and
                // prints as ff instead of a negative number's long form.
                int by = bytes[i] & 0xFF;
                String append = Integer.toHexString(by);
                // toHexString drops leading zeros, so 10 prints as a; the extra 0 makes it 0a,
                // which keeps every byte at exactly two hex characters.
                if (append.length() < 2) {
                    md5StrBuff.append(0);
                }
                md5StrBuff.append(append);
            }
            return md5StrBuff.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 获取字符串的摘要，截取前32位
     *
     * @param data 需要摘要的字符串
     * @return 返回十六进制字符串形成的摘要
     */
    public static String getSHA256(String data) {
        // Hex encoding works as in getMD5Digest, and failures are wrapped in the same way.
        try {
            // These seven characters, derived by XOR, form the algorithm name.
            char[] chars = new char[7];
            chars[4] = (char) (0xffffb165 ^ 0xffffb157);
            chars[6] = (char) (chars[4] ^ 4);
            chars[5] = (char) (chars[6] ^ 3);
            chars[2] = (char) (chars[6] ^ 0x77);
            chars[0] = (char) (chars[5] ^ 0x66);
            chars[1] = (char) (chars[4] ^ 0x7a);
            chars[3] = (char) (chars[2] ^ 0x6c);
            final MessageDigest md = MessageDigest.getInstance(new String(chars).intern());
            md.update(data.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest();
            StringBuilder sha256StrBuff = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                int by = bytes[i] & 0xFF;
                String append = Integer.toHexString(by);
                if (append.length() < 2) {
                    sha256StrBuff.append(0);
                }
                sha256StrBuff.append(append);
            }
            // Each byte gives two characters, so the first 32 characters cover digest bytes 0 to
            // 15 and the rest is dropped; a digest shorter than 16 bytes would make substring
            // throw.
            return sha256StrBuff.toString().substring(0, 32);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 生成签名信息
     *
     * @param map           参与签名的参数
     * @param privateMapKey key值
     * @return 签名信息
     */
    public static String makeSign(Map<String, Object> map, String privateMapKey) {
        // 开始签名
        StringBuilder stringToSign = new StringBuilder();
        // The key goes both before and after the flattened data, so for key K and data D the
        // hashed text is K + D + K.
        stringToSign.append(privateMapKey);
        // 根据所有key相关数据生成签名数据
        String signatureData = makeSignData(map);
        stringToSign.append(signatureData);
        stringToSign.append(privateMapKey);
        // These characters form the debug log tag.
        char[] tagChars = new char[8];
        tagChars[5] = (char) (0xffff8505 ^ 0xffff8571);
        tagChars[1] = (char) (tagChars[5] ^ 0x1d);
        tagChars[6] = (char) (tagChars[5] ^ 6);
        tagChars[3] = (char) (tagChars[1] ^ 7);
        tagChars[0] = (char) (tagChars[3] ^ 0x1d);
        tagChars[2] = (char) (tagChars[6] ^ 0x15);
        tagChars[7] = (char) (tagChars[0] ^ 0x4e);
        tagChars[4] = (char) (tagChars[3] ^ 0x3d);
        // 日志中不输出key
        Logger.d(new String(tagChars).intern(), signatureData);
        // Callers always receive the fixed 32-character hex string produced by getSHA256.
        return SignUtil.getSHA256(stringToSign.toString());
    }

    /**
     * 递归生成签名数据
     *
     * @param map 参与签名数据的Map
     * @return 字符串签名数据
     */
    @SuppressWarnings("rawtypes")
    public static String makeSignData(Map<String, Object> map) {
        StringBuilder result = new StringBuilder();
        // Keys are copied into a list and sorted in natural String order, so the output does not
        // depend on the map's iteration order; a null key would make the sort throw.
        List<String> signList = new ArrayList<>(map.size());
        signList.addAll(map.keySet());
        // 对所有的key排序
        Collections.sort(signList);
        // 按排序后的列表将所有key的值字符串相加
        for (String key : signList) {
            // Only values are appended, with no keys or separators, so {a:1,b:23} and {a:12,b:3}
            // both flatten to 123. A nested Map is flattened by the same sorted rule, and its text
            // is inserted at this key's position.
            if (map.get(key) instanceof Map) {
                result.append(makeSignData((Map<String, Object>) map.get(key)));
            } else if (map.get(key) instanceof List) {
                // List elements keep their list order; Map elements are flattened, and anything
                // else, including a nested List, is appended through its toString.
                List list = (List) map.get(key);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof Map) {
                        result.append(makeSignData((Map<String, Object>) list.get(i)));
                    } else {
                        result.append(list.get(i));
                    }
                }
            } else {
                // StringBuilder appends a null value as the text null.
                result.append(map.get(key));
            }
        }
        return result.toString();
    }

    /**
     * 按正则替换字符串中的匹配内容，输入为null时返回空串
     *
     * @param str 字符串
     * @return 值
     */
    public static String replaceBlank(String str) {
        // A null input returns the empty string instead of throwing.
        String dest = "";
        if (str != null) {
            // These nine characters, assembled by XOR, form the regex pattern; replaceAll removes
            // every match from str.
            char[] chars = new char[9];
            chars[4] = (char) (0xffffb41d ^ 0xffffb414);
            chars[2] = (char) (chars[4] ^ 0x23);
            chars[0] = (char) (chars[4] ^ 0x55);
            chars[3] = (char) (chars[2] ^ 0x56);
            chars[5] = (char) (chars[4] ^ 0x75);
            chars[1] = (char) (chars[3] ^ 0xf);
            chars[8] = (char) (chars[1] ^ 0x79);
            chars[7] = (char) (chars[8] ^ 0x76);
            chars[6] = (char) (chars[5] ^ 0x71);
            // The pattern is compiled again on every call.
            Pattern p = Pattern.compile(new String(chars).intern());
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * @param jsonObject jsonObject
     * @param privateKey privateKey
     * @return String
     */
    public static String makeSign(JSONObject jsonObject, String privateKey) {
        StringBuilder stringBuilder = new StringBuilder();
        // As in the Map overload, the hashed text is key + data + key.
        stringBuilder.append(privateKey);
        String signData = makeSignData(jsonObject);
        stringBuilder.append(signData);
        stringBuilder.append(privateKey);
        // These characters form the debug log tag.
        char[] tagChars = new char[8];
        tagChars[4] = (char) (0x2096 ^ 0x20c5);
        tagChars[2] = (char) (tagChars[4] ^ 0x34);
        tagChars[5] = (char) (tagChars[4] ^ 0x27);
        tagChars[7] = (char) (tagChars[4] ^ 0x6e);
        tagChars[3] = (char) (tagChars[7] ^ 0x53);
        tagChars[6] = (char) (tagChars[7] ^ 0x4f);
        tagChars[0] = (char) (tagChars[5] ^ 7);
        tagChars[1] = (char) (tagChars[7] ^ 0x54);
        // 日志中不输出key
        Logger.d(new String(tagChars).intern(), signData);
        // The result is the 32-character hex string from getSHA256.
        return SignUtil.getSHA256(stringBuilder.toString());
    }

    /**
     * 递归生成签名数据
     *
     * @param jsonObject json对象
     * @return 字符串签名数据
     */
    public static String makeSignData(JSONObject jsonObject) {
        StringBuilder stringBuilder = new StringBuilder();
        // The key order from keys() is not relied on: keys are collected and sorted so that equal
        // content always gives the same string.
        List<String> keyList = new ArrayList<>();
        Iterator i = jsonObject.keys();
        while (i.hasNext()) {
            keyList.add((String) i.next());
        }
        // 对所有的key排序
        Collections.sort(keyList);
        for (String key : keyList) {
            // An exception for one key is printed and that key is skipped, so the method still
            // returns the data for the remaining keys.
            try {
                Object object = jsonObject.get(key);
                if (object instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) object;
                    // Array elements are taken in index order; JSONObject elements are flattened
                    // recursively, and others, including nested JSONArrays, are appended through
                    // toString.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Object value = jsonArray.get(index);
                        if (value instanceof JSONObject) {
                            stringBuilder.append(
                                    makeSignData((JSONObject) value));
                        } else {
                            stringBuilder.append(value);
                        }
                    }
                } else if (object instanceof JSONObject) {
                    stringBuilder.append(makeSignData((JSONObject) object));
                } else {
                    // Scalar values are appended through their toString, with no separator between
                    // them.
                    stringBuilder.append(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }
}
