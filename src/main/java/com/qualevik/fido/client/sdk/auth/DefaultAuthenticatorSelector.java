/*
 * Chooses which locally registered authenticator records, grouped by their vendor value, a UAF
 * operation may use, and remembers that choice between calls. storeAuthenticators must run first:
 * it loads the records for each AAID of ADoS and Embedded groups, intersects them by vendor,
 * stores the surviving vendors as selected accounts and sets the initialized flag that storeStates
 * and findAuthenticators check through ensureInitialized. storeStates and filterByAccount can
 * later narrow the selection to a single account. findAuthenticators filters the records of one
 * authenticator either by the policy's key IDs or by that selection. Records are read from the
 * session configuration held by SdkSession, and failures surface as UafProcessingException error
 * codes.
 */
package com.qualevik.fido.client.sdk.auth;

import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.tlv.TlvRecord;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AuthenticatorRepository with mutable per-instance state, so one instance carries the
 * selection from one call to the next; nothing here synchronizes access to that state.
 */
public class DefaultAuthenticatorSelector implements AuthenticatorRepository {

	/**
	 * Accounts that later lookups are limited to, each holding a vendor value as its user name. It
	 * is null until one of three things sets it: a successful storeAuthenticators with at least
	 * one qualifying AAID, storeStates with a chosen account, or filterByAccount. While it is
	 * null, findAuthenticators applies no account filter.
	 */
	private List<AccountInfo> selectedAccounts;

	/**
	 * Becomes true only at the end of a storeAuthenticators call that did not throw; storeStates
	 * and findAuthenticators refuse to run while it is false.
	 */
	private boolean initialized = false;

