package com.ixdario.uaf;

public final class R {
    private R() {
    }

}
