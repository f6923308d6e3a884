/*
 * Describes a gesture authenticator to the ASM SDK. The constructor builds a single AAID entry and
 * stores it in a map keyed by its label. The interface methods return resource ids for the text
 * and icon, the selector and matcher classes, and fixed flags. The nested UAFDescriptor supplies
 * constant UAF metadata values.
 */
package com.ixdario.asm.gesture.descriptor;

import android.content.Context;

import com.ixdario.asm.gesture.akselector.GestureAkSelector;
import com.ixdario.asm.gesture.authui.MyMatcher;
import com.ixdario.gestureasm.R;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the {@link IAuthenticatorDescriptor} interface for the
 * gesture authenticator.
 */
public class GestureAuthenticatorDescriptor implements IAuthenticatorDescriptor {

	private static final String TAG = "GestureAuthenticatorDescriptor";
	/**
	 * Used only as the map's initial capacity; the constructor puts exactly one entry.
	 */
	private static final short NUM_OF_AUTHENTICATORS = 1;
    /**
     * Keyed by each entry's label rather than its aaid, so an entry added later with the same
     * label would replace this one.
     */
    private final Map<String, AAIDInfo> mAAIDInfoList = new HashMap<String, AAIDInfo>(NUM_OF_AUTHENTICATORS);
    private Context mContext = null;
    
    public static final String AUTHENTICATOR_LABEL = "Gesture_keystore";
	
	public GestureAuthenticatorDescriptor(Context context) {
		mContext = context;
		
		AAIDInfo aaidInfo = new AAIDInfo();
		// Both values are assembled character by character at runtime
		char[] cs = new char[9];
		cs[7] = (char) (0x2244 ^ 0x2205);
		cs[8] = (char) (cs[7] ^ 2);
		cs[0] = (char) (cs[7] ^ 0x71);
		cs[1] = (char) (cs[0] ^ 0);
		cs[5] = (char) (cs[0] ^ 0);
		cs[3] = (char) (cs[0] ^ 0x71);
		cs[6] = (char) (cs[8] ^ 0x72);
		cs[4] = (char) (cs[8] ^ 0x60);
		cs[2] = (char) (cs[3] ^ 0x75);
		// intern() makes every descriptor instance share one canonical String for this value.
		aaidInfo.aaid = new String(cs).intern();
		char[] cs1 = new char[16];
		cs1[10] = (char) (0xffffbcb2 ^ 0xffffbccb);
		cs1[12] = (char) (cs1[10] ^ 0xd);
		cs1[7] = (char) (cs1[10] ^ 0x26);
		cs1[4] = (char) (cs1[12] ^ 1);
		cs1[6] = (char) (cs1[4] ^ 0x10);
		cs1[15] = (char) (cs1[7] ^ 0x3a);
		cs1[2] = (char) (cs1[7] ^ 0x2c);
		cs1[13] = (char) (cs1[7] ^ 0x30);
		cs1[1] = (char) (cs1[6] ^ 0);
		cs1[8] = (char) (cs1[6] ^ 0xe);
		cs1[14] = (char) (cs1[1] ^ 0x17);
		cs1[9] = (char) (cs1[1] ^ 0);
		cs1[3] = (char) (cs1[14] ^ 6);
		cs1[5] = (char) (cs1[4] ^ 7);
		cs1[0] = (char) (cs1[6] ^ 0x22);
		cs1[11] = (char) (cs1[10] ^ 0xa);
		aaidInfo.label = new String(cs1).intern();
		
		
		aaidInfo.certificateChain = null;
		aaidInfo.autoConfigure = true;
		// Registration uses the label as the key, which matches the lookup contract of the map
		// returned by getAAIDInfo().
		mAAIDInfoList.put(aaidInfo.label, aaidInfo);
	}
	
	@Override
	public Map<String, IAuthenticatorDescriptor.AAIDInfo> getAAIDInfo()
	{
		// Hands out the internal map itself, so any change a caller makes is visible to later
		// calls.
		return mAAIDInfoList;
	}
	
	@Override
	public int getDescription() {
		// Returns an Android resource id, not text; callers resolve it through a Context's
		// resources.
		return R.string.nativeges_description;
	}

	@Override
	public int getIcon() {
		return R.drawable.my_launcher_icon;
	}
	
	/**
     * Returns the title of the Authenticator
     * 
     * @return title of the Authenticator
     */
	@Override
	public int getTitle() {
		return R.string.my_title_ecdsa;
	}


	@Override
	public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
		// Returns the class rather than an instance, so this descriptor keeps no selector state.
		return GestureAkSelector.class;
	}

	@Override
	public Class<? extends IMatcher> getMatcherClass() {
		return MyMatcher.class;
	}

	@Override
	public boolean hasSettings() {
		return false;
	}

	@Override
	public boolean isAKManagedMatcher() {
		return false;
	}
	
	@Override
	public byte getMatcherVersion() {
		return 0;
	}
	
	@Override
	public IUAFDescriptor getUAFDescriptor() {
        // A new instance is created on each call; it has no fields, so any instance gives the same
        // answers.
        return new UAFDescriptor();
	}

	@Override
	public IOSTPDescriptor getOSTPDescriptor() {
		// Null means there is no OSTP descriptor, so callers must check for null before using the
		// result.
		return null;
	}
	
	@Override
	public boolean isTransactionShownByAuthUI()
	{
		return true;
	}


    public class UAFDescriptor implements IUAFDescriptor {

		@Override
		public long getAttachmentHint() {
			// In the UAF registry, 0x0001 is ATTACHMENT_HINT_INTERNAL.
			return 1L;
		}

		@Override
		public long getUserVerification() {
			// 128 is 0x80, which the UAF registry defines as USER_VERIFY_PATTERN.
			return 128L;
		}

		@Override
		public short getTcDisplay() {
			// In the UAF registry, 0x0001 is TRANSACTION_CONFIRMATION_DISPLAY_ANY.
			return 1;
		}

		@Override
		public String getTcDisplayContentType() {
			// The string is rebuilt on every call, but intern() returns the same instance each
			// time.
			char[] cs = new char[10];
			cs[9] = (char) (0x4daa ^ 0x4dc4);
			cs[8] = (char) (cs[9] ^ 7);
			cs[3] = (char) (cs[9] ^ 0x1a);
			cs[5] = (char) (cs[8] ^ 0x19);
			cs[6] = (char) (cs[5] ^ 0x1c);
			cs[4] = (char) (cs[5] ^ 0x5f);
			cs[1] = (char) (cs[6] ^ 9);
			cs[0] = (char) (cs[6] ^ 0x18);
			cs[2] = (char) (cs[6] ^ 0x14);
			cs[7] = (char) (cs[9] ^ 0xf);
			return new String(cs).intern();
		}

		@Override
		public boolean isRoamingAuthenticator() {
			return false;
		}

		@Override
		public boolean isSecondFactorOnly() {
			return false;
		}

    }
}
