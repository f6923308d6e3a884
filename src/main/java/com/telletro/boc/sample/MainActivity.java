/*
 * Runs a FIDO UAF sample screen. Each public method that takes a View starts one action:
 * registration, V1 or V2 authentication, posting a V2 response, deregistration, policy and key
 * checks, fingerprint status, or opening the soft token screen. Most of these pass the activity
 * itself to FioUafHelper. Network calls run on AsyncTask worker threads, and their results return
 * to the UI thread for toasts or further FioUafHelper calls. Results of started screens come back
 * through onActivityResult, keyed by request codes 1000 to 1004. The V2 path needs a successful
 * 1002 result from the V2 screen first, which fills pendingResponseJson, before
 * retrieveTransactionV2Post can convert that response and send it through FioAuthTask.
 */
package com.telletro.boc.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.ServerRequestTask;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.ncb.com.R;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.FidoAppException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.model.FioAuthenticationResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.ui.AuthenticationV2Activity;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;

import java.io.UnsupportedEncodingException;

/**
 * Its only state is the view references and converter set in onCreate, plus pendingResponseJson,
 * which carries data from one onActivityResult call to a later button press.
 */
public class MainActivity extends AppCompatActivity {

	private EditText cinInput;
	private EditText channelInput;
	private TextView facetIdText;
	/**
	 * Created in onCreate and shared by retrieveTransactionV2Post, the 1000 result handler and
	 * FioAuthTask, so all JSON conversion goes through this one instance.
	 */
	private JsonConverter jsonConverter;
	/**
	 * An empty string means no V2 response is stored; retrieveTransactionV2Post refuses to post in
	 * that state. Only case 1002 of onActivityResult replaces it, and nothing here empties it
	 * again, so a second post press sends the same stored response again.
	 */
	private String pendingResponseJson = "".intern();