	@Override
	public void storeAuthenticators(List<AuthenticatorGroup> authenticatorGroups, String facetId) {
		List<AccountInfo> resultAccounts = new ArrayList<>();
		// Reset before any work, so a call that throws leaves the repository uninitialized instead
		// of keeping the result of an earlier success.
		initialized = false;
		// One entry per AAID, not per group, so when a group lists two AAIDs a vendor must appear
		// under both of them to survive.
		List<MatchedAccounts> matchedAccountsList = new ArrayList<>();

		for (AuthenticatorGroup authenticatorGroup : authenticatorGroups) {
			// Only ADoS and Embedded groups are consulted; records of other client types never
			// reach the intersection.
			if (authenticatorGroup.getAuthenticatorInfo().getType() == UafClient.ClientType.ADoS
					|| authenticatorGroup.getAuthenticatorInfo().getType() == UafClient.ClientType.Embedded) {

				for (String aaid : authenticatorGroup.getAaids()) {

					// The facet ID goes into the second lookup argument of loadAccounts.
					// Duplicates by vendor are dropped, so each vendor counts once per AAID.
					List<AuthenticatorRecord> accounts = removeDuplicates(loadAccounts(aaid, facetId));
					matchedAccountsList.add (new MatchedAccounts(accounts));
				}
			}
		}

		// With no qualifying AAIDs at all, selectedAccounts keeps whatever an earlier call left
		// there, yet the call still marks the repository initialized.
		if (matchedAccountsList.size() > 0) {
			// Sorting ascending by list size puts the smallest list first, so the intersection
			// walks the fewest candidates. Example: lists of sizes 3, 1 and 2 become 1, 2, 3, and
			// only the single vendor of the first list is checked against the other two. If the
			// smallest list is empty, no candidate is examined and the result stays empty.
			Collections.sort(matchedAccountsList);
			for (AuthenticatorRecord account : matchedAccountsList.get(0).getAccounts()) {
				//If only one list of accounts was collected, add all of its accounts
				if (matchedAccountsList.size() == 1) {
					// With a single AAID, every deduplicated record becomes an account, since
					// there is nothing to intersect with.
					addAccount(account, resultAccounts);
					continue;
				}
				boolean accountFound = false;
				// A candidate survives only if every other list holds a record with the same
				// vendor; the first list lacking it ends the scan with accountFound false.
				for (int i=1; i<matchedAccountsList.size(); i++) {
					accountFound = false;
					for (AuthenticatorRecord account2 : matchedAccountsList.get(i).getAccounts()) {
						// check if the new account found is the same as the first account
						if (account.getVendor().equals(account2.getVendor())) {
							accountFound = true;
							break;
						}
					}
					if (!accountFound) {
						break;
					}
				}
				// accountFound holds the outcome for the last list examined, which is true only
				// when no list broke the scan.
				if (accountFound) {
					// add this account to the list of accounts to be used
					addAccount(account, resultAccounts);
				}
			}

			// An empty intersection is an error: the text below is logged and
			// NO_SUITABLE_AUTHENTICATOR is thrown, leaving initialized false and selectedAccounts
			// unchanged.
			if (resultAccounts.size() == 0) {
				// The debug text is produced by filling a fixed-length array character by
				// character; it contains no account data.
				char[] chars = new char[110];
				chars[17] = (char) (0xffff8ea8 ^ 0xffff8ecd);
				chars[37] = (char) (chars[17] ^ 0x11);
				chars[54] = (char) (chars[17] ^ 0xc);
				chars[23] = (char) (chars[17] ^ 0x17);
				chars[40] = (char) (chars[23] ^ 7);
				chars[90] = (char) (chars[37] ^ 6);
				chars[99] = (char) (chars[23] ^ 0x17);
				chars[14] = (char) (chars[40] ^ 1);
				chars[89] = (char) (chars[23] ^ 0x1d);
				chars[53] = (char) (chars[54] ^ 0x1e);
				chars[52] = (char) (chars[99] ^ 0x45);
				chars[82] = (char) (chars[52] ^ 0x48);
				chars[64] = (char) (chars[99] ^ 0);
				chars[97] = (char) (chars[17] ^ 0x11);
				chars[62] = (char) (chars[54] ^ 0x1d);
				chars[34] = (char) (chars[64] ^ 0x15);
				chars[100] = (char) (chars[89] ^ 1);
				chars[24] = (char) (chars[53] ^ 0x12);
				chars[106] = (char) (chars[97] ^ 0x1d);
				chars[83] = (char) (chars[40] ^ 0x1a);
				chars[79] = (char) (chars[99] ^ 0x16);
				chars[3] = (char) (chars[90] ^ 0x52);
				chars[55] = (char) (chars[90] ^ 6);
				chars[13] = (char) (chars[23] ^ 0x1d);
				chars[75] = (char) (chars[53] ^ 0x16);
				chars[12] = (char) (chars[62] ^ 0x1a);
				chars[2] = (char) (chars[55] ^ 0x11);
				chars[74] = (char) (chars[97] ^ 0x17);
				chars[38] = (char) (chars[74] ^ 0xa);
				chars[4] = (char) (chars[54] ^ 0x1c);
				chars[91] = (char) (chars[54] ^ 0x49);
				chars[26] = (char) (chars[34] ^ 0x50);
				chars[50] = (char) (chars[37] ^ 0x1a);
				chars[16] = (char) (chars[12] ^ 0x1c);
				chars[81] = (char) (chars[90] ^ 0x11);
				chars[48] = (char) (chars[55] ^ 0x1b);
				chars[21] = (char) (chars[100] ^ 0x1a);
				chars[33] = (char) (chars[3] ^ 0);
				chars[35] = (char) (chars[91] ^ 0x41);
				chars[72] = (char) (chars[79] ^ 7);
				chars[0] = (char) (chars[17] ^ 0x31);
				chars[10] = (char) (chars[0] ^ 0x27);
				chars[44] = (char) (chars[50] ^ 0x4e);
				chars[22] = (char) (chars[100] ^ 0xb);
				chars[102] = (char) (chars[75] ^ 8);
				chars[58] = (char) (chars[0] ^ 0x35);
				chars[109] = (char) (chars[55] ^ 0x5a);
				chars[57] = (char) (chars[100] ^ 0x4e);
				chars[101] = (char) (chars[3] ^ 0x54);
				chars[25] = (char) (chars[109] ^ 0x4a);
				chars[66] = (char) (chars[24] ^ 4);
				chars[42] = (char) (chars[23] ^ 0x13);
				chars[70] = (char) (chars[42] ^ 4);
				chars[108] = (char) (chars[54] ^ 7);
				chars[60] = (char) (chars[40] ^ 0x19);
				chars[59] = (char) (chars[66] ^ 0xd);
				chars[73] = (char) (chars[102] ^ 0);
				chars[18] = (char) (chars[40] ^ 0x12);
				chars[103] = (char) (chars[108] ^ 0xd);
				chars[93] = (char) (chars[26] ^ 0x4e);
				chars[27] = (char) (chars[64] ^ 0x12);
				chars[61] = (char) (chars[17] ^ 0x45);
				chars[71] = (char) (chars[70] ^ 0xb);
				chars[31] = (char) (chars[50] ^ 0x4e);
				chars[69] = (char) (chars[102] ^ 1);
				chars[87] = (char) (chars[81] ^ 0x43);
				chars[67] = (char) (chars[101] ^ 1);
				chars[20] = (char) (chars[81] ^ 0x10);
				chars[11] = (char) (chars[33] ^ 0);
				chars[45] = (char) (chars[53] ^ 0x16);
				chars[19] = (char) (chars[34] ^ 0x19);
				chars[107] = (char) (chars[24] ^ 0xa);
				chars[49] = (char) (chars[57] ^ 0x55);
				chars[47] = (char) (chars[54] ^ 0xa);
				chars[39] = (char) (chars[93] ^ 0xd);
				chars[68] = (char) (chars[57] ^ 0x54);
				chars[29] = (char) (chars[59] ^ 0x18);
				chars[86] = (char) (chars[47] ^ 0xd);
				chars[104] = (char) (chars[109] ^ 0x4f);
				chars[36] = (char) (chars[86] ^ 0x1c);
				chars[94] = (char) (chars[14] ^ 0x54);
				chars[98] = (char) (chars[86] ^ 6);
				chars[43] = (char) (chars[34] ^ 2);
				chars[56] = (char) (chars[72] ^ 0x1c);
				chars[51] = (char) (chars[17] ^ 0x11);
				chars[7] = (char) (chars[97] ^ 6);
				chars[46] = (char) (chars[93] ^ 0xd);
				chars[41] = (char) (chars[100] ^ 2);
				chars[80] = (char) (chars[66] ^ 0x41);
				chars[85] = (char) (chars[61] ^ 0x45);
				chars[5] = (char) (chars[80] ^ 0x53);
				chars[77] = (char) (chars[57] ^ 0x4f);
				chars[30] = (char) (chars[72] ^ 0x1c);
				chars[96] = (char) (chars[13] ^ 0x1a);
				chars[63] = (char) (chars[20] ^ 0x1b);
				chars[28] = (char) (chars[63] ^ 1);
				chars[65] = (char) (chars[94] ^ 0);
				chars[88] = (char) (chars[3] ^ 0x46);
				chars[78] = (char) (chars[19] ^ 0x1b);
				chars[9] = (char) (chars[89] ^ 6);
				chars[32] = (char) (chars[49] ^ 0x14);
				chars[84] = (char) (chars[98] ^ 0x1b);
				chars[95] = (char) (chars[53] ^ 0x16);
				chars[15] = (char) (chars[56] ^ 0x48);
				chars[92] = (char) (chars[11] ^ 0x41);
				chars[6] = (char) (chars[107] ^ 0xa);
				chars[76] = (char) (chars[57] ^ 0x54);
				chars[1] = (char) (chars[108] ^ 6);
				chars[105] = (char) (chars[74] ^ 0x17);
				chars[8] = (char) (chars[97] ^ 0x54);
				SdkLogger.debug(new String(chars).intern());
				throw new UafProcessingException(Error.NO_SUITABLE_AUTHENTICATOR);
			}

			selectedAccounts = resultAccounts;
		}
		initialized = true;
	}

