/*
 * Writes contacts through one ContentResolver batch and removes them by display name.
 * addContactBatch inserts a raw contact, then three data rows that point at it: the name, the
 * mobile number and a fixed e-mail marker. It returns false instead of throwing when the batch
 * fails. deleteContact returns how many raw contacts matched.
 */
package com.bellalia.kuaifen.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.bellalia.kuaifen.tools.dborm.bean.Phone;

import java.util.ArrayList;

/**
 * 通讯录写入: adds a number as a contact, marked with the app's e-mail address so that the
 * contacts it added can be found and cleared again.
 */
public class ContactsUtils {

	private Context context;

	public ContactsUtils(Context context) {
		this.context = context;
	}

	public boolean addContactBatch(Phone phone) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// This insert must stay first, because each later row's back reference to index 0 takes
		// the id this insert produces. A null account type and name make it a contact held on the
		// device, not tied to any account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, phone.getName()).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getPhone())
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
				.withValue(Email.DATA, "kuaifen@kuaifen.com").build());
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Matches the whole primary display name exactly; 0 means none matched.
	 */
	public int deleteContact(String displayName) {
		return context.getContentResolver().delete(RawContacts.CONTENT_URI,
				RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[] { displayName });
	}
}