	/**
	 * Binds the three views from the soft_token_sample layout, then shows the facet ID and creates
	 * the converter; every click handler relies on these fields being set here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_token_sample);
		cinInput = (EditText) findViewById(R.id.cinEditText);
		channelInput = (EditText) findViewById(R.id.channelEditText);
		facetIdText = (TextView) findViewById(R.id.facetIDtextView);

		// The facet ID is computed from this activity's context by UafMessageUtils and only
		// displayed; nothing else in this class reads it back.
		String facetID = UafMessageUtils.getFacetId(this);
		facetIdText.setText(facetID);

		jsonConverter = new JsonConverter();
	}

	/**
	 * Below are methods used to create settings menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true tells Android to show the inflated settings menu.
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.settingbtn, menu);
		return true;

	}

	/**
	 * Only the setting_item id opens PrefActivity; any other menu item id falls through the switch
	 * and does nothing.
	 */
	public void settingClick(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.setting_item:
			Intent setting = new Intent(MainActivity.this, PrefActivity.class);
			startActivity(setting);
			break;
		}

	}
	
	/**
	 * Register Function
	 * @param v
	 */
	public void registration(View v) {
		// The CIN field is read on the UI thread and captured as a final local, because the
		// anonymous task below can only use final locals and must not touch views from its worker
		// thread.
		final String username = cinInput.getText().toString();
		// A blank CIN stops registration before any network work and shows a fixed 21-character
		// message instead.
		if(PreferenceHelper.isNullOrBlank(username)){
			// Each entry is XORed from a seed constant or from an entry already assigned above, so
			// these assignments only work in this order; moving one earlier would read a
			// still-zero char. The same pattern builds every fixed message and key in this class.
			char[] chars = new char[21];
			chars[16] = (char) (0x37be ^ 0x37dc);
			chars[3] = (char) (chars[16] ^ 0x42);
			chars[15] = (char) (chars[16] ^ 0x42);
			chars[2] = (char) (chars[16] ^ 0x2c);
			chars[11] = (char) (chars[3] ^ 0x54);
			chars[8] = (char) (chars[2] ^ 0x6e);
			chars[9] = (char) (chars[3] ^ 0x4e);
			chars[12] = (char) (chars[8] ^ 0);
			chars[18] = (char) (chars[9] ^ 0xf);
			chars[4] = (char) (chars[18] ^ 0xc);
			chars[20] = (char) (chars[15] ^ 0x4b);
			chars[5] = (char) (chars[9] ^ 0x1b);
			chars[1] = (char) (chars[4] ^ 0x24);
			chars[6] = (char) (chars[18] ^ 0x12);
			chars[17] = (char) (chars[11] ^ 0x18);
			chars[0] = (char) (chars[15] ^ 0x63);
			chars[19] = (char) (chars[11] ^ 0x1a);
			chars[7] = (char) (chars[9] ^ 0x1a);
			chars[14] = (char) (chars[17] ^ 9);
			chars[13] = (char) (chars[0] ^ 0x21);
			chars[10] = (char) (chars[14] ^ 0xa);
			Toast.makeText(this, new String(chars).intern(), Toast.LENGTH_LONG).show();
			return;
		}
		// The channel field is not checked, so an empty channel still goes into the encoded
		// request.
		final String channel = channelInput.getText().toString();
		// The request is encoded on the UI thread before the task starts, so the worker only sends
		// an already built string.
		final String message = FioUafHelper.encodeRegistrationRequest(username, channel);
		
		/** Start Registration Task */ 
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return requestRegistration(params);
			}

			@Override
			protected void onPostExecute(String result) {
				showRegistrationResult(result);
			}


			// Both checked failure types are printed and turned into null, so
			// showRegistrationResult receives either the server's reply text or null.
			protected String requestRegistration(Void...Void) {
				try{
					return new ServerRequestTask(MainActivity.this).sendText(message);
				}catch(ServerError e){
					e.printStackTrace();
				}catch(CommunicationsException e){
					e.printStackTrace();
				}
				return null;
			}
			
			protected void showRegistrationResult(String response) {
				// Null is the only failure signal from requestRegistration, and it produces a
				// fixed 29-character message.
				if(response == null ){
					char[] chars = new char[29];
					chars[16] = (char) (0x6742 ^ 0x6732);
					chars[12] = (char) (chars[16] ^ 4);
					chars[20] = (char) (chars[12] ^ 0x11);
					chars[14] = (char) (chars[16] ^ 0x15);
					chars[25] = (char) (chars[16] ^ 0x1e);
					chars[3] = (char) (chars[14] ^ 0x37);
					chars[19] = (char) (chars[3] ^ 0x21);
					chars[22] = (char) (chars[20] ^ 0xc);
					chars[17] = (char) (chars[16] ^ 0x1f);
					chars[15] = (char) (chars[19] ^ 0);
					chars[5] = (char) (chars[12] ^ 0x13);
					chars[0] = (char) (chars[16] ^ 0x16);
					chars[13] = (char) (chars[16] ^ 0x22);
					chars[27] = (char) (chars[13] ^ 0x3e);
					chars[1] = (char) (chars[0] ^ 0xf);
					chars[24] = (char) (chars[1] ^ 0x49);
					chars[11] = (char) (chars[0] ^ 0x15);
					chars[21] = (char) (chars[12] ^ 0x54);
					chars[6] = (char) (chars[24] ^ 0x72);
					chars[26] = (char) (chars[16] ^ 5);
					chars[7] = (char) (chars[12] ^ 0x11);
					chars[4] = (char) (chars[14] ^ 0);
					chars[2] = (char) (chars[14] ^ 0xa);
					chars[28] = (char) (chars[12] ^ 0x18);
					chars[10] = (char) (chars[22] ^ 0xc);
					chars[18] = (char) (chars[0] ^ 8);
					chars[23] = (char) (chars[10] ^ 0x16);
					chars[9] = (char) (chars[21] ^ 0x55);
					chars[8] = (char) (chars[3] ^ 0x23);
					Toast.makeText(MainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
				}else{
					try{
						// getTransactionId always yields the same constant here, so every
						// registration is sent with one fixed transaction ID.
						String transactionId = getTransactionId();
						// An 8-character fixed string, built the same way, is passed as
						// registration's fourth argument alongside the server reply.
						char[] chars = new char[8];
						chars[0] = (char) (0x5b20 ^ 0x5b42);
						chars[4] = (char) (chars[0] ^ 0x12);
						chars[2] = (char) (chars[0] ^ 1);
						chars[3] = (char) (chars[0] ^ 3);
						chars[6] = (char) (chars[0] ^ 0xb);
						chars[1] = (char) (chars[4] ^ 0x1f);
						chars[5] = (char) (chars[0] ^ 0x12);
						chars[7] = (char) (chars[4] ^ 0x14);
						FioUafHelper.registration(username, channel, transactionId, new String(chars).intern(), response, MainActivity.this);
					}catch(FidoAppException e){
						// A FidoAppException from registration is reduced to its error message for
						// the user; nothing else is done with it.
						Toast.makeText(MainActivity.this, e.getError().getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}.execute();
	}

	/**
	 * V1 authentication takes the same fixed transaction ID and hands control to FioUafHelper; its
	 * outcome returns through onActivityResult.
	 */
	public void retrieveTransaction(View v) {
		/** Start V1 Transaction */ 
		FioUafHelper.startAuthentication(getTransactionId(), this);  
	}

	public void retrieveTransactionV2(View v) {
		String transactionId = getTransactionId();
		// A 5-character fixed string is built and passed as startAuthenticationV2's third
		// argument.
		char[] chars = new char[5];
		chars[1] = (char) (0x7958 ^ 0x7939);
		chars[0] = (char) (chars[1] ^ 5);
		chars[4] = (char) (chars[0] ^ 0x55);
		chars[3] = (char) (chars[0] ^ 5);
		chars[2] = (char) (chars[3] ^ 0x15);
		/** Start V2 Transaction */ 
		FioUafHelper.startAuthenticationV2(transactionId, this, new String(chars).intern());
	}
	
	/**
	 * Posts the stored V2 authentication response to the back-end.
	 * @param v
	 */
	public void retrieveTransactionV2Post(View v) {
		// The check guards the JSON conversion below: with nothing stored, a fixed 22-character
		// message is shown and no task starts.
		if (pendingResponseJson.isEmpty()) {
			char[] chars = new char[22];
			chars[4] = (char) (0xffffe603 ^ 0xffffe666);
			chars[8] = (char) (chars[4] ^ 0xb);
			chars[7] = (char) (chars[8] ^ 7);
			chars[15] = (char) (chars[8] ^ 0x1d);
			chars[5] = (char) (chars[15] ^ 0x1d);
			chars[17] = (char) (chars[8] ^ 0xd);
			chars[13] = (char) (chars[4] ^ 4);
			chars[12] = (char) (chars[4] ^ 0x17);
			chars[0] = (char) (chars[13] ^ 0x2f);
			chars[20] = (char) (chars[0] ^ 0x21);
			chars[6] = (char) (chars[17] ^ 7);
			chars[3] = (char) (chars[0] ^ 0x1e);
			chars[10] = (char) (chars[5] ^ 0x4e);
			chars[16] = (char) (chars[4] ^ 4);
			chars[18] = (char) (chars[17] ^ 0x17);
			chars[1] = (char) (chars[4] ^ 0xa);
			chars[14] = (char) (chars[3] ^ 0x3e);
			chars[21] = (char) (chars[20] ^ 1);
			chars[2] = (char) (chars[21] ^ 0x4e);
			chars[9] = (char) (chars[21] ^ 9);
			chars[19] = (char) (chars[18] ^ 0x1d);
			chars[11] = (char) (chars[16] ^ 0x35);
			Toast.makeText(MainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
			return;
		}
		// The stored JSON is the decoded V2 response kept by case 1002, turned back into a
		// FioAuthenticationResponse object before posting.
		FioAuthenticationResponse response = jsonConverter.fromJson(pendingResponseJson, FioAuthenticationResponse.class);
		// The single null argument only satisfies the varargs signature; doInBackground ignores
		// its parameters.
		new FioAuthTask(response).execute((Void) null);
	}
	
	public void deregistration(View v) {
		// The three checks short-circuit left to right, so isInitialised is only called once both
		// the app context and the SDK object are non-null.
		if(UafSdkManager.getAppContext() == null || UafSdkManager.getFidoSdk() == null || !UafSdkManager.getFidoSdk().isInitialised()){
			char[] chars = new char[27];
			chars[4] = (char) (0xffffdcd8 ^ 0xffffdcf8);
			chars[21] = (char) (chars[4] ^ 0);
			chars[12] = (char) (chars[4] ^ 0x43);
			chars[26] = (char) (chars[12] ^ 0x17);
			chars[7] = (char) (chars[4] ^ 0x4e);
			chars[24] = (char) (chars[12] ^ 0x11);
			chars[11] = (char) (chars[21] ^ 0x45);
			chars[2] = (char) (chars[26] ^ 7);
			chars[3] = (char) (chars[7] ^ 0x40);
			chars[19] = (char) (chars[2] ^ 0x10);
			chars[16] = (char) (chars[24] ^ 0x1d);
			chars[6] = (char) (chars[24] ^ 7);
			chars[14] = (char) (chars[7] ^ 0x4e);
			chars[22] = (char) (chars[4] ^ 0x46);
			chars[1] = (char) (chars[11] ^ 9);
			chars[5] = (char) (chars[2] ^ 1);
			chars[20] = (char) (chars[4] ^ 0x59);
			chars[0] = (char) (chars[26] ^ 0x24);
			chars[17] = (char) (chars[12] ^ 0xf);
			chars[9] = (char) (chars[5] ^ 0x31);
			chars[10] = (char) (chars[0] ^ 0x38);
			chars[18] = (char) (chars[16] ^ 6);
			chars[13] = (char) (chars[21] ^ 0x4b);
			chars[15] = (char) (chars[21] ^ 0x70);
			chars[23] = (char) (chars[26] ^ 0x1d);
			chars[8] = (char) (chars[24] ^ 0x52);
			chars[25] = (char) (chars[5] ^ 1);
			Toast.makeText(MainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
			return;
		}
		// Deregistration runs only when the SDK reports itself initialised; otherwise the
		// 27-character message above is shown and the method returns.
		FioUafHelper.deregistration(this);
	}

	public void policyChecking(View v) {
		FioUafHelper.startCheckPolicy(this);
	}

	public void getFioKey(View v) {
		FioUafHelper.getFioKey(this);
	}

	public void fingerprintStatus(View v) {
		String messgae;
		// The helper's answer picks one of two fixed messages, 7 or 10 characters long, and
		// exactly one of them is shown.
		if(FioUafHelper.isFingerprintChanged(this)){
			char[] chars = new char[7];
			chars[6] = (char) (0x61a9 ^ 0x61cd);
			chars[4] = (char) (chars[6] ^ 3);
			chars[5] = (char) (chars[4] ^ 2);
			chars[1] = (char) (chars[4] ^ 0xf);
			chars[0] = (char) (chars[6] ^ 0x27);
			chars[2] = (char) (chars[1] ^ 9);
			chars[3] = (char) (chars[0] ^ 0x2d);
			messgae = new String(chars).intern();
		}else{
			char[] chars = new char[10];
			chars[8] = (char) (0xffffbb3c ^ 0xffffbb59);
			chars[4] = (char) (chars[8] ^ 0xd);
			chars[6] = (char) (chars[8] ^ 0xb);
			chars[1] = (char) (chars[4] ^ 7);
			chars[2] = (char) (chars[1] ^ 0x4f);
			chars[7] = (char) (chars[8] ^ 2);
			chars[5] = (char) (chars[6] ^ 0xf);
			chars[0] = (char) (chars[1] ^ 0x21);
			chars[3] = (char) (chars[2] ^ 0x63);
			chars[9] = (char) (chars[5] ^ 5);
			messgae = new String(chars).intern();
		}
		Toast.makeText(MainActivity.this, messgae, Toast.LENGTH_LONG).show();
	}

	/**
	 * Direct entry of Soft Token
	 * @param v
	 */
	public void otp(View v) {
        // Opens the soft token screen directly, without going through any FIDO step.
        Intent intent = new Intent(MainActivity.this, SoftTokenMainActivity.class);
        startActivity(intent);
	}

	/** Handles the results of the started FIDO activities, keyed by request code */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are sorted by request code. Any other result code goes to the
		// error branch at the end, whatever the request code was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000: {
				// Case 1000 first shows a fixed 47-character message, then reads a string result
				// from the returned intent.
				char[] chars = new char[47];
				chars[21] = (char) (0x70e ^ 0x72e);
				chars[14] = (char) (chars[21] ^ 0x45);
				chars[26] = (char) (chars[14] ^ 0x17);
				chars[1] = (char) (chars[26] ^ 0x17);
				chars[5] = (char) (chars[21] ^ 0x54);
				chars[8] = (char) (chars[21] ^ 0x54);
				chars[30] = (char) (chars[21] ^ 0xe);
				chars[3] = (char) (chars[1] ^ 0xc);
				chars[44] = (char) (chars[30] ^ 0);
				chars[4] = (char) (chars[8] ^ 7);
				chars[36] = (char) (chars[8] ^ 7);
				chars[13] = (char) (chars[5] ^ 6);
				chars[28] = (char) (chars[26] ^ 0x17);
				chars[15] = (char) (chars[28] ^ 0x16);
				chars[0] = (char) (chars[5] ^ 0x26);
				chars[35] = (char) (chars[30] ^ 0x4f);
				chars[42] = (char) (chars[1] ^ 0x11);
				chars[22] = (char) (chars[30] ^ 0x5c);
				chars[45] = (char) (chars[42] ^ 0x5a);
				chars[40] = (char) (chars[3] ^ 8);
				chars[33] = (char) (chars[5] ^ 0x18);
				chars[38] = (char) (chars[15] ^ 0x53);
				chars[12] = (char) (chars[15] ^ 0x53);
				chars[23] = (char) (chars[3] ^ 0xc);
				chars[20] = (char) (chars[35] ^ 4);
				chars[34] = (char) (chars[14] ^ 0);
				chars[19] = (char) (chars[1] ^ 0x16);
				chars[43] = (char) (chars[12] ^ 0xe);
				chars[17] = (char) (chars[13] ^ 0x1d);
				chars[10] = (char) (chars[5] ^ 0x1b);
				chars[32] = (char) (chars[10] ^ 0x3f);
				chars[29] = (char) (chars[22] ^ 0x16);
				chars[31] = (char) (chars[10] ^ 0x4f);
				chars[41] = (char) (chars[22] ^ 0x1b);
				chars[25] = (char) (chars[29] ^ 0x11);
				chars[18] = (char) (chars[5] ^ 0x1a);
				chars[37] = (char) (chars[38] ^ 0x45);
				chars[11] = (char) (chars[19] ^ 0x1d);
				chars[2] = (char) (chars[23] ^ 2);
				chars[24] = (char) (chars[21] ^ 0x54);
				chars[6] = (char) (chars[17] ^ 0x1d);
				chars[7] = (char) (chars[3] ^ 8);
				chars[16] = (char) (chars[26] ^ 2);
				chars[46] = (char) (chars[40] ^ 0x4f);
				chars[27] = (char) (chars[0] ^ 0x3c);
				chars[9] = (char) (chars[36] ^ 0x1a);
				chars[39] = (char) (chars[7] ^ 0x16);
				Toast.makeText(this, new String(chars).intern(), Toast.LENGTH_LONG).show();
				char[] keyChars = new char[8];
				keyChars[1] = (char) (0xffffb5be ^ 0xffffb5db);
				keyChars[7] = (char) (keyChars[1] ^ 0);
				keyChars[0] = (char) (keyChars[7] ^ 0x17);
				keyChars[3] = (char) (keyChars[1] ^ 0x15);
				keyChars[2] = (char) (keyChars[0] ^ 1);
				keyChars[5] = (char) (keyChars[1] ^ 0xb);
				keyChars[6] = (char) (keyChars[7] ^ 0x16);
				keyChars[4] = (char) (keyChars[6] ^ 0x1c);
				// The extra is read under a fixed 8-character key; if it is absent, the value is
				// null and is still sent to echoString.
				final String transactionResult = data.getStringExtra(new String(keyChars).intern());
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						return requestTransactionUpdate(params);
					}

					@Override
					protected void onPostExecute(String result) {
						handleTransactionUpdate(result);
					}
					

					protected String requestTransactionUpdate(Void...Void) {
						try{
							// The returned string is echoed through ServerRequestTask on the worker
							// thread. Any ServerError or CommunicationsException becomes null,
							// which handleTransactionUpdate reports with a toast.
							return new ServerRequestTask(MainActivity.this).echoString(transactionResult);
						}catch(ServerError e){
							e.printStackTrace();
						}catch(CommunicationsException e){
							e.printStackTrace();
						}
						return null;
					}
					
					// A null reply means the echo failed, and a fixed 30-character message is
					// shown instead of processing anything.
					protected void handleTransactionUpdate(String response) {
						if(response == null ){
							char[] chars = new char[30];
							chars[25] = (char) (0x2d4f ^ 0x2d6f);
							chars[28] = (char) (chars[25] ^ 0x4c);
							chars[1] = (char) (chars[28] ^ 5);
							chars[11] = (char) (chars[28] ^ 2);
							chars[29] = (char) (chars[28] ^ 0);
							chars[14] = (char) (chars[29] ^ 0x3e);
							chars[13] = (char) (chars[14] ^ 0x37);
							chars[10] = (char) (chars[14] ^ 0x3d);
							chars[8] = (char) (chars[29] ^ 0x1f);
							chars[15] = (char) (chars[1] ^ 0xc);
							chars[17] = (char) (chars[14] ^ 0x22);
							chars[19] = (char) (chars[28] ^ 2);
							chars[5] = (char) (chars[28] ^ 0xb);
							chars[0] = (char) (chars[28] ^ 0xa);
							chars[22] = (char) (chars[11] ^ 0x4e);
							chars[18] = (char) (chars[0] ^ 9);
							chars[9] = (char) (chars[13] ^ 0x15);
							chars[12] = (char) (chars[22] ^ 0x53);
							chars[26] = (char) (chars[5] ^ 9);
							chars[27] = (char) (chars[9] ^ 5);
							chars[6] = (char) (chars[17] ^ 0x22);
							chars[20] = (char) (chars[26] ^ 0x1d);
							chars[23] = (char) (chars[17] ^ 0x19);
							chars[3] = (char) (chars[27] ^ 0x27);
							chars[21] = (char) (chars[29] ^ 9);
							chars[16] = (char) (chars[17] ^ 3);
							chars[24] = (char) (chars[18] ^ 0x1c);
							chars[2] = (char) (chars[19] ^ 1);
							chars[7] = (char) (chars[10] ^ 0xa);
							chars[4] = (char) (chars[9] ^ 0x15);
							Toast.makeText(MainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
						}else{
							// The echoed reply is passed through jsonConverter.toJson before
							// FioUafHelper.processRegistrationResponse, and the fixed 20-character
							// success message only appears if that call does not throw.
							final String  winningJSON = jsonConverter.toJson(response);
							try {
								FioUafHelper.processRegistrationResponse(winningJSON);
								char[] chars = new char[20];
								chars[3] = (char) (0x4700 ^ 0x4769);
								chars[7] = (char) (chars[3] ^ 8);
								chars[4] = (char) (chars[3] ^ 0x1a);
								chars[9] = (char) (chars[4] ^ 0x1a);
								chars[6] = (char) (chars[3] ^ 0x1b);
								chars[2] = (char) (chars[7] ^ 6);
								chars[17] = (char) (chars[7] ^ 4);
								chars[10] = (char) (chars[7] ^ 0xe);
								chars[15] = (char) (chars[10] ^ 0xc);
								chars[11] = (char) (chars[9] ^ 7);
								chars[19] = (char) (chars[6] ^ 1);
								chars[13] = (char) (chars[6] ^ 0x21);
								chars[1] = (char) (chars[11] ^ 0xb);
								chars[0] = (char) (chars[11] ^ 0x3c);
								chars[12] = (char) (chars[15] ^ 0x43);
								chars[18] = (char) (chars[2] ^ 0x14);
								chars[8] = (char) (chars[18] ^ 7);
								chars[5] = (char) (chars[11] ^ 0x1a);
								chars[14] = (char) (chars[1] ^ 0x10);
								chars[16] = (char) (chars[4] ^ 0x10);
								Toast.makeText(MainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
							} catch(FidoAppException e){
								// A FidoAppException from processing is shown by its message, so
								// the success toast is skipped.
								Toast.makeText(MainActivity.this, e.getError().getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					}
				}.execute();
				break;
			}
			case 1001: {
				// Case 1001 reads no extras and only shows a fixed 22-character message.
				char[] chars = new char[22];
				chars[7] = (char) (0x10fb ^ 0x108f);
				chars[15] = (char) (chars[7] ^ 0x27);
				chars[0] = (char) (chars[15] ^ 0x17);
				chars[3] = (char) (chars[0] ^ 0x21);
				chars[4] = (char) (chars[3] ^ 2);
				chars[9] = (char) (chars[4] ^ 6);
				chars[8] = (char) (chars[9] ^ 0x13);
				chars[14] = (char) (chars[15] ^ 0x73);
				chars[20] = (char) (chars[14] ^ 0x53);
				chars[16] = (char) (chars[4] ^ 0x12);
				chars[11] = (char) (chars[8] ^ 0x1b);
				chars[12] = (char) (chars[11] ^ 6);
				chars[6] = (char) (chars[15] ^ 0x20);
				chars[17] = (char) (chars[20] ^ 0x10);
				chars[18] = (char) (chars[15] ^ 0x30);
				chars[13] = (char) (chars[9] ^ 0xf);
				chars[1] = (char) (chars[18] ^ 6);
				chars[10] = (char) (chars[12] ^ 0x1b);
				chars[19] = (char) (chars[14] ^ 0x45);
				chars[21] = (char) (chars[7] ^ 7);
				chars[5] = (char) (chars[20] ^ 0x1a);
				chars[2] = (char) (chars[3] ^ 0x17);
				Toast.makeText(this, new String(chars).intern(), Toast.LENGTH_LONG).show();
				break;
			}
			case 1002: {
				char[] keyChars = new char[14];
				keyChars[12] = (char) (0x4021 ^ 0x404e);
				keyChars[7] = (char) (keyChars[12] ^ 0x1c);
				keyChars[8] = (char) (keyChars[12] ^ 0xe);
				keyChars[5] = (char) (keyChars[8] ^ 0);
				keyChars[6] = (char) (keyChars[7] ^ 0x1d);
				keyChars[0] = (char) (keyChars[7] ^ 0x1b);
				keyChars[4] = (char) (keyChars[6] ^ 0x1c);
				keyChars[11] = (char) (keyChars[7] ^ 0x1a);
				keyChars[9] = (char) (keyChars[0] ^ 0xb);
				keyChars[3] = (char) (keyChars[0] ^ 0x3c);
				keyChars[13] = (char) (keyChars[8] ^ 0xf);
				keyChars[1] = (char) (keyChars[8] ^ 0);
				keyChars[2] = (char) (keyChars[6] ^ 0x1d);
				keyChars[10] = (char) (keyChars[5] ^ 0x15);
				// The status is read under a fixed 14-character key, and false is the default, so
				// a missing extra takes the failure branch with its 22-character message.
				boolean status = data.getBooleanExtra(new String(keyChars).intern(), false);
				if(status){
					// The V2 flow hands back its bio response unsent (Base64 of its JSON, under the key
					// that AuthenticationV2Activity writes); it is kept for "Post V2 response". V1 answers
					// under the same request code and key with its plain JSON: the authentication screen
					// names itself in hostClass as it starts, so only V2's answer replaces the kept one.
					String v2Response = data.getStringExtra(AuthenticationV2Activity.responseExtraKey());
					if (CustomAuthFingerprintFragment.hostClass == AuthenticationV2Activity.class) {
						// Decoding uses URL_SAFE to match the encoding side, where '-' and '_'
						// stand in for '+' and '/'. For example, "e30=" decodes to the bytes of
						// "{}", and those bytes become the stored JSON text.
						pendingResponseJson = new String(Base64.decode(v2Response, Base64.URL_SAFE));
					}
					// This 21-character confirmation is shown for any true status, whether or not
					// the response above was stored.
					char[] chars = new char[21];
					chars[18] = (char) (0x54b5 ^ 0x54d8);
					chars[6] = (char) (chars[18] ^ 0xe);
					chars[10] = (char) (chars[6] ^ 0xd);
					chars[2] = (char) (chars[10] ^ 0xf);
					chars[8] = (char) (chars[18] ^ 4);
					chars[20] = (char) (chars[18] ^ 9);
					chars[3] = (char) (chars[20] ^ 0xa);
					chars[7] = (char) (chars[18] ^ 0x19);
					chars[5] = (char) (chars[8] ^ 8);
					chars[12] = (char) (chars[5] ^ 0x22);
					chars[1] = (char) (chars[20] ^ 0x16);
					chars[19] = (char) (chars[6] ^ 6);
					chars[15] = (char) (chars[8] ^ 0xf);
					chars[13] = (char) (chars[20] ^ 0xb);
					chars[11] = (char) (chars[3] ^ 0x4e);
					chars[4] = (char) (chars[18] ^ 0x1e);
					chars[0] = (char) (chars[5] ^ 0x35);
					chars[9] = (char) (chars[12] ^ 0x2c);
					chars[16] = (char) (chars[0] ^ 0x3d);
					chars[17] = (char) (chars[13] ^ 0x1d);
					chars[14] = (char) (chars[17] ^ 0x1c);
					Toast.makeText(this, new String(chars).intern(), Toast.LENGTH_LONG).show();
				}else{
					char[] chars = new char[22];
					chars[13] = (char) (0xffffa449 ^ 0xffffa428);
					chars[14] = (char) (chars[13] ^ 0xf);
					chars[9] = (char) (chars[14] ^ 9);
					chars[16] = (char) (chars[14] ^ 0xf);
					chars[4] = (char) (chars[14] ^ 0xb);
					chars[0] = (char) (chars[16] ^ 0x2f);
					chars[10] = (char) (chars[4] ^ 0x45);
					chars[1] = (char) (chars[0] ^ 0x21);
					chars[21] = (char) (chars[0] ^ 0x20);
					chars[5] = (char) (chars[9] ^ 9);
					chars[7] = (char) (chars[10] ^ 0x49);
					chars[8] = (char) (chars[10] ^ 0x4e);
					chars[2] = (char) (chars[4] ^ 0x45);
					chars[12] = (char) (chars[0] ^ 0x3c);
					chars[6] = (char) (chars[14] ^ 0xa);
					chars[11] = (char) (chars[1] ^ 0x3b);
					chars[18] = (char) (chars[14] ^ 0x1a);
					chars[19] = (char) (chars[1] ^ 6);
					chars[20] = (char) (chars[1] ^ 0);
					chars[15] = (char) (chars[13] ^ 0x12);
					chars[17] = (char) (chars[7] ^ 0xa);
					chars[3] = (char) (chars[11] ^ 4);
					Toast.makeText(this, new String(chars).intern(), Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 1003: {
				char[] keyChars = new char[8];
				keyChars[7] = (char) (0x5b3e ^ 0x5b5b);
				keyChars[2] = (char) (keyChars[7] ^ 0x16);
				keyChars[3] = (char) (keyChars[2] ^ 3);
				keyChars[0] = (char) (keyChars[3] ^ 2);
				keyChars[1] = (char) (keyChars[2] ^ 0x16);
				keyChars[4] = (char) (keyChars[3] ^ 0x1f);
				keyChars[5] = (char) (keyChars[7] ^ 0xb);
				keyChars[6] = (char) (keyChars[7] ^ 0x16);
				// Case 1003 reads a boolean under a fixed 8-character key, again defaulting to
				// false, and shows a 19-character message for true or a 23-character one for
				// false.
				boolean status = data.getBooleanExtra(new String(keyChars).intern(), false);
				if(status){
					char[] chars = new char[19];
					chars[2] = (char) (0xffff8d87 ^ 0xffff8df3);
					chars[6] = (char) (chars[2] ^ 0);
					chars[15] = (char) (chars[6] ^ 0x1b);
					chars[16] = (char) (chars[2] ^ 1);
					chars[14] = (char) (chars[16] ^ 0x33);
					chars[0] = (char) (chars[15] ^ 0x2e);
					chars[3] = (char) (chars[2] ^ 0x1c);
					chars[12] = (char) (chars[0] ^ 0x33);
					chars[8] = (char) (chars[3] ^ 0xb);
					chars[17] = (char) (chars[6] ^ 0x1a);
					chars[11] = (char) (chars[16] ^ 0x1a);
					chars[1] = (char) (chars[11] ^ 0x1a);
					chars[9] = (char) (chars[12] ^ 0x13);
					chars[4] = (char) (chars[16] ^ 0x10);
					chars[18] = (char) (chars[6] ^ 0x10);
					chars[10] = (char) (chars[17] ^ 0x1a);
					chars[13] = (char) (chars[15] ^ 0x4f);
					chars[5] = (char) (chars[13] ^ 0x4e);
					chars[7] = (char) (chars[17] ^ 7);
					Toast.makeText(this, new String(chars).intern(), Toast.LENGTH_LONG).show();
				}else{
					char[] chars = new char[23];
					chars[1] = (char) (0x5499 ^ 0x54ec);
					chars[17] = (char) (chars[1] ^ 0x55);
					chars[14] = (char) (chars[17] ^ 0x6e);
					chars[13] = (char) (chars[1] ^ 0x55);
					chars[12] = (char) (chars[17] ^ 0x52);
					chars[7] = (char) (chars[17] ^ 0x49);
					chars[3] = (char) (chars[17] ^ 0x48);
					chars[9] = (char) (chars[17] ^ 0x41);
					chars[18] = (char) (chars[1] ^ 0x33);
					chars[11] = (char) (chars[13] ^ 0x4f);
					chars[4] = (char) (chars[17] ^ 0x45);
					chars[20] = (char) (chars[14] ^ 0x3b);
					chars[19] = (char) (chars[4] ^ 0xa);
					chars[2] = (char) (chars[9] ^ 0x15);
					chars[0] = (char) (chars[19] ^ 0x2e);
					chars[21] = (char) (chars[18] ^ 0x28);
					chars[8] = (char) (chars[9] ^ 2);
					chars[6] = (char) (chars[14] ^ 0x3a);
					chars[15] = (char) (chars[13] ^ 0x4f);
					chars[22] = (char) (chars[9] ^ 5);
					chars[5] = (char) (chars[17] ^ 0x4e);
					chars[10] = (char) (chars[2] ^ 0);
					chars[16] = (char) (chars[22] ^ 0x10);
					Toast.makeText(this, new String(chars).intern(), Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 1004: {
				char[] keyChars = new char[8];
				keyChars[7] = (char) (0x5adc ^ 0x5ab9);
				keyChars[1] = (char) (keyChars[7] ^ 0);
				keyChars[0] = (char) (keyChars[7] ^ 0x17);
				keyChars[2] = (char) (keyChars[7] ^ 0x16);
				keyChars[3] = (char) (keyChars[2] ^ 3);
				keyChars[6] = (char) (keyChars[0] ^ 1);
				keyChars[4] = (char) (keyChars[0] ^ 0x1d);
				keyChars[5] = (char) (keyChars[4] ^ 1);
				// Case 1004 shows the returned string extra itself, read under a fixed 8-character
				// key, rather than a fixed message.
				Toast.makeText(this, data.getStringExtra(new String(keyChars).intern()), Toast.LENGTH_LONG).show();
				break;
			}
			// Request codes other than 1000 to 1004 are ignored even when the result is OK.
			default:
				break;
			}
		} else {
			char[] keyChars = new char[5];
			keyChars[1] = (char) (0xffffb218 ^ 0xffffb26a);
			keyChars[3] = (char) (keyChars[1] ^ 0x1d);
			keyChars[0] = (char) (keyChars[3] ^ 0xa);
			keyChars[4] = (char) (keyChars[0] ^ 0x17);
			keyChars[2] = (char) (keyChars[1] ^ 0);
			// A non-OK result may carry no intent at all, so data is checked before reading a
			// serialized Error under a fixed 5-character key.
			com.telletro.boc.authapp.model.Error error = data == null ? null : (com.telletro.boc.authapp.model.Error) data.getSerializableExtra(new String(keyChars).intern());
			char[] prefixChars = new char[7];
			prefixChars[6] = (char) (0xffffb354 ^ 0xffffb374);
			prefixChars[1] = (char) (prefixChars[6] ^ 0x52);
			prefixChars[0] = (char) (prefixChars[1] ^ 0x37);
			prefixChars[3] = (char) (prefixChars[0] ^ 0x2a);
			prefixChars[2] = (char) (prefixChars[6] ^ 0x52);
			prefixChars[5] = (char) (prefixChars[0] ^ 0x7f);
			prefixChars[4] = (char) (prefixChars[1] ^ 0);
			// A toast appears only when an Error object came back, its message prefixed by the
			// fixed 7-character text; a plain cancel with no Error shows nothing.
			if (error != null) {
				Toast.makeText(this, new String(prefixChars).intern() + error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Always builds the same 16-character string from fixed char codes. Because intern returns the
	 * pooled instance, repeated calls return the very same String object.
	 */
	public String getTransactionId() {
		char[] chars = new char[16];
		chars[10] = (char) (0x392c ^ 0x3949);
		chars[6] = (char) (chars[10] ^ 0);
		chars[7] = (char) (chars[10] ^ 0x13);
		chars[4] = (char) (chars[6] ^ 0x1c);
		chars[8] = (char) (chars[6] ^ 0xc);
		chars[15] = (char) (chars[4] ^ 0x17);
		chars[9] = (char) (chars[4] ^ 0x1a);
		chars[5] = (char) (chars[4] ^ 0x3d);
		chars[3] = (char) (chars[4] ^ 0x14);
		chars[1] = (char) (chars[5] ^ 0x31);
		chars[12] = (char) (chars[7] ^ 0x19);
		chars[14] = (char) (chars[4] ^ 0x1c);
		chars[13] = (char) (chars[14] ^ 0xe);
		chars[11] = (char) (chars[4] ^ 0x2d);
		chars[2] = (char) (chars[15] ^ 3);
		chars[0] = (char) (chars[5] ^ 0x20);
		return new String(chars).intern();
	}

	/**
	 * Carries one parsed authentication response into the worker thread, sends it through the
	 * SDK's FIDO service, and hands the wrapped outcome back on the UI thread.
	 */
	private class FioAuthTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioAuthenticationResponseResponse>>{

		/**
		 * Set once by the constructor from the converted pendingResponseJson, and read only by
		 * sendFioAuthentication.
		 */
		private FioAuthenticationResponse response;

		public FioAuthTask(FioAuthenticationResponse response){
			this.response = response;
		}
		@Override
		protected RelyingPartyResponse<FioAuthenticationResponseResponse> doInBackground(Void... Void) {
			return sendFioAuthentication(Void);
		}

		@Override
		protected void onPostExecute(RelyingPartyResponse<FioAuthenticationResponseResponse> result) {
			processResponse(result);
		}

		protected RelyingPartyResponse<FioAuthenticationResponseResponse> sendFioAuthentication(Void...Void) {
			try {

				// The service call runs on the worker thread; its success result is wrapped
				// directly as the relying party response.
				FioAuthenticationResponseResponse rpResponse = UafSdkManager.getFidoService().processAuthenticationResponse(response);

				return new RelyingPartyResponse<FioAuthenticationResponseResponse>(rpResponse);
			} catch (ServerError e) {
				// Both caught exception types become a wrapper built from their error, so
				// processResponse gets a wrapper instead of null on those failures.
				return new RelyingPartyResponse<FioAuthenticationResponseResponse>(e.getError());
			} catch (CommunicationsException e) {
				return new RelyingPartyResponse<FioAuthenticationResponseResponse>(e.getError());
			}

		}

		protected void processResponse(RelyingPartyResponse<FioAuthenticationResponseResponse> rpResponse) {
			// The base AsyncTask.onPostExecute does nothing by default, so this call adds no
			// behaviour.
			super.onPostExecute(rpResponse);
			// The whole wrapper, success or error alike, is converted to JSON, so FioUafHelper
			// receives either kind of outcome in one format.
			final String json = jsonConverter.toJson(rpResponse);
			try {
				// These five characters form a charset name for getBytes. If the platform does not
				// support that name, the exception below is swallowed and FioUafHelper is never
				// called.
				char[] encodingChars = new char[5];
				encodingChars[1] = (char) (0x1e11 ^ 0x1e45);
				encodingChars[4] = (char) (encodingChars[1] ^ 0x6c);
				encodingChars[2] = (char) (encodingChars[1] ^ 0x12);
				encodingChars[0] = (char) (encodingChars[2] ^ 0x13);
				encodingChars[3] = (char) (encodingChars[2] ^ 0x6b);
				// URL_SAFE|NO_WRAP gives a single line using '-' and '_', with padding kept; for
				// example, the bytes of "{}" become "e30=". This is the same alphabet that case
				// 1002 decodes.
				FioUafHelper.processAuthenticationV2Response(Base64.encodeToString(json.getBytes(new String(encodingChars).intern()), Base64.URL_SAFE|Base64.NO_WRAP));
			} catch (UnsupportedEncodingException e) {

			}
		}
	}
}