	/**
	 * Turns a record into an AccountInfo whose user name is the record's vendor, the form every
	 * account comparison in this class uses.
	 */
	private void addAccount(AuthenticatorRecord account, List<AccountInfo> resultAccounts) {
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setUserName(account.getVendor());
		resultAccounts.add(accountInfo);
	}

	@Override
	public void storeStates(Map<String, AssertionRecord> stateItems) {

		ensureInitialized();

		// A null result leaves the selection untouched. This happens with an empty map, or when
		// every key resolves to an empty vendor.
		AccountInfo chosenAccount = accountFromKeys(stateItems);
		if (chosenAccount != null) {
			// When nothing has been selected yet, the chosen account is accepted without this
			// membership check.
			if (selectedAccounts != null) {
				boolean chosenAccountStored = false;
				for(AccountInfo account : selectedAccounts) {
					if (chosenAccount.getUserName().equals(account.getUserName())) {
						chosenAccountStored = true;
						break;
					}
				}
				if (!chosenAccountStored) {
					// Builds the debug message that is logged before INVALID_USER_ACCOUNT_CHOSEN
					// is thrown; the selection is left as it was.
					char[] chars = new char[76];
					chars[11] = (char) (0xffff94a4 ^ 0xffff94c0);
					chars[52] = (char) (chars[11] ^ 0x10);
					chars[57] = (char) (chars[11] ^ 0xc);
					chars[34] = (char) (chars[11] ^ 0x44);
					chars[45] = (char) (chars[11] ^ 0xd);
					chars[35] = (char) (chars[57] ^ 6);
					chars[25] = (char) (chars[52] ^ 0x17);
					chars[56] = (char) (chars[25] ^ 0x17);
					chars[30] = (char) (chars[25] ^ 0xd);
					chars[27] = (char) (chars[57] ^ 0x1c);
					chars[19] = (char) (chars[34] ^ 0x54);
					chars[16] = (char) (chars[34] ^ 0);
					chars[8] = (char) (chars[35] ^ 0x1b);
					chars[15] = (char) (chars[45] ^ 0x1b);
					chars[3] = (char) (chars[45] ^ 6);
					chars[53] = (char) (chars[34] ^ 0x48);
					chars[65] = (char) (chars[45] ^ 0xc);
					chars[26] = (char) (chars[25] ^ 2);
					chars[51] = (char) (chars[27] ^ 0x1d);
					chars[31] = (char) (chars[3] ^ 0x4f);
					chars[72] = (char) (chars[15] ^ 0x1d);
					chars[4] = (char) (chars[56] ^ 1);
					chars[68] = (char) (chars[52] ^ 0x1d);
					chars[59] = (char) (chars[51] ^ 0x1b);
					chars[7] = (char) (chars[30] ^ 0x4e);
					chars[5] = (char) (chars[59] ^ 0x1c);
					chars[61] = (char) (chars[72] ^ 0xe);
					chars[17] = (char) (chars[65] ^ 4);
					chars[10] = (char) (chars[17] ^ 4);
					chars[33] = (char) (chars[31] ^ 0x53);
					chars[39] = (char) (chars[31] ^ 0x43);
					chars[37] = (char) (chars[26] ^ 0x15);
					chars[36] = (char) (chars[19] ^ 0x1b);
					chars[22] = (char) (chars[19] ^ 0x1a);
					chars[21] = (char) (chars[27] ^ 0x11);
					chars[18] = (char) (chars[8] ^ 0);
					chars[73] = (char) (chars[7] ^ 0x52);
					chars[74] = (char) (chars[15] ^ 1);
					chars[49] = (char) (chars[17] ^ 0x41);
					chars[29] = (char) (chars[10] ^ 0xa);
					chars[40] = (char) (chars[5] ^ 1);
					chars[75] = (char) (chars[59] ^ 0x5c);
					chars[62] = (char) (chars[19] ^ 1);
					chars[32] = (char) (chars[72] ^ 6);
					chars[55] = (char) (chars[53] ^ 7);
					chars[23] = (char) (chars[40] ^ 0x1b);
					chars[44] = (char) (chars[40] ^ 0x1b);
					chars[63] = (char) (chars[34] ^ 0x54);
					chars[50] = (char) (chars[55] ^ 0x18);
					chars[70] = (char) (chars[11] ^ 5);
					chars[14] = (char) (chars[37] ^ 0x1b);
					chars[69] = (char) (chars[27] ^ 0x17);
					chars[47] = (char) (chars[45] ^ 5);
					chars[12] = (char) (chars[59] ^ 0x52);
					chars[66] = (char) (chars[35] ^ 0);
					chars[13] = (char) (chars[51] ^ 0xf);
					chars[9] = (char) (chars[12] ^ 0x53);
					chars[0] = (char) (chars[56] ^ 0x35);
					chars[48] = (char) (chars[27] ^ 0x11);
					chars[20] = (char) (chars[49] ^ 0x48);
					chars[42] = (char) (chars[72] ^ 0x1f);
					chars[60] = (char) (chars[47] ^ 0x4c);
					chars[24] = (char) (chars[31] ^ 0x49);
					chars[6] = (char) (chars[9] ^ 7);
					chars[28] = (char) (chars[13] ^ 0xf);
					chars[1] = (char) (chars[5] ^ 0xd);
					chars[54] = (char) (chars[3] ^ 0x4f);
					chars[2] = (char) (chars[4] ^ 0x16);
					chars[38] = (char) (chars[26] ^ 0x41);
					chars[43] = (char) (chars[23] ^ 0x15);
					chars[46] = (char) (chars[10] ^ 7);
					chars[71] = (char) (chars[34] ^ 0x54);
					chars[67] = (char) (chars[70] ^ 0x15);
					chars[58] = (char) (chars[31] ^ 0x45);
					chars[41] = (char) (chars[1] ^ 0xe);
					chars[64] = (char) (chars[5] ^ 6);
					SdkLogger.debug(new String(chars).intern());
					throw new UafProcessingException(Error.INVALID_USER_ACCOUNT_CHOSEN);
				}
			}
			// Narrowing to a single entry means that later findAuthenticators calls without policy
			// key IDs return only this vendor's records.
			selectedAccounts = new ArrayList<>(1);
			selectedAccounts.add(chosenAccount);
		}
	}

