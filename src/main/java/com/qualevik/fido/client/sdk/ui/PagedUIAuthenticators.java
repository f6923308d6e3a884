package com.qualevik.fido.client.sdk.ui;

/**
 * The authenticator pages handed to IChooseAuthenticator.onPagedUIAuthenticatorsReady: either the
 * full set, one page per authenticator set, or a single page that replaces the page at a position.
 */
public class PagedUIAuthenticators {

    private final PagedUIAuthenticator[] pagedUIAuthenticators;
    private final boolean authentication;
    private final boolean update;
    private final int position;

    public PagedUIAuthenticators(PagedUIAuthenticator[] pagedUIAuthenticators, boolean authentication) {
        this(pagedUIAuthenticators, authentication, false, -1);
    }

    public PagedUIAuthenticators(PagedUIAuthenticator[] pagedUIAuthenticators, boolean authentication, boolean update, int position) {
        this.pagedUIAuthenticators = pagedUIAuthenticators;
        this.authentication = authentication;
        this.update = update;
        this.position = position;
    }

    public PagedUIAuthenticator[] getPagedUIAuthenticators() {
        return pagedUIAuthenticators;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    /** True when the one page given replaces the page at getPosition(). */
    public boolean isUpdate() {
        return update;
    }

    public int getPosition() {
        return position;
    }
}
