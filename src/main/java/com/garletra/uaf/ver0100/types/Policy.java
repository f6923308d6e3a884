package com.garletra.uaf.ver0100.types;

import com.ixdario.uaf.offlineauth.SerializedField;

import java.util.ArrayList;
import java.util.List;

public class Policy {
    /**
     * accepted starts null while disallowed starts as an empty list.
     */
    @SerializedField
    public List<List<MatchCriteria>> accepted = null;

    @SerializedField
    public List<MatchCriteria> disallowed = new ArrayList<MatchCriteria>();
}