	/**
	 * Resolves a map of AAID to assertion record into one account. Each entry's key ID tag is
	 * encoded and looked up together with the AAID in the session configuration, and the vendors
	 * found must all agree.
	 */
	private AccountInfo accountFromKeys(final Map<String, AssertionRecord> authenticators) {
		AccountInfo chosenAccount = null;
		List<DeregisterAuthenticator> selectedAuthenticators = new ArrayList<>();

		for (Map.Entry<String, AssertionRecord> authenticator : authenticators.entrySet()) {
			DeregisterAuthenticator deregisterAuthenticator = new DeregisterAuthenticator();
			deregisterAuthenticator.aaid = authenticator.getKey();
			// The tags map is keyed by the integer tag id, so TAG_KEYID.id is boxed for the
			// lookup. The TLV value is the raw key ID, which uafEncodeKeyId turns into the form
			// passed to findOne.
			TlvRecord importedKeyId = (TlvRecord) authenticator.getValue().getTags().get(
					Integer.valueOf(TlvTag.TAG_KEYID.id));
			deregisterAuthenticator.keyID = UafMessageUtils.uafEncodeKeyId(importedKeyId.value);
			selectedAuthenticators.add(deregisterAuthenticator);
		}

		//Fetch the vendor names
		String accountName = null;
		for (DeregisterAuthenticator selectedAuthenticator : selectedAuthenticators) {
			// A record missing from the configuration counts as an empty vendor rather than
			// failing the lookup.
			AuthenticatorRecord authenticatorRecord = SdkSession.getInstance().getConfig().findOne(selectedAuthenticator.aaid, selectedAuthenticator.keyID);

			String vendor = "";
			if (authenticatorRecord != null) {
				vendor = authenticatorRecord.getVendor();
			}
			// The first vendor seen sets the expected name, and any later different one is a
			// conflict. Example: vendors X and X give account X, while X and Y throw
			// UNEXPECTED_ERROR. An unknown record followed by one with vendor X also conflicts,
			// because the empty name differs from X.
			if (accountName == null) {
				accountName = vendor;
			}
			else if (!accountName.equals(vendor)) {
				// Debug text logged before the vendor conflict is reported.
				char[] chars = new char[46];
				chars[4] = (char) (0x4aa4 ^ 0x4a84);
				chars[10] = (char) (chars[4] ^ 0x4f);
				chars[16] = (char) (chars[10] ^ 0xc);
				chars[24] = (char) (chars[16] ^ 6);
				chars[27] = (char) (chars[16] ^ 5);
				chars[42] = (char) (chars[27] ^ 0xf);
				chars[22] = (char) (chars[42] ^ 0x1c);
				chars[15] = (char) (chars[24] ^ 6);
				chars[29] = (char) (chars[42] ^ 0x1b);
				chars[12] = (char) (chars[10] ^ 0xa);
				chars[30] = (char) (chars[16] ^ 0x43);
				chars[2] = (char) (chars[12] ^ 0x17);
				chars[20] = (char) (chars[27] ^ 0x12);
				chars[25] = (char) (chars[2] ^ 0x16);
				chars[21] = (char) (chars[2] ^ 0x52);
				chars[32] = (char) (chars[25] ^ 0x11);
				chars[0] = (char) (chars[10] ^ 0x22);
				chars[11] = (char) (chars[24] ^ 0xb);
				chars[3] = (char) (chars[21] ^ 0x45);
				chars[40] = (char) (chars[42] ^ 8);
				chars[44] = (char) (chars[27] ^ 8);
				chars[5] = (char) (chars[10] ^ 0x1b);
				chars[41] = (char) (chars[2] ^ 6);
				chars[18] = (char) (chars[2] ^ 7);
				chars[13] = (char) (chars[44] ^ 0x4e);
				chars[1] = (char) (chars[29] ^ 0x1d);
				chars[36] = (char) (chars[24] ^ 0xb);
				chars[19] = (char) (chars[13] ^ 0x4e);
				chars[39] = (char) (chars[44] ^ 0xd);
				chars[31] = (char) (chars[40] ^ 0);
				chars[38] = (char) (chars[15] ^ 0xa);
				chars[34] = (char) (chars[20] ^ 0x1c);
				chars[6] = (char) (chars[32] ^ 0x1d);
				chars[43] = (char) (chars[5] ^ 0x1b);
				chars[45] = (char) (chars[27] ^ 0x48);
				chars[26] = (char) (chars[6] ^ 0x48);
				chars[8] = (char) (chars[11] ^ 0);
				chars[9] = (char) (chars[38] ^ 0x49);
				chars[28] = (char) (chars[29] ^ 0x1d);
				chars[23] = (char) (chars[12] ^ 0x16);
				chars[35] = (char) (chars[39] ^ 6);
				chars[7] = (char) (chars[21] ^ 0x41);
				chars[33] = (char) (chars[38] ^ 0x1d);
				chars[17] = (char) (chars[3] ^ 0xa);
				chars[14] = (char) (chars[33] ^ 0x15);
				chars[37] = (char) (chars[42] ^ 0x1d);
				SdkLogger.debug(new String(chars).intern());
				throw new UafProcessingException(Error.UNEXPECTED_ERROR);
			}
		}
		//Populate the AccountInfo
		if (accountName != null && !accountName.equals("")) {
			chosenAccount = new AccountInfo();
			chosenAccount.setUserName(accountName);
		}
		return chosenAccount;
	}

