package com.brilalix.com;

/**
 * Build switches.
 */
public class Config {
    /** Whether the startup uses the alternate set of file names; off in this build. */
    public static boolean useAlternateEnvironment = false;
}
