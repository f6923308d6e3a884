/*
 * Authenticator policy: accepted is a list of criteria lists and starts null, while disallowed is
 * a flat list that starts empty.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Policy {
    @Expose
    public List<List<MatchCriteria>> accepted = null;

    @Expose
    public List<MatchCriteria> disallowed = new ArrayList<MatchCriteria>();
}