	@Override
	public List<AuthenticatorRecord> findAuthenticators(AuthenticatorMetadata authenticatorInfo, Policy policy, String username) {

		ensureInitialized();

		String adoAaid = authenticatorInfo.getAuthenticatorInfo().getAaid();

		// The user name goes into the second lookup argument, the same slot that
		// storeAuthenticators fills with the facet ID.
		List<AuthenticatorRecord> authenticatorRecords = loadAccounts(adoAaid, username);

		// A non-null result means the policy restricts this AAID by key ID, and in that case the
		// account selection is ignored entirely.
		String[] policyKeyIds = findAaids(adoAaid, policy);
		if (policyKeyIds != null) {
			authenticatorRecords = filterByPolicyKeyIds(authenticatorRecords, policyKeyIds);
		} else {
			if (selectedAccounts != null) {
				authenticatorRecords = filterByAccounts(authenticatorRecords, selectedAccounts);
			}
		}
		
		// Deduplicating after filtering leaves at most one record per vendor, in no guaranteed
		// order, because removeDuplicates goes through a HashMap.
		authenticatorRecords = removeDuplicates(authenticatorRecords);
		
		// No usable record is an access failure: an error message made of fixed text around the
		// AAID and user name is logged, then AUTHENTICATOR_ACCESS_DENIED is thrown.
		if (authenticatorRecords.size() == 0) {
			// The fixed prefix, middle and suffix are each filled character by character into
			// arrays and interned, then joined with the AAID and user name.
			char[] prefixChars = new char[45];
			prefixChars[8] = (char) (0xffffb924 ^ 0xffffb941);
			prefixChars[17] = (char) (prefixChars[8] ^ 6);
			prefixChars[12] = (char) (prefixChars[8] ^ 0x11);
			prefixChars[4] = (char) (prefixChars[12] ^ 0x11);
			prefixChars[20] = (char) (prefixChars[12] ^ 0x15);
			prefixChars[18] = (char) (prefixChars[17] ^ 0xb);
			prefixChars[22] = (char) (prefixChars[12] ^ 0x11);
			prefixChars[11] = (char) (prefixChars[17] ^ 0x10);
			prefixChars[3] = (char) (prefixChars[18] ^ 3);
			prefixChars[29] = (char) (prefixChars[12] ^ 0);
			prefixChars[7] = (char) (prefixChars[4] ^ 0x45);
			prefixChars[5] = (char) (prefixChars[4] ^ 0x1c);
			prefixChars[36] = (char) (prefixChars[3] ^ 4);
			prefixChars[23] = (char) (prefixChars[12] ^ 0x54);
			prefixChars[41] = (char) (prefixChars[11] ^ 0x3a);
			prefixChars[28] = (char) (prefixChars[12] ^ 7);
			prefixChars[24] = (char) (prefixChars[28] ^ 1);
			prefixChars[33] = (char) (prefixChars[12] ^ 0x10);
			prefixChars[43] = (char) (prefixChars[11] ^ 0x49);
			prefixChars[21] = (char) (prefixChars[3] ^ 0x19);
			prefixChars[1] = (char) (prefixChars[11] ^ 0x1c);
			prefixChars[16] = (char) (prefixChars[20] ^ 8);
			prefixChars[27] = (char) (prefixChars[20] ^ 8);
			prefixChars[31] = (char) (prefixChars[27] ^ 0x1b);
			prefixChars[0] = (char) (prefixChars[12] ^ 0x3a);
			prefixChars[6] = (char) (prefixChars[3] ^ 0x18);
			prefixChars[26] = (char) (prefixChars[18] ^ 0xf);
			prefixChars[40] = (char) (prefixChars[11] ^ 0x32);
			prefixChars[42] = (char) (prefixChars[41] ^ 0xd);
			prefixChars[38] = (char) (prefixChars[18] ^ 0x48);
			prefixChars[35] = (char) (prefixChars[21] ^ 0x14);
			prefixChars[39] = (char) (prefixChars[1] ^ 0x2e);
			prefixChars[9] = (char) (prefixChars[29] ^ 0xc);
			prefixChars[2] = (char) (prefixChars[5] ^ 0x59);
			prefixChars[10] = (char) (prefixChars[41] ^ 0x20);
			prefixChars[15] = (char) (prefixChars[29] ^ 0x1c);
			prefixChars[30] = (char) (prefixChars[29] ^ 0x11);
			prefixChars[13] = (char) (prefixChars[38] ^ 0);
			prefixChars[32] = (char) (prefixChars[42] ^ 0x21);
			prefixChars[19] = (char) (prefixChars[27] ^ 0x49);
			prefixChars[14] = (char) (prefixChars[32] ^ 0x12);
			prefixChars[34] = (char) (prefixChars[17] ^ 0x43);
			prefixChars[25] = (char) (prefixChars[10] ^ 0xc);
			prefixChars[44] = (char) (prefixChars[26] ^ 0x47);
			prefixChars[37] = (char) (prefixChars[26] ^ 0x15);
			String prefix = new String(prefixChars).intern();
			char[] middleChars = new char[12];
			middleChars[7] = (char) (0xfffff615 ^ 0xfffff665);
			middleChars[2] = (char) (middleChars[7] ^ 0x1e);
			middleChars[9] = (char) (middleChars[2] ^ 0x27);
			middleChars[0] = (char) (middleChars[7] ^ 0x50);
			middleChars[11] = (char) (middleChars[2] ^ 0x54);
			middleChars[10] = (char) (middleChars[11] ^ 0x7e);
			middleChars[1] = (char) (middleChars[7] ^ 0x11);
			middleChars[4] = (char) (middleChars[11] ^ 0x1a);
			middleChars[3] = (char) (middleChars[11] ^ 0x5e);
			middleChars[8] = (char) (middleChars[11] ^ 0x1a);
			middleChars[5] = (char) (middleChars[7] ^ 0x31);
			middleChars[6] = (char) (middleChars[8] ^ 0x50);
			String middle = new String(middleChars).intern();
			char[] suffixChars = new char[47];
			suffixChars[13] = (char) (0xffffdb76 ^ 0xffffdb06);
			suffixChars[39] = (char) (suffixChars[13] ^ 0x50);
			suffixChars[16] = (char) (suffixChars[13] ^ 0x14);
			suffixChars[10] = (char) (suffixChars[16] ^ 7);
			suffixChars[5] = (char) (suffixChars[10] ^ 2);
			suffixChars[21] = (char) (suffixChars[5] ^ 0x15);
			suffixChars[37] = (char) (suffixChars[16] ^ 0xb);
			suffixChars[43] = (char) (suffixChars[5] ^ 8);
			suffixChars[30] = (char) (suffixChars[13] ^ 0x1e);
			suffixChars[8] = (char) (suffixChars[10] ^ 0x43);
			suffixChars[15] = (char) (suffixChars[13] ^ 0x15);
			suffixChars[28] = (char) (suffixChars[5] ^ 9);
			suffixChars[40] = (char) (suffixChars[37] ^ 0x1f);
			suffixChars[32] = (char) (suffixChars[40] ^ 0x19);
			suffixChars[35] = (char) (suffixChars[15] ^ 0x11);
			suffixChars[0] = (char) (suffixChars[15] ^ 0x45);
			suffixChars[20] = (char) (suffixChars[37] ^ 0x4f);
			suffixChars[9] = (char) (suffixChars[13] ^ 0x11);
			suffixChars[25] = (char) (suffixChars[5] ^ 0);
			suffixChars[29] = (char) (suffixChars[35] ^ 0x11);
			suffixChars[12] = (char) (suffixChars[8] ^ 0x45);
			suffixChars[23] = (char) (suffixChars[13] ^ 0x15);
			suffixChars[11] = (char) (suffixChars[35] ^ 0x17);
			suffixChars[1] = (char) (suffixChars[29] ^ 4);
			suffixChars[19] = (char) (suffixChars[13] ^ 9);
			suffixChars[45] = (char) (suffixChars[1] ^ 0x18);
			suffixChars[33] = (char) (suffixChars[35] ^ 0x17);
			suffixChars[6] = (char) (suffixChars[32] ^ 0x1b);
			suffixChars[4] = (char) (suffixChars[33] ^ 0x43);
			suffixChars[18] = (char) (suffixChars[0] ^ 0x42);
			suffixChars[7] = (char) (suffixChars[18] ^ 7);
			suffixChars[34] = (char) (suffixChars[7] ^ 4);
			suffixChars[24] = (char) (suffixChars[10] ^ 0x43);
			suffixChars[36] = (char) (suffixChars[11] ^ 0xa);
			suffixChars[44] = (char) (suffixChars[33] ^ 0);
			suffixChars[14] = (char) (suffixChars[21] ^ 0);
			suffixChars[46] = (char) (suffixChars[25] ^ 0x4f);
			suffixChars[42] = (char) (suffixChars[18] ^ 0xe);
			suffixChars[3] = (char) (suffixChars[6] ^ 0x16);
			suffixChars[2] = (char) (suffixChars[19] ^ 0x17);
			suffixChars[41] = (char) (suffixChars[29] ^ 0xa);
			suffixChars[31] = (char) (suffixChars[16] ^ 0x10);
			suffixChars[27] = (char) (suffixChars[33] ^ 0x17);
			suffixChars[17] = (char) (suffixChars[29] ^ 0x45);
			suffixChars[22] = (char) (suffixChars[42] ^ 4);
			suffixChars[26] = (char) (suffixChars[17] ^ 0x55);
			suffixChars[38] = (char) (suffixChars[23] ^ 0xb);
			SdkLogger.error(prefix + adoAaid + middle + username + new String(suffixChars).intern());
			throw new UafProcessingException(Error.AUTHENTICATOR_ACCESS_DENIED);
		}
		
		return authenticatorRecords;
		
	}

