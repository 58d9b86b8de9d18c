/*
 * Moves contacts between the phone's contacts provider, in-memory ContactInfo lists and vCard 3.0
 * text files. getContactInfo reads the provider, backupContacts writes a list to a file,
 * restoreContacts parses a file back into a list, and addContacts inserts one contact into the
 * provider. Reading and writing report progress through the optional BackUpdateImpl given to
 * setBackUpdateImpl, and file maps a backup name to its path.
 */
package com.bellalia.kuaifen.tools.contacts;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.bellalia.kuaifen.adt.BackUpdateImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录备份与恢复: reads the phone's contacts, writes them as a vCard file named after the
 * backup (in kuaifen/backup on the external storage), reads such a file back and adds contacts.
 * Progress goes to the BackUpdateImpl as (done, total).
 */
public class ContactHandler {

	private BackUpdateImpl backUpdateImpl;

	public void setBackUpdateImpl(BackUpdateImpl backUpdateImpl) {
		this.backUpdateImpl = backUpdateImpl;
	}

	public List<ContactInfo> getContactInfo(Activity activity) {
		// Keyed by contact id, so several phone rows of one contact merge into one ContactInfo;
		// the linked map keeps the order the rows came in.
		Map<String, ContactInfo> contacts = new LinkedHashMap<String, ContactInfo>();
		Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			int done = 0;
			while (cursor.moveToNext()) {
				ContactInfo info = contacts.get(cursor.getString(0));
				if (info == null) {
					info = new ContactInfo();
					info.setName(cursor.getString(1));
					contacts.put(cursor.getString(0), info);
				}
				info.getPhoneList().add(new ContactInfo.PhoneInfo(cursor.getString(2)));
				// Progress counts phone rows, not contacts: a contact with two numbers advances
				// done twice, up to the cursor's row count.
				report(false, ++done, cursor.getCount());
			}
			cursor.close();
		}
		return new ArrayList<ContactInfo>(contacts.values());
	}

	public void backupContacts(Activity activity, List<ContactInfo> infos, String name) {
		try {
			File file = file(name);
			// Creates the backup folder if absent; an existing file of that name is overwritten.
			file.getParentFile().mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			int done = 0;
			for (ContactInfo info : infos) {
				out.write("BEGIN:VCARD\nVERSION:3.0\nFN:" + info.getName() + "\n");
				for (ContactInfo.PhoneInfo phone : info.getPhoneList()) {
					out.write("TEL;TYPE=CELL:" + phone.number + "\n");
				}
				out.write("END:VCARD\n");
				report(true, ++done, infos.size());
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<ContactInfo> restoreContacts(String name) throws IOException {
		List<ContactInfo> infos = new ArrayList<ContactInfo>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file(name)), "UTF-8"));
		ContactInfo info = null;
		// A line-by-line parse: BEGIN:VCARD starts a new contact, FN and TEL lines fill the latest
		// one, and every other line, such as VERSION or END, is skipped.
		for (String line; (line = in.readLine()) != null; ) {
			if (line.equals("BEGIN:VCARD")) {
				info = new ContactInfo();
				infos.add(info);
			} else if (line.startsWith("FN:")) {
				info.setName(line.substring(3));
			} else if (line.startsWith("TEL")) {
				// Keeps the text after the first colon, so TEL;TYPE=CELL:12345 gives 12345.
				info.getPhoneList().add(new ContactInfo.PhoneInfo(line.substring(line.indexOf(':') + 1)));
			}
		}
		in.close();
		return infos;
	}

	public void addContacts(Activity activity, ContactInfo info) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The first operation creates a raw contact with no account; the back reference to
		// operation index 0 in each later insert fills in that new raw contact's id.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, info.getName()).build());
		for (ContactInfo.PhoneInfo phone : info.getPhoneList()) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phone.number)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		try {
			ContentResolver resolver = activity.getContentResolver();
			// Any failure is printed and otherwise ignored, so the caller gets no sign of it.
			resolver.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static File file(String name) {
		// For name b1 this is kuaifen/backup/b1.vcf under the external storage root.
		return new File(Environment.getExternalStorageDirectory(), "kuaifen/backup/" + name + ".vcf");
	}

	/**
	 * With no listener there are no reports; backup progress goes to importBack and provider
	 * reading to callBack, each as (done, total).
	 */
	private void report(boolean backup, int done, int total) {
		if (backUpdateImpl == null) {
			return;
		}
		if (backup) {
			backUpdateImpl.importBack(done, total);
		} else {
			backUpdateImpl.callBack(done, total);
		}
	}
}
