/*
 * Generic two-value holder. Its left and right fields are public, so they can be read directly or
 * through getLeft and getRight.
 */
package com.ixdario.ncb.beans;

public class Pair<M, N> {
    public M left;
    public N right;

    public Pair(M left, N right) {
        this.left = left;
        this.right = right;
    }

    public M getLeft() {
        return left;
    }

    public N getRight() {
        return right;
    }
}