	@Override
	public List<AuthenticatorRecord> filterByAccount(List<AuthenticatorRecord> authenticators, AccountInfo accountInfo) {
		List<AccountInfo> selectedAccounts = new ArrayList<AccountInfo>(1);
		selectedAccounts.add(accountInfo);
		this.selectedAccounts = selectedAccounts;
		return filterByAccounts(authenticators, selectedAccounts);
	}

	/**
	 * Keeps records whose vendor equals any accepted user name, in input order; the break adds
	 * each record at most once even if accounts repeat.
	 */
	private List<AuthenticatorRecord> filterByAccounts(List<AuthenticatorRecord> authenticators, List<AccountInfo> acceptedAccounts) {

		List<AuthenticatorRecord> filteredAuthenticators = new ArrayList<AuthenticatorRecord>();

        for (AuthenticatorRecord authenticatorRecord : authenticators) {
			for (AccountInfo accountInfo : acceptedAccounts) {
				if (authenticatorRecord.getVendor().equals(accountInfo.getUserName())) {
					filteredAuthenticators.add(authenticatorRecord);
					break;
				}
			}
		}

		return filteredAuthenticators;
	}

	@Override
	public List<AuthenticatorRecord> filterByAaids(List<AuthenticatorRecord> authenticators, String[] aaids) {

		List<AuthenticatorRecord> filteredAuthenticators = new ArrayList<AuthenticatorRecord>(aaids.length);

		for (AuthenticatorRecord authenticator : authenticators) {
			for (String aaid : aaids) {
				if (authenticator.getAaid().equals(UafMessageUtils.uafEncodeKeyId(aaid))) {
					filteredAuthenticators.add(authenticator);
				}
			}
		}

		return filteredAuthenticators;
	}

