package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.tlv.AuthenticatorException;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OfflineRequest<T extends UafRequestWithPolicy> {

	private Gson gson;

	/**
	 * Stays null until addExtension is first called.
	 */
	private List<Extension> extensions;

	/**
	 * Set by the message constructor or by setRequest. It is null after the no-argument
	 * constructor until setRequest is called.
	 */
	private T[] requests;

	/**
	 * Creates an empty request; the requests are set with setRequest.
	 */
	public OfflineRequest() {}

	/**
	 * Adds an extension to the request header. The fail_if_unknown
	 * flag defaults to false.
	 *
	 * @param extensionId Extension id
	 * @param extensionValue Extension data
	 * @return OfflineRequest
	 */
	public OfflineRequest addExtension(final String extensionId, final String extensionValue) {
		// Delegates with fail_if_unknown set to false.
		return addExtension(extensionId, extensionValue, false);
	}

	/**
	 * Adds an extension to the request header.
	 *
	 * @param extensionId Extension id
	 * @param extensionValue Extension data
	 * @param failIfUnknown Fail if the authenticator does not recognise the id
	 * @return OfflineRequest
	 */
	public OfflineRequest addExtension(final String extensionId,
									   final String extensionValue,
									   final boolean failIfUnknown) {

		// A null id is rejected before anything is stored. An empty string is allowed.
		if (extensionId == null) {
			char[] cs = new char[11];
			cs[2] = (char) (0x231e ^ 0x233e);
			cs[3] = (char) (cs[2] ^ 0x49);
			cs[5] = (char) (cs[3] ^ 0x49);
			cs[7] = (char) (cs[5] ^ 0x55);
			cs[1] = (char) (cs[3] ^ 0xd);
			cs[0] = (char) (cs[1] ^ 0xd);
			cs[8] = (char) (cs[1] ^ 8);
			cs[4] = (char) (cs[0] ^ 0x1a);
			cs[10] = (char) (cs[8] ^ 0x42);
			cs[6] = (char) (cs[0] ^ 7);
			cs[9] = (char) (cs[7] ^ 0x19);
			throw new IllegalArgumentException(new String(cs).intern());
		}
		// A null value is rejected the same way, and nothing is added.
		if (extensionValue == null) {
			char[] cs = new char[13];
			cs[12] = (char) (0x602b ^ 0x6005);
			cs[10] = (char) (cs[12] ^ 0x42);
			cs[2] = (char) (cs[10] ^ 0x18);
			cs[1] = (char) (cs[2] ^ 0x15);
			cs[5] = (char) (cs[10] ^ 5);
			cs[8] = (char) (cs[10] ^ 2);
			cs[4] = (char) (cs[10] ^ 0x4c);
			cs[9] = (char) (cs[2] ^ 1);
			cs[7] = (char) (cs[10] ^ 0x4c);
			cs[0] = (char) (cs[7] ^ 0x44);
			cs[11] = (char) (cs[8] ^ 2);
			cs[3] = (char) (cs[2] ^ 0x15);
			cs[6] = (char) (cs[1] ^ 0x12);
			throw new IllegalArgumentException(new String(cs).intern());
		}
		// The list is created on first use, so toString leaves the header exts untouched when no
		// extension was added.
		if (extensions == null) {
			extensions = new ArrayList<>();
		}

		Extension extension = new Extension();
		extension.id = extensionId;
		extension.data = extensionValue;
		extension.fail_if_unknown = failIfUnknown;
		extensions.add(extension);
		return this;
    }

	/**
	 * Creates an offline request from a UAF request message.
	 *
	 * @param message - request message
	 * @param isReg - is registration request
	 */
	public OfflineRequest(String message, boolean isReg) {

		Operation op = (isReg ? Operation.Reg : Operation.Auth);

        // Parses and validates the message as a Request for the operation chosen by isReg.
        UafProtocolMessageBase[] protocolRequest = UafMessageUtils.validateUafMessage(message,
                UafMessageUtils.OpDirection.Request, op, true);

		// Exactly one message is accepted. The challenge clearing and toString only touch element
		// 0.
		if (protocolRequest.length != 1) {
			char[] cs = new char[46];
			cs[39] = (char) (0xffff87af ^ 0xffff87ca);
			cs[14] = (char) (cs[39] ^ 0x45);
			cs[16] = (char) (cs[14] ^ 0x46);
			cs[29] = (char) (cs[14] ^ 0x53);
			cs[26] = (char) (cs[29] ^ 0x12);
			cs[32] = (char) (cs[14] ^ 0x4e);
			cs[40] = (char) (cs[39] ^ 0x14);
			cs[22] = (char) (cs[32] ^ 3);
			cs[27] = (char) (cs[39] ^ 2);
			cs[30] = (char) (cs[26] ^ 0x41);
			cs[2] = (char) (cs[22] ^ 0x1b);
			cs[0] = (char) (cs[39] ^ 0x2c);
			cs[33] = (char) (cs[29] ^ 0x53);
			cs[4] = (char) (cs[22] ^ 1);
			cs[15] = (char) (cs[14] ^ 0x4f);
			cs[19] = (char) (cs[29] ^ 0x32);
			cs[28] = (char) (cs[26] ^ 4);
			cs[5] = (char) (cs[19] ^ 0x28);
			cs[44] = (char) (cs[14] ^ 0x54);
			cs[23] = (char) (cs[19] ^ 0x24);
			cs[10] = (char) (cs[29] ^ 0x1e);
			cs[43] = (char) (cs[26] ^ 0x12);
			cs[36] = (char) (cs[32] ^ 0xb);
			cs[3] = (char) (cs[39] ^ 4);
			cs[18] = (char) (cs[40] ^ 0x24);
			cs[37] = (char) (cs[19] ^ 0x61);
			cs[21] = (char) (cs[15] ^ 0x4f);
			cs[6] = (char) (cs[44] ^ 0x10);
			cs[24] = (char) (cs[0] ^ 0x3a);
			cs[12] = (char) (cs[5] ^ 0xc);
			cs[8] = (char) (cs[29] ^ 0x1d);
			cs[7] = (char) (cs[44] ^ 0x54);
			cs[35] = (char) (cs[18] ^ 0x3d);
			cs[11] = (char) (cs[7] ^ 0x42);
			cs[20] = (char) (cs[43] ^ 0x35);
			cs[9] = (char) (cs[26] ^ 0x14);
			cs[17] = (char) (cs[21] ^ 0);
			cs[38] = (char) (cs[19] ^ 0x33);
			cs[45] = (char) (cs[37] ^ 0xe);
			cs[41] = (char) (cs[9] ^ 0);
			cs[42] = (char) (cs[5] ^ 0xc);
			cs[25] = (char) (cs[37] ^ 0x53);
			cs[31] = (char) (cs[27] ^ 0xe);
			cs[34] = (char) (cs[11] ^ 0x16);
			cs[1] = (char) (cs[10] ^ 3);
			cs[13] = (char) (cs[45] ^ 0x5c);
            SdkLogger.error(new String(cs).intern());
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);

		}

		// Unchecked cast. A type mismatch with T only shows when an element is later read as T.
		// The challenge is cleared in the shared element itself, so the serialized request never
		// carries it.
		requests = (T[])protocolRequest;

		// Clear the fido challenge
		requests[0].challenge = null;

	}

	/**
	 * Converts the request to its JSON form, including any added extensions.
	 *
	 * @return The stringified request
	 */
	@Override
	public String toString() {
		
		if (extensions != null) {

			// Only the first request gets the extensions, and any exts already in its header are
			// replaced. This runs on every call, so extensions added later appear in the next
			// output. requests must be set and non-empty with a non-null header.
			requests[0].header.exts = extensions.toArray(new Extension[extensions.size()]);

		}

		// The whole array is serialized, so the output is a JSON array even when it holds a single
		// request.
		return getGson().toJson(requests);
	}
	
	/**
	 * Sets the request.
	 *
	 * @param request Array of UAF requests
	 */
	protected void setRequest(T[] request) {
		requests = request;
	}

	/**
	 * Returns the OperationHeader.
	 *
	 * @param isReg Is registration request
	 * @param appId Application id
	 * @return The operation header object
	 */
	protected OperationHeader getOperationHeader(final boolean isReg, final String appId) {

		OperationHeader header = new OperationHeader();
		header.op = isReg ? Operation.Reg : Operation.Auth;
		// The protocol version is always 1.0.
		header.upv = new Version(1,0);
		header.appID = appId;

		return header;
	}

	/**
	 * Returns the Policy.
	 *
	 * @param aaids array of AAIDs
	 * @return The policy
	 */
	protected Policy getPolicy(String[] aaids) {

		Policy policy = new Policy();
		// There is one row per AAID, each with a single criteria naming that AAID, so any listed
		// authenticator matches. An empty array gives an empty accepted list.
		policy.accepted = new MatchCriteria[aaids.length][];

		int index = 0;
		for (String aaid : aaids) {

			policy.accepted[index] = new MatchCriteria[1];
			policy.accepted[index][0] = new MatchCriteria();
			policy.accepted[index][0].aaid = new String[1];
			policy.accepted[index][0].aaid[0] = aaid;

			index++;
		}

		return policy;
	}

	/**
	 * Returns the Policy for authentication. If aaid is null, the policy is
	 * "open", i.e. there is a single MatchCriteria with one assertion scheme,
	 * algorithms 1 to 9 and all user verification methods. If aaid is not
	 * null, the policy accepts the registered keys found for this AAID.
	 *
	 * @param facetId Facet id, or null or empty to use the application's own
	 * @param aaid AAID to be restricted,
	 *             or null for "open" to select any authenticator
	 * @return The policy
	 * @throws Exception when no registration is found for the AAID
	 */
	protected Policy getOpenPolicy(String facetId, final String aaid) throws Exception {

		Policy policy = new Policy();

		if (aaid == null) {
			// all-accepting policy
			policy.accepted = new MatchCriteria[1][];
			policy.accepted[0] = new MatchCriteria[1];
			policy.accepted[0][0] = new MatchCriteria();
			char[] cs = new char[8];
			cs[4] = (char) (0x1890 ^ 0x18a1);
			cs[1] = (char) (cs[4] ^ 0x70);
			cs[6] = (char) (cs[4] ^ 0x7d);
			cs[5] = (char) (cs[4] ^ 0x65);
			cs[7] = (char) (cs[1] ^ 0x17);
			cs[3] = (char) (cs[1] ^ 0x17);
			cs[2] = (char) (cs[4] ^ 0x77);
			cs[0] = (char) (cs[7] ^ 3);
			policy.accepted[0][0].assertionSchemes = new String[]{new String(cs).intern()};
			// Any algorithm from 1 to 9 is accepted.
			policy.accepted[0][0].authenticationAlgorithms = new short[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
			// 1023 is 0x3FF, which sets the ten lowest userVerification bits so that any of those
			// methods is accepted.
			policy.accepted[0][0].userVerification = 1023L;
		} else {
			// restrict the policy to the keys registered for this AAID
			if (facetId == null || facetId.length() == 0) {
				// A null or empty facetId falls back to the facet id of the application context.
				facetId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
			}
			AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByUserIdAndAaid(facetId, aaid);
			// A null or empty record list fails with the AAID appended to the message, rather than
			// returning an empty policy.
			if (records == null || records.length == 0) {
				char[] cs = new char[33];
				cs[26] = (char) (0x2296 ^ 0x22b6);
				cs[23] = (char) (cs[26] ^ 0x46);
				cs[1] = (char) (cs[26] ^ 0x4f);
				cs[22] = (char) (cs[23] ^ 0x46);
				cs[15] = (char) (cs[23] ^ 0x15);
				cs[25] = (char) (cs[1] ^ 0x1d);
				cs[27] = (char) (cs[1] ^ 0x1a);
				cs[21] = (char) (cs[25] ^ 0x16);
				cs[7] = (char) (cs[1] ^ 0x1c);
				cs[13] = (char) (cs[27] ^ 0x1a);
				cs[24] = (char) (cs[27] ^ 0x1a);
				cs[17] = (char) (cs[7] ^ 0x15);
				cs[11] = (char) (cs[22] ^ 0x54);
				cs[19] = (char) (cs[25] ^ 7);
				cs[29] = (char) (cs[7] ^ 0x16);
				cs[18] = (char) (cs[22] ^ 0x4f);
				cs[8] = (char) (cs[15] ^ 7);
				cs[32] = (char) (cs[13] ^ 0x4f);
				cs[10] = (char) (cs[25] ^ 0x13);
				cs[9] = (char) (cs[29] ^ 0x17);
				cs[2] = (char) (cs[13] ^ 0x4f);
				cs[20] = (char) (cs[19] ^ 0x1b);
				cs[6] = (char) (cs[9] ^ 0x1b);
				cs[14] = (char) (cs[21] ^ 0xa);
				cs[0] = (char) (cs[14] ^ 0x20);
				cs[30] = (char) (cs[21] ^ 0x16);
				cs[5] = (char) (cs[25] ^ 0x15);
				cs[16] = (char) (cs[11] ^ 0x54);
				cs[12] = (char) (cs[18] ^ 6);
				cs[28] = (char) (cs[10] ^ 0x12);
				cs[31] = (char) (cs[21] ^ 0x5e);
				cs[4] = (char) (cs[8] ^ 0x11);
				cs[3] = (char) (cs[14] ^ 0x1c);
				throw new AuthenticatorException(new String(cs).intern() + aaid);
			} else {
				final Map<String, List<String>> keyMap = new HashMap<>();
				for (AuthenticatorRecord record : records) {
					addKeyId(record, keyMap);
				}
				// There is one accepted row per distinct getModel() value, so three records with
				// two distinct models give two rows, one of them holding two keyIDs. The row order
				// follows HashMap iteration, not record order.
				policy.accepted = new MatchCriteria[keyMap.size()][];
				int i = 0;
				for (Map.Entry<String, List<String>> entry : keyMap.entrySet()) {
					policy.accepted[i] = new MatchCriteria[1];
					policy.accepted[i][0] = new MatchCriteria();
					policy.accepted[i][0].aaid = new String[] { entry.getKey() };
					policy.accepted[i][0].keyIDs = entry.getValue()
							.toArray(new String[entry.getValue().size()]);
					i++;
				}
			}
		}
		return policy;
	}
	
	/**
	 * Groups the records by getModel(): each distinct value maps to the getAaid() values of its
	 * records, in record order. Duplicates are kept.
	 */
	private void addKeyId(AuthenticatorRecord record, Map<String, List<String>>keyMap) {
	
		List<String> keys = keyMap.get(record.getModel());
		if (keys == null) {
			keys = new ArrayList<>();
			keyMap.put(record.getModel(), keys);
		}
		keys.add(record.getAaid());
	}


	private Gson getGson() {
		// Built on first use and reused for later calls.
		if (gson == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.disableHtmlEscaping();
			gson = gsonBuilder.create();
		}

		return gson;
	}


}
