package com.dorrotro.android.client.asm.core;

import java.util.ArrayList;

/**
 * Classes of the matcher-defined parameters a matcher accepts.
 */
public class MatcherDefinedParamsClassList extends ArrayList<Class<?>> {
}
