/*
 * Adapter for a list where each row stands for one authenticator set. A row shows the titles of
 * the set's members joined by a separator, and the icon of one member decoded from a Base64 string
 * that may have a prefix ending in a comma. The set itself is stored as the row view's tag, so
 * whoever handles the row can read it back.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fidosdklib.R;

public class AuthenticatorSetAdapter extends ArrayAdapter<Authenticator[]> {

	 public AuthenticatorSetAdapter(Context context, Authenticator[][] authenticators) {
		 super(context, 0, authenticators);
	 }
	 
	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		 View result = convertView;
		 
		 final Authenticator[] authenticators = getItem(position);
		 
		 // Reuses the recycled row when one is given and inflates a new one only otherwise.
		 if (result == null) {
			 result = LayoutInflater.from(getContext()).inflate(R.layout.item_authenticator_set, parent, false);
		 }
		 
		 // Set on every bind because a recycled view still carries the tag of the set it showed
		 // before.
		 result.setTag(authenticators);
			
		 ImageView authIcon = (ImageView)result.findViewById(R.id.auth_icon);
		 TextView authText = (TextView)result.findViewById(R.id.auth_name);
		 StringBuilder name = new StringBuilder();
		 int n = 0;
		 // Index of the member whose icon is shown; it stays 0 unless the rule below moves it to
		 // 1.
		 int iconSource = 0;
		 for (int i = 0; i < authenticators.length; i++) {
			 
			 // A member with value 512 is named only when it is alone; in a larger set it is left
			 // out, and if it is first the icon comes from member 1. E.g. [A(512), B] shows "B"
			 // with B's icon, and [A, B(512)] shows "A" with A's icon.
			 if (authenticators[i].getUserVerification() == 512L) {
				 if (authenticators.length == 1) {
					 name.append(authenticators[i].getTitle());
					 n++;
				 } else {
					 if (i == 0) {
						 iconSource = 1;
					 }
				 }
			 } else {
				 // n counts the titles appended so far, so the separator goes only between titles
				 // and never before the first one.
				 if (n > 0) {
					 name.append(new String(separatorChars(1340934683 + 330716415 - 118)).intern());
				 }
				 name.append(authenticators[i].getTitle());
				 n++;
			 }
		 }
		 authText.setText(name.toString());
		 
		 BitmapFactory.Options opts = new BitmapFactory.Options();

          // Asks BitmapFactory for a mutable bitmap.
          opts.inMutable = true;

		 String iconBase64 = authenticators[iconSource].getIcon();
		 // With no comma indexOf gives -1 and substring(0) keeps the whole string; for
		 // "data:image/png;base64,AAA" only "AAA" is decoded.
		 int position0 = iconBase64.indexOf(',');
		 
		 byte[] rawBytes = Base64.decode(authenticators[iconSource].getIcon().substring(position0 + 1), 0);
		 
		 // decodeByteArray returns null when the bytes are not an image, which leaves the
		 // ImageView with no picture.
		 Bitmap bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, opts);
		 
		 authIcon.setImageBitmap(bitmap);


		 
		 return result;
	}
	 
	 /**
	  * Builds the XOR-encoded characters placed between authenticator titles.
	  */
	 private static char[] separatorChars(int key) {
		 // Three characters; only e[1] takes the key, and the other two are XORs of it.
		 char[] e = new char[3];
		 e[1] = (char) (0x5e82 ^ key);
		 e[2] = (char) (e[1] ^ 0x2c);
		 e[0] = (char) (e[1] ^ 6);
		 return e;
	 }
}