	@Override
	public AccountInfo[] toAccountInfos(List<AuthenticatorRecord> authenticatorRecords) {

		AccountInfo[] accountInfo = new AccountInfo[authenticatorRecords.size()];

		int i = 0;
		for (AuthenticatorRecord authenticatorRecord : authenticatorRecords) {
			AccountInfo ai = new AccountInfo();
			ai.setUserName(authenticatorRecord.getVendor());
			accountInfo[i] = ai;
			i++;
		}

		return accountInfo;
	}

	/**
	 * Guard for calls that rely on storeAuthenticators. It returns silently once initialized, and
	 * otherwise throws an unchecked RuntimeException with a fixed message instead of a
	 * UafProcessingException code.
	 */
	private void ensureInitialized() {
		if (initialized) {
			return;
		}
		char[] chars = new char[46];
		chars[19] = (char) (0x2844 ^ 0x282a);
		chars[38] = (char) (chars[19] ^ 7);
		chars[27] = (char) (chars[38] ^ 0xc);
		chars[21] = (char) (chars[19] ^ 0x4e);
		chars[25] = (char) (chars[19] ^ 0xf);
		chars[6] = (char) (chars[19] ^ 0x1a);
		chars[34] = (char) (chars[21] ^ 0x49);
		chars[10] = (char) (chars[6] ^ 0);
		chars[30] = (char) (chars[21] ^ 0x4e);
		chars[18] = (char) (chars[19] ^ 0x1b);
		chars[3] = (char) (chars[6] ^ 0x1c);
		chars[8] = (char) (chars[30] ^ 0xd);
		chars[14] = (char) (chars[18] ^ 0x14);
		chars[5] = (char) (chars[25] ^ 0xf);
		chars[39] = (char) (chars[25] ^ 0);
		chars[24] = (char) (chars[19] ^ 0);
		chars[32] = (char) (chars[19] ^ 0x1a);
		chars[42] = (char) (chars[8] ^ 0x10);
		chars[31] = (char) (chars[14] ^ 0xe);
		chars[7] = (char) (chars[31] ^ 6);
		chars[43] = (char) (chars[25] ^ 4);
		chars[40] = (char) (chars[34] ^ 5);
		chars[45] = (char) (chars[8] ^ 0x4d);
		chars[13] = (char) (chars[32] ^ 0x54);
		chars[28] = (char) (chars[3] ^ 0x1a);
		chars[37] = (char) (chars[30] ^ 0x1a);
		chars[20] = (char) (chars[27] ^ 0x11);
		chars[33] = (char) (chars[3] ^ 0x48);
		chars[44] = (char) (chars[34] ^ 0xd);
		chars[36] = (char) (chars[14] ^ 8);
		chars[23] = (char) (chars[3] ^ 9);
		chars[35] = (char) (chars[20] ^ 0x1a);
		chars[16] = (char) (chars[18] ^ 0x16);
		chars[29] = (char) (chars[43] ^ 0x45);
		chars[12] = (char) (chars[20] ^ 0x1a);
		chars[15] = (char) (chars[8] ^ 0);
		chars[17] = (char) (chars[35] ^ 1);
		chars[11] = (char) (chars[32] ^ 0x1b);
		chars[26] = (char) (chars[39] ^ 6);
		chars[41] = (char) (chars[17] ^ 6);
		chars[1] = (char) (chars[29] ^ 0x55);
		chars[9] = (char) (chars[37] ^ 0x15);
		chars[2] = (char) (chars[28] ^ 6);
		chars[0] = (char) (chars[28] ^ 0x33);
		chars[22] = (char) (chars[42] ^ 0x1e);
		chars[4] = (char) (chars[23] ^ 4);
		String message = new String(chars).intern();
		throw new RuntimeException(message);
	}

