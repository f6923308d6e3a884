/*
 * Tests whether a single-character-separated token list contains an exact token.
 */
package com.qualevik.sdk.authenticator.util;

/**
 * Token utils.
 *
 */
public class TokenUtils {

    public static boolean containsToken(String tokens, String token){
        boolean isInString = false;

        if(tokens != null && tokens.length() > 0){
            // The separator is one character produced by XORing two constants.
            char[] chars1 = {(char) (0x5fa7 ^ 0x5f8b)};

            // String.split treats its argument as a regular expression and drops trailing empty
            // pieces, so "a,,".split(",") gives only ["a"].
            String[] split = tokens.split(new String(chars1).intern());
            for(String s : split){
                // The comparison is exact and case-sensitive. A null token never matches because
                // equals(null) is false.
                if(s.equals(token)){
                    isInString = true;
                    break;
                }
            }
        }

        return isInString;
    }


}
