package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FragmentPagerAdapter class to manage the state of each capture fragment depending on which ones
 * are active/inactive/locked/unlocked etc.
 */
public class CaptureFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by page position. loadAuthenticators fills keys 0..n-1, and setPosition only swaps
     * within them. Null until authenticators are supplied.
     */
    private Map<Integer, PagedUIAuthenticator> authenticators;

    private boolean authentication = false;
    private boolean locked = false;
    private boolean activated = false;
    /**
     * Kept while unlocked or deactivated, so the same page is locked again after reactivation if
     * locked is still true.
     */
    private int lockedPosition;

    /**
     * Construct with no authenticators. Will be in inactive state with no authenticators. Use
     * {@link CaptureFragmentPagerAdapter#setAuthenticators(PagedUIAuthenticators)} to set the authenticators and
     * {@link CaptureFragmentPagerAdapter#activate()} to switch to an active state prior to use.
     * @param fragmentManager the fragment manager to use
     */
    public CaptureFragmentPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Construct with a list of authenticators. Will be in active state with authenticators set.
     *
     * @param fragmentManager the fragment manager to use
     * @param authenticators the authenticators to use
     */
    public CaptureFragmentPagerAdapter(final FragmentManager fragmentManager, final PagedUIAuthenticators authenticators) {
        super(fragmentManager);
        // The map is loaded before activated is set. getItem relies on activated implying a
        // non-null map.
        this.loadAuthenticators(authenticators.getPagedUIAuthenticators());
        this.authentication = authenticators.isAuthentication();
        this.activated = true;
    }

    /**
     * Set a new list of authenticators to the fragment pager adapter.
     *
     * @param pagedAuthenticators the authenticators to use
     */
    public void setAuthenticators(final PagedUIAuthenticators pagedAuthenticators) {
        // Replaces the whole map and discards any earlier setPosition swaps. Does not activate and
        // does not call notifyDataSetChanged. After the empty constructor, call activate()
        // afterwards.
        this.loadAuthenticators(pagedAuthenticators.getPagedUIAuthenticators());
        this.authentication = pagedAuthenticators.isAuthentication();
    }

    /**
     * Replace the authenticator at the given position. Only a single authenticator may be supplied.
     *
     * @param pagedAuthenticators the authenticators to use
     * @param authPosition the position of the authenticator to replace
     */
    public void updateAuthenticator(final PagedUIAuthenticators pagedAuthenticators, int authPosition) {

        // An empty array passes this check. Its first element is read only when authPosition
        // already exists.
        if (pagedAuthenticators.getPagedUIAuthenticators().length > 1) {

            throw new IllegalArgumentException(new String(decodeCharsD(0x213b)).intern());
        }

        if (authenticators != null) {

            if (authenticators.containsKey(authPosition)) {
                // Only an existing position is replaced. An unknown position or a null map leaves
                // the set unchanged, but the pager is still refreshed below.
                authenticators.remove(authPosition);
                authenticators.put(authPosition, pagedAuthenticators.getPagedUIAuthenticators()[0]);

            }
        }

        // Runs even when nothing changed. Because getItemPosition returns POSITION_NONE, every
        // page is recreated.
        this.notifyDataSetChanged();
    }

    /**
     * Activate this fragment pager adapter, if authenticators have been set.
     */
    public void activate() {

        // No-op until authenticators exist, so activated is only true alongside a non-null map.
        if (this.authenticators != null) {
            this.activated = true;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Deactivate this fragment pager adapter. If locked, the locked value remains and
     * the locked state will be set again when activated.
     * <p>
     * Will not cancel the current capture fragment.
     */
    public void deactivate() {

        // Leaves locked and lockedPosition untouched.
        if (this.authenticators != null) {
            this.activated = false;
            this.notifyDataSetChanged();
        }
    }

    private void loadAuthenticators(final PagedUIAuthenticator[] pagedAuthenticators) {
        // Keys equal array indices, e.g. [A, B, C] gives {0=A, 1=B, 2=C}.
        this.authenticators = new HashMap<>();

        for (int i = 0; i < pagedAuthenticators.length; i++) {
            this.authenticators.put(i, pagedAuthenticators[i]);
        }

    }

    /**
     * Set the state of this fragment pager adapter to have a locked item in a particular position.
     *
     * @param locked         Locked state.
     * @param lockedPosition Position of the locked item.
     */
    public void setLocked(final boolean locked, final int lockedPosition) {

        // Takes effect at once: getCount drops to 1 and getItem serves lockedPosition for every
        // page. lockedPosition is not checked against the map.
        this.locked = locked;
        this.lockedPosition = lockedPosition;
        this.notifyDataSetChanged();
    }


    /**
     * Get authenticator metadata for the given position.
     *
     * @param position The position to get the metadata for. Position index starts at 0.
     * @return The metadata, or null if not found.
     */
    public Authenticator getAuthenticatorMetadata(final int position) {

        Authenticator authenticator = null;

        if (this.authenticators != null) {
            final PagedUIAuthenticator pagedAuthenticator = this.authenticators.get(position);
            if (pagedAuthenticator != null) {
                // Returns only the page's primary metadata. Use getAuthenticatorMetadataSet for
                // every authenticator in the group.
                authenticator = pagedAuthenticator.metadata;
            }
        }

        return authenticator;
    }

    /**
     * Get an array of authenticator metadata for the given position.
     *
     * @param position The position to get the metadata array for. Position index starts at 0.
     * @return An array of metadata, or null if not found.
     */
    public Authenticator[] getAuthenticatorMetadataSet(final int position) {

        Authenticator[] authenticators = null;

        if (this.authenticators != null) {
            final PagedUIAuthenticator pagedAuthenticator = this.authenticators.get(position);
            if (pagedAuthenticator != null) {
                final List<Authenticator> metadata = new ArrayList<>();
                // One metadata object per aaid, in the group's aaid order.
                for (String aaid : pagedAuthenticator.callback.getAaids()) {
                    metadata.add(pagedAuthenticator.callback.getAuthenticatorInfo().getAuthenticator(aaid).getItem().getAuthenticatorInfo());
                }
                authenticators = metadata.toArray(new Authenticator[metadata.size()]);
            }
        }

        return authenticators;
    }

    /**
     * Set the position of an authenticator by its aaid. The current authenticator in that position
     * will be swapped to where the authenticator being set was.
     *
     * @param aaid        The aaid of the authenticator to set the position of.
     * @param newPosition The new position to set.
     * @return True if the authenticator is at the new position afterwards, false otherwise.
     */
    public boolean setPosition(final String aaid, final int newPosition) {

        // None of the setPosition overloads refreshes the pager. The caller must call
        // notifyDataSetChanged to show the new order.
        boolean updated = false;

        if (this.authenticators != null && aaid != null) {

            final PagedUIAuthenticator currentAuthenticator = this.authenticators.get(newPosition);
            // Already in place: report success without swapping.
            if (currentAuthenticator != null && currentAuthenticator.metadata.getAaid().equals(aaid)) {
                updated = true;
            } else {

                final Map.Entry<Integer, PagedUIAuthenticator> updateAuthenticatorEntry = findEntryByAaid(aaid);
                if (updateAuthenticatorEntry != null && currentAuthenticator != null) {
                    updated = true;
                    // Example: moving C to 0 in {0=A, 1=B, 2=C} gives {0=C, 1=B, 2=A}. A
                    // newPosition with no page, e.g. 5, moves nothing and returns false.
                    swapPositions(currentAuthenticator, updateAuthenticatorEntry, newPosition);
                }
            }
        }

        return updated;
    }

    /**
     * Set the position of an authenticator by its aaids. The current authenticator in that position
     * will be swapped to where the authenticator being set was.
     *
     * @param aaids       The aaids of the authenticator to set the position of.
     * @param newPosition The new position to set.
     * @return True if the authenticator is at the new position afterwards, false otherwise.
     */
    public boolean setPosition(final String[] aaids, final int newPosition) {

        boolean updated = false;

        if (this.authenticators != null && aaids != null) {

            final PagedUIAuthenticator currentAuthenticator = this.authenticators.get(newPosition);
            // The match is exact: same number of aaids, in the same order.
            if (currentAuthenticator != null && matchesAaids(currentAuthenticator, aaids)) {
                updated = true;
            } else {

                final Map.Entry<Integer, PagedUIAuthenticator> updateAuthenticatorEntry = findEntryByAaids(aaids);
                if (updateAuthenticatorEntry != null && currentAuthenticator != null) {
                    updated = true;
                    swapPositions(currentAuthenticator, updateAuthenticatorEntry, newPosition);
                }
            }
        }

        return updated;
    }

    /**
     * Set the position of an authenticator that matches another authenticator metadata. The current
     * authenticator in that position will be swapped to where the authenticator being set was.
     *
     * @param authenticator The authenticator to set the position of.
     * @param newPosition   The new position to set.
     * @return True if the authenticator is at the new position afterwards, false otherwise.
     */
    public boolean setPosition(final Authenticator authenticator, final int newPosition) {

        if (authenticator == null) {
            return false;
        } else {
            // Compared against each page's primary metadata aaid, not against the group's aaid
            // list.
            return this.setPosition(authenticator.getAaid(), newPosition);
        }
    }

    /**
     * Set the position of the authenticator whose aaids exactly match those of the provided array,
     * in order. The current authenticator in that position will be swapped to where the
     * authenticator being set was.
     *
     * @param authenticators The authenticators to set the position of.
     * @param newPosition    The new position to set.
     * @return True if the authenticator is at the new position afterwards, false otherwise.
     */
    public boolean setPosition(final Authenticator[] authenticators, final int newPosition) {

        if (authenticators == null) {
            return false;
        } else {
            // The array becomes an ordered aaid list, so its order must match the group's order. A
            // null element throws in toAaids.
            final String[] aaids = toAaids(authenticators);
            return this.setPosition(aaids, newPosition);
        }
    }

    /**
     * Set the position of an authenticator that matches the provided factor. The current
     * authenticator in that position will be swapped to where the authenticator being set was.
     *
     * @param factor      The factor to set the position of.
     * @param newPosition The new position to set.
     * @return True if the authenticator is at the new position afterwards, false otherwise.
     */
    public boolean setPosition(final com.qualevik.sdk.authenticator.Authenticator.Factor factor, final int newPosition) {

        boolean updated = false;

        if (this.authenticators != null && factor != null) {

            final PagedUIAuthenticator currentAuthenticator = this.authenticators.get(newPosition);
            // Factor enum values compare by identity.
            if (currentAuthenticator != null && UIHelper.getFactor(currentAuthenticator.metadata) == factor) {
                updated = true;
            } else {

                // When several pages share the factor, which one moves depends on HashMap
                // iteration order, not on the lowest position.
                final Map.Entry<Integer, PagedUIAuthenticator> updateAuthenticatorEntry = findEntryByFactor(factor);
                if (updateAuthenticatorEntry != null && currentAuthenticator != null) {
                    updated = true;
                    swapPositions(currentAuthenticator, updateAuthenticatorEntry, newPosition);
                }
            }
        }

        return updated;
    }

    /**
     * Set the position of the authenticator whose factors exactly match those of the provided
     * array, in order. The current authenticator in that position will be swapped to where the
     * authenticator being set was.
     *
     * @param factors     The factors to set the position of.
     * @param newPosition The new position to set.
     * @return True if the authenticator is at the new position afterwards, false otherwise.
     */
    public boolean setPosition(final com.qualevik.sdk.authenticator.Authenticator.Factor[] factors, final int newPosition) {

        boolean updated = false;

        if (this.authenticators != null && factors != null) {

            final PagedUIAuthenticator currentAuthenticator = this.authenticators.get(newPosition);
            // Exact, ordered factor match, as in getPosition(Factor[]).
            if (currentAuthenticator != null && matchesFactors(currentAuthenticator, factors)) {
                updated = true;
            } else {

                final Map.Entry<Integer, PagedUIAuthenticator> updateAuthenticatorEntry = findEntryByFactors(factors);
                if (updateAuthenticatorEntry != null && currentAuthenticator != null) {
                    updated = true;
                    swapPositions(currentAuthenticator, updateAuthenticatorEntry, newPosition);
                }
            }
        }

        return updated;
    }

    /**
     * Get the position for the provided aaid
     *
     * @param aaid The aaid of the authenticator to get the position for.
     * @return The current position of the authenticator, or -1 if not found.
     */
    public int getPosition(final String aaid) {

        int position = -1;

        if (this.authenticators != null && aaid != null) {
            for (final Map.Entry<Integer, PagedUIAuthenticator> entry : this.authenticators.entrySet()) {
                // If more than one page matches, the result follows HashMap iteration order.
                if (entry.getValue().metadata.getAaid().equals(aaid)) {
                    position = entry.getKey();
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Get the position for the provided aaids. The authenticator with the aaids has the exact same
     * aaid pattern or in other words the exact same authenticators as expected.
     *
     * @param aaids The aaids of the authenticator to get the position for.
     * @return The current position of the authenticator, or -1 if not found.
     */
    public int getPosition(final String[] aaids) {

        int position = -1;

        if (this.authenticators != null && aaids != null) {
            for (final Map.Entry<Integer, PagedUIAuthenticator> entry : this.authenticators.entrySet()) {

                // Compares the group's full aaid list, not the primary metadata.
                if (matchesAaids(entry.getValue(), aaids)) {
                    position = entry.getKey();
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Order-sensitive, element-by-element comparison, checked only after the lengths match. A null
     * element in aaids throws NullPointerException.
     */
    private boolean matchesAaids(final PagedUIAuthenticator authenticator, final String[] aaids) {

        final String[] existingAaids = authenticator.callback.getAaids();

        if (existingAaids.length != aaids.length) {
            return false;
        }

        for (int i = 0; i < existingAaids.length; i++) {
            if (!aaids[i].equals(existingAaids[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Get the position for the provided metadata.
     *
     * @param authenticator The metadata of the  authenticator to get the position for.
     * @return The current position of the authenticator, or -1 if not found.
     */
    public int getPosition(final Authenticator authenticator) {

        if (authenticator == null) {
            return -1;
        }

        return getPosition(authenticator.getAaid());
    }

    /**
     * Get the position for the authenticator whose aaids exactly match those of the provided
     * authenticator metadata objects, in order.
     *
     * @param authenticators The authenticators to get the position for.
     * @return The current position of the authenticator, or -1 if not found.
     */
    public int getPosition(final Authenticator[] authenticators) {

        if (authenticators == null) {
            return -1;
        }

        final String[] aaids = toAaids(authenticators);

        return getPosition(aaids);
    }

    /**
     * Keeps array order. A null element throws NullPointerException.
     */
    private String[] toAaids(final Authenticator[] authenticators) {
        final String[] aaids = new String[authenticators.length];
        for (int i = 0; i < authenticators.length; i++) {
            aaids[i] = authenticators[i].getAaid();
        }
        return aaids;
    }

    /**
     * Get the position for the provided factor.
     *
     * @param factor The factor of the authenticator to get the position for.
     * @return The current position of the authenticator, or -1 if not found.
     */
    public int getPosition(final com.qualevik.sdk.authenticator.Authenticator.Factor factor) {

        int position = -1;

        if (this.authenticators != null && factor != null) {
            for (final Map.Entry<Integer, PagedUIAuthenticator> entry : this.authenticators.entrySet()) {
                if (UIHelper.getFactor(entry.getValue().metadata) == factor) {
                    position = entry.getKey();
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Get the position for the provided factors. The authenticator with the factors has the exact
     * same factor pattern or in other words the exact same authenticators factors as expected.
     *
     * @param factors The factors of the authenticator to get the position for.
     * @return The current position of the authenticator, or -1 if not found.
     */
    public int getPosition(final com.qualevik.sdk.authenticator.Authenticator.Factor[] factors) {

        int position = -1;

        if (this.authenticators != null && factors != null) {
            for (final Map.Entry<Integer, PagedUIAuthenticator> entry : this.authenticators.entrySet()) {

                if (matchesFactors(entry.getValue(), factors)) {
                    position = entry.getKey();
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Like matchesAaids but on factors derived per aaid, so groups with different aaids but equal
     * factor sequences match.
     */
    private boolean matchesFactors(final PagedUIAuthenticator authenticator, final com.qualevik.sdk.authenticator.Authenticator.Factor[] factors) {

        final com.qualevik.sdk.authenticator.Authenticator.Factor[] existingFactors = this.getFactors(authenticator.callback);

        if (existingFactors.length != factors.length) {
            return false;
        }

        for (int i = 0; i < existingFactors.length; i++) {
            if (existingFactors[i] != factors[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * One factor per aaid, in aaid order, looked up through the group's authenticator info.
     */
    private com.qualevik.sdk.authenticator.Authenticator.Factor[] getFactors(final AuthenticatorGroup authenticators) {

        final com.qualevik.sdk.authenticator.Authenticator.Factor[] factors = new com.qualevik.sdk.authenticator.Authenticator.Factor[authenticators.getAaids().length];

        for (int i = 0; i < authenticators.getAaids().length; i++) {

            final Authenticator authenticator = authenticators.getAuthenticatorInfo().getAuthenticator(authenticators.getAaids()[i]).getItem().getAuthenticatorInfo();
            factors[i] = UIHelper.getFactor(authenticator);
        }

        return factors;
    }

    /**
     * Returns the live map entry, which swapPositions reads while editing the map. Callers ensure
     * the map is non-null.
     */
    private Map.Entry<Integer, PagedUIAuthenticator> findEntryByAaid(final String aaid) {

        for (final Map.Entry<Integer, PagedUIAuthenticator> authenticatorEntry : this.authenticators.entrySet()) {
            if (authenticatorEntry.getValue().metadata.getAaid().equals(aaid)) {
                return authenticatorEntry;
            }
        }

        return null;
    }

    private Map.Entry<Integer, PagedUIAuthenticator> findEntryByAaids(final String[] aaids) {

        for (final Map.Entry<Integer, PagedUIAuthenticator> authenticatorEntry : this.authenticators.entrySet()) {
            if (matchesAaids(authenticatorEntry.getValue(), aaids)) {
                return authenticatorEntry;
            }
        }

        return null;
    }

    private Map.Entry<Integer, PagedUIAuthenticator> findEntryByFactor(final com.qualevik.sdk.authenticator.Authenticator.Factor factor) {

        for (final Map.Entry<Integer, PagedUIAuthenticator> authenticatorEntry : this.authenticators.entrySet()) {
            if (UIHelper.getFactor(authenticatorEntry.getValue().metadata) == factor) {
                return authenticatorEntry;
            }
        }

        return null;
    }

    private Map.Entry<Integer, PagedUIAuthenticator> findEntryByFactors(final com.qualevik.sdk.authenticator.Authenticator.Factor[] factors) {

        for (final Map.Entry<Integer, PagedUIAuthenticator> authenticatorEntry : this.authenticators.entrySet()) {
            if (matchesFactors(authenticatorEntry.getValue(), factors)) {
                return authenticatorEntry;
            }
        }

        return null;
    }

    /**
     * Precondition: the entry's key differs from newPosition and newPosition has a page. Callers
     * guarantee this, because a match already at newPosition returns before any swap and a
     * newPosition with no page is not swapped to.
     */
    private void swapPositions(final PagedUIAuthenticator currentAuthenticator, final Map.Entry<Integer, PagedUIAuthenticator> updateAuthenticatorEntry, final int newPosition) {

        if (currentAuthenticator != null) {
            // Both keys are cleared before reinserting, so neither put overwrites a value still
            // needed.
            this.authenticators.remove(newPosition);
        }

        this.authenticators.remove(updateAuthenticatorEntry.getKey());

        // Callers pass an occupant, so the moved authenticator's old key is always filled.
        if (currentAuthenticator != null) {
            this.authenticators.put(updateAuthenticatorEntry.getKey(), currentAuthenticator);
        }

        this.authenticators.put(newPosition, updateAuthenticatorEntry.getValue());
    }

    /**
     * Get the item at the given position. Returns a spinner fragment while the fragment pager
     * adapter is not activated.
     */
    @Override
    public Fragment getItem(final int position) {

        Fragment captureFragment;

        if (!this.activated) {
            // Placeholder until the fragment pager adapter is activated
            captureFragment = new SpinnerFragment();
        } else {
            // While locked, every requested page resolves to lockedPosition, and getCount limits
            // the pager to that single page.
            captureFragment = getCaptureFragment(this.locked ? this.lockedPosition : position);
        }

        return captureFragment;
    }

    @Override
    public int getCount() {
        // Locked or inactive shows exactly one page: the locked capture page or the spinner
        // placeholder.
        if (this.locked || !this.activated) {
            return 1;
        } else {
            return this.authenticators != null ? this.authenticators.size() : 0;
        }
    }

    @Override
    public int getItemPosition(final Object object) {

        // Makes the pager drop and recreate every fragment on notifyDataSetChanged, so activation,
        // locking and replacement always show. The cost is rebuilding capture fragments each time.
        return POSITION_NONE;
    }

    protected Fragment getCaptureFragment(final int position) {

        Fragment captureFragment = null;

        // Only reached while activated, which implies a non-null map. A missing key returns null.
        final PagedUIAuthenticator pagedAuthenticator = this.authenticators.get(position);

        if (pagedAuthenticator != null) {
            try {
                captureFragment = pagedAuthenticator.getFragment();
            } catch (final FragmentInitializationException fragmentInitializationException) {
                // Initialization failures become an error page carrying the failure details.
                captureFragment = getErrorFragment(fragmentInitializationException);
            } catch (final Exception exception) {
                // Any other failure is only logged at debug level, and a placeholder is returned.
                final String tag = new String(decodeCharsE(0xfffff81e)).intern();
                Log.d(tag, new String(decodeCharsF(0x72d3)).intern() + exception.getMessage());
                captureFragment = new SpinnerFragment();
            }
        }

        return captureFragment;
    }

    /**
     * Bundles the exception's code, message and seconds until unlocked under keys built at
     * runtime.
     */
    protected Fragment getErrorFragment(final FragmentInitializationException fragmentInitializationException) {

        final Bundle bundle = new Bundle();
        char[] decode = decodeCharsB(1837585550 - 1153418389 - 98);
        bundle.putInt(new String(decode).intern(), fragmentInitializationException.getCode());
        decode = decodeCharsA(1 - 572534848 ^ 0xc5d17aa0);
        bundle.putString(new String(decode).intern(), fragmentInitializationException.getMessage());
        decode = decodeCharsC((0x6295248c ^ 0x5a93fbcf) - 11);
        bundle.putInt(new String(decode).intern(), fragmentInitializationException.getSecondsUntilUnlocked());

        final ErrorFragment errorFragment = new ErrorFragment();
        errorFragment.setArguments(bundle);

        return errorFragment;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * This and the following decodeChars methods rebuild a string from n by chained XORs. Each is
     * tied to the argument its caller passes, so changing either one alone changes the string.
     */
    private char[] decodeCharsA(int n) {
        char[] _chrs_ = new char[19];
        _chrs_[8] = (char)(0xffffb513 ^ n);
        _chrs_[12] = (char)(_chrs_[8] ^ 31);
        _chrs_[17] = (char)(_chrs_[8] ^ 21);
        _chrs_[1] = (char)(_chrs_[12] ^ 21);
        _chrs_[7] = (char)(_chrs_[17] ^ 21);
        _chrs_[4] = (char)(_chrs_[8] ^ 19);
        _chrs_[14] = (char)(_chrs_[1] ^ 11);
        _chrs_[16] = (char)(_chrs_[1] ^ 25);
        _chrs_[3] = (char)(_chrs_[14] ^ 1);
        _chrs_[5] = (char)(_chrs_[3] ^ 92);
        _chrs_[9] = (char)(_chrs_[3] ^ 29);
        _chrs_[13] = (char)(_chrs_[7] ^ 23);
        _chrs_[10] = (char)(_chrs_[8] ^ 0);
        _chrs_[15] = (char)(_chrs_[1] ^ 11);
        _chrs_[6] = (char)(_chrs_[15] ^ 22);
        _chrs_[2] = (char)(_chrs_[3] ^ 6);
        _chrs_[0] = (char)(_chrs_[13] ^ 0);
        _chrs_[18] = (char)(_chrs_[2] ^ 17);
        _chrs_[11] = (char)(_chrs_[14] ^ 93);
        return _chrs_;
    }

    private char[] decodeCharsB(int n) {
        char[] _chrs_ = new char[16];
        _chrs_[4] = (char)(n ^ -28682);
        _chrs_[15] = (char)(_chrs_[4] ^ 4);
        _chrs_[2] = (char)(_chrs_[4] ^ 21);
        _chrs_[12] = (char)(_chrs_[15] ^ 6);
        _chrs_[5] = (char)(_chrs_[2] ^ 90);
        _chrs_[6] = (char)(_chrs_[12] ^ 6);
        _chrs_[0] = (char)(_chrs_[4] ^ 4);
        _chrs_[14] = (char)(_chrs_[6] ^ 1);
        _chrs_[11] = (char)(_chrs_[15] ^ 75);
        _chrs_[3] = (char)(_chrs_[14] ^ 22);
        _chrs_[9] = (char)(_chrs_[12] ^ 12);
        _chrs_[10] = (char)(_chrs_[6] ^ 23);
        _chrs_[7] = (char)(_chrs_[3] ^ 0);
        _chrs_[13] = (char)(_chrs_[4] ^ 14);
        _chrs_[1] = (char)(_chrs_[3] ^ 10);
        _chrs_[8] = (char)(_chrs_[11] ^ 92);
        return _chrs_;
    }

    private char[] decodeCharsC(int n) {
        char[] _chrs_ = new char[17];
        _chrs_[16] = (char)(n ^ -8355);
        _chrs_[6] = (char)(_chrs_[16] ^ 16);
        _chrs_[9] = (char)(_chrs_[16] ^ 10);
        _chrs_[12] = (char)(_chrs_[16] ^ 75);
        _chrs_[4] = (char)(_chrs_[9] ^ 14);
        _chrs_[2] = (char)(_chrs_[4] ^ 21);
        _chrs_[15] = (char)(_chrs_[6] ^ 24);
        _chrs_[3] = (char)(_chrs_[4] ^ 19);
        _chrs_[14] = (char)(_chrs_[12] ^ 71);
        _chrs_[1] = (char)(_chrs_[9] ^ 23);
        _chrs_[10] = (char)(_chrs_[1] ^ 27);
        _chrs_[13] = (char)(_chrs_[9] ^ 27);
        _chrs_[0] = (char)(_chrs_[15] ^ 8);
        _chrs_[7] = (char)(_chrs_[13] ^ 26);
        _chrs_[11] = (char)(_chrs_[15] ^ 6);
        _chrs_[5] = (char)(_chrs_[12] ^ 0);
        _chrs_[8] = (char)(_chrs_[13] ^ 24);
        return _chrs_;
    }

    private char[] decodeCharsD(int n) {
        char[] _chrs_ = new char[38];
        _chrs_[18] = (char)(n ^ 0x215a);
        _chrs_[6] = (char)(_chrs_[18] ^ 0xf);
        _chrs_[4] = (char)(_chrs_[18] ^ 0x41);
        _chrs_[20] = (char)(_chrs_[6] ^ 1);
        _chrs_[25] = (char)(_chrs_[6] ^ 0);
        _chrs_[22] = (char)(_chrs_[18] ^ 0x41);
        _chrs_[11] = (char)(_chrs_[18] ^ 0x15);
        _chrs_[21] = (char)(_chrs_[6] ^ 0x1c);
        _chrs_[35] = (char)(_chrs_[4] ^ 0x45);
        _chrs_[34] = (char)(_chrs_[35] ^ 0x11);
        _chrs_[37] = (char)(_chrs_[35] ^ 0x4b);
        _chrs_[33] = (char)(_chrs_[34] ^ 0x15);
        _chrs_[2] = (char)(_chrs_[22] ^ 0x4c);
        _chrs_[14] = (char)(_chrs_[6] ^ 0);
        _chrs_[19] = (char)(_chrs_[2] ^ 0x18);
        _chrs_[0] = (char)(_chrs_[18] ^ 0x2e);
        _chrs_[30] = (char)(_chrs_[0] ^ 0x3a);
        _chrs_[26] = (char)(_chrs_[25] ^ 0x4e);
        _chrs_[32] = (char)(_chrs_[25] ^ 0xa);
        _chrs_[29] = (char)(_chrs_[22] ^ 0);
        _chrs_[10] = (char)(_chrs_[33] ^ 0x14);
        _chrs_[5] = (char)(_chrs_[32] ^ 0xb);
        _chrs_[3] = (char)(_chrs_[10] ^ 0xc);
        _chrs_[36] = (char)(_chrs_[2] ^ 8);
        _chrs_[27] = (char)(_chrs_[0] ^ 0x2d);
        _chrs_[17] = (char)(_chrs_[20] ^ 0xc);
        _chrs_[9] = (char)(_chrs_[19] ^ 0x15);
        _chrs_[31] = (char)(_chrs_[25] ^ 0x1e);
        _chrs_[16] = (char)(_chrs_[0] ^ 0x26);
        _chrs_[7] = (char)(_chrs_[25] ^ 0xb);
        _chrs_[1] = (char)(_chrs_[10] ^ 0x1b);
        _chrs_[23] = (char)(_chrs_[3] ^ 0x1a);
        _chrs_[12] = (char)(_chrs_[4] ^ 0x48);
        _chrs_[24] = (char)(_chrs_[32] ^ 5);
        _chrs_[8] = (char)(_chrs_[7] ^ 0x45);
        _chrs_[15] = (char)(_chrs_[22] ^ 0x54);
        _chrs_[28] = (char)(_chrs_[37] ^ 0x4b);
        _chrs_[13] = (char)(_chrs_[31] ^ 0x15);
        return _chrs_;
    }

    private char[] decodeCharsE(int n) {
        char[] _chrs_ = new char[4];
        _chrs_[2] = (char)(n ^ 0xfffff851);
        _chrs_[0] = (char)(_chrs_[2] ^ 0xb);
        _chrs_[3] = (char)(_chrs_[0] ^ 0xa);
        _chrs_[1] = (char)(_chrs_[2] ^ 0xe);
        return _chrs_;
    }

    private char[] decodeCharsF(int n) {
        char[] _chrs_ = new char[11];
        _chrs_[5] = (char)(n ^ 0x72a7);
        _chrs_[2] = (char)(_chrs_[5] ^ 0x17);
        _chrs_[4] = (char)(_chrs_[2] ^ 0x13);
        _chrs_[8] = (char)(_chrs_[4] ^ 0x1e);
        _chrs_[3] = (char)(_chrs_[4] ^ 0x15);
        _chrs_[6] = (char)(_chrs_[4] ^ 0x19);
        _chrs_[10] = (char)(_chrs_[5] ^ 0x54);
        _chrs_[1] = (char)(_chrs_[2] ^ 0x1b);
        _chrs_[9] = (char)(_chrs_[6] ^ 0x53);
        _chrs_[0] = (char)(_chrs_[3] ^ 0x20);
        _chrs_[7] = (char)(_chrs_[1] ^ 0x17);
        return _chrs_;
    }

}