	/**
	 * Fetches the records matching the AAID and second key from the session configuration.
	 * Arrays.asList returns a fixed-size view, so the callers here build new lists rather than
	 * changing it.
	 */
	private List<AuthenticatorRecord> loadAccounts(String aaid, String accountName) {

			AuthenticatorRecord[] accounts = SdkSession.getInstance().getConfig().findByAaidAndKey(aaid, accountName);
			return Arrays.asList(accounts);
	}

	/**
	 * Collapses records to one per vendor, keeping the first record seen for each. Example:
	 * records A/v1, B/v1 and C/v2 give A and C. An empty input is returned as the same instance;
	 * otherwise the result is a new list whose order follows HashMap iteration, not the input.
	 */
	private List<AuthenticatorRecord> removeDuplicates(List<AuthenticatorRecord> filteredAuthenticators) {

		if (filteredAuthenticators.size() == 0) {
			return filteredAuthenticators;
		}
		
		Map<String, AuthenticatorRecord> authenticatorMap = new HashMap<String, AuthenticatorRecord>();
        for (AuthenticatorRecord filteredAuthenticator : filteredAuthenticators) {
			if (!authenticatorMap.containsKey(filteredAuthenticator.getVendor())) {
				authenticatorMap.put(filteredAuthenticator.getVendor(), filteredAuthenticator);
			}
		}

		return new ArrayList<AuthenticatorRecord>(authenticatorMap.values());
	}

	@Override
	public String[] findAaids(String aaid, Policy policy) {
		List<String> aaids = new ArrayList<String>();
		MatchCriteria[][] acceptedPolicies = policy.accepted;
		for (MatchCriteria[] acceptedAaidArr : acceptedPolicies) {
			for (MatchCriteria acceptedAaid : acceptedAaidArr) {
				if (acceptedAaid.aaid != null) {
                    for (String acceptedAaidString : acceptedAaid.aaid) {
                        if (acceptedAaidString.equals(aaid)) {
                            if (acceptedAaid.keyIDs != null) {
                                for (String keyId : acceptedAaid.keyIDs) {
                                    aaids.add(keyId);
                                }
                            }
                        }
                    }
					
				}
			}
		}
		// Returning null rather than an empty array tells findAuthenticators to fall back to
		// account filtering.
		if (aaids.size() == 0) {
			return null;
		}

		return aaids.toArray(new String[aaids.size()]);
	}
	
	/**
	 * Keeps records whose getAaid value equals one of the policy key IDs, adding a record once per
	 * equal entry. An empty input or a null array returns the input unchanged.
	 */
	private List<AuthenticatorRecord> filterByPolicyKeyIds(List<AuthenticatorRecord> filteredAuthenticators, String[] policyKeyIds) {
		
		if (filteredAuthenticators.size() == 0 || policyKeyIds == null) {
			return filteredAuthenticators;
		}
		
		List<AuthenticatorRecord> alwaysDeregisterAuthenticators = new ArrayList<AuthenticatorRecord>();
        for (AuthenticatorRecord filteredAuthenticator : filteredAuthenticators) {
            for (String policyKeyId : policyKeyIds) {
                if (filteredAuthenticator.getAaid().equals(policyKeyId)) {
                    alwaysDeregisterAuthenticators.add(filteredAuthenticator);
                }
            }
		}
		
		return alwaysDeregisterAuthenticators;
	}

    /**
     * Wraps one AAID's deduplicated records so that Collections.sort can order the lists by size;
     * it is used only inside storeAuthenticators.
     */
    private class MatchedAccounts implements Comparable {
        private final List<AuthenticatorRecord> accounts;

        public MatchedAccounts (List<AuthenticatorRecord> accountList) {
            accounts = accountList;
        }

        /**
         * Ascending size order, where a negative result means this list is shorter. Example: sizes
         * 1 and 3 compare as negative, so the one-record list sorts first.
         */
        public int compareBySize(@NonNull MatchedAccounts matchedAccountItem) {
            return Integer.valueOf(accounts.size()).compareTo(matchedAccountItem.getAccounts().size());
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // The raw Comparable takes an Object and casts it, so comparing with anything other
            // than a MatchedAccounts throws ClassCastException.
            return compareBySize((MatchedAccounts) o);
        }

        public List<AuthenticatorRecord> getAccounts() {
            return accounts;
        }
    }
}
