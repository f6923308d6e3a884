package com.dorrotro.android.uaf.framework.service;

import com.brilalix.com.util.ASMInfo;

import java.util.List;

/**
 * Lets the host app choose which group of ASM entries the UAF framework uses (FpAsmSelect).
 */
public interface IASMSelect {
    /** Index into the outer list of the group to use. */
    int getASM(List<List<ASMInfo>> input);
}
