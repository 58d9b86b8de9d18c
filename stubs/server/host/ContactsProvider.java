// Stand-in for the Android contacts provider (authority "com.android.contacts"), backed by an in-memory SQLite database.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's address book as the app sees it through ContactsContract. Register it with
 * {@code Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts")}.
 *
 * <p>Two tables, raw_contacts and data, and three views over them with ContactsContract's column
 * names. Every raw contact is its own contact (no aggregation: contact_id = raw contact _id), and
 * its display name is the data1 of its first StructuredName row (null without one).
 *
 * <ul>
 * <li>raw_contacts, raw_contacts/#: _id, contact_id, account_name, account_type, sourceid,
 * deleted, starred, display_name, display_name_alt, sort_key.
 * <li>contacts, contacts/#: _id, display_name, display_name_alt, sort_key, starred,
 * has_phone_number (0/1), lookup, name_raw_contact_id, photo_id, photo_uri, photo_thumb_uri,
 * in_visible_group, times_contacted.
 * <li>data, data/#, and data/phones(/#) and data/emails(/#) (those two limited to their
 * mimetype): _id, raw_contact_id, contact_id, mimetype, is_primary, is_super_primary,
 * data_version, data1..data15, and the contact's display_name, display_name_alt, sort_key,
 * account_name, account_type, starred, has_phone_number, lookup, in_visible_group, photo_id.
 * Phone.NUMBER and Email.ADDRESS are data1, Phone.TYPE data2, Phone.LABEL data3.
 * <li>phone_lookup/{number} (query only): _id (the contact), display_name, number, type, label,
 * lookup, has_phone_number, for phone rows whose number equals the given one once spaces and
 * dashes are dropped from both.
 * </ul>
 *
 * <p>Insert on raw_contacts, data, data/phones, data/emails (the last two fill in the mimetype);
 * keys that are no column of the table are ignored. Query, update and delete take any selection
 * over the view's columns. Deleting a raw contact or contact removes it and its data rows at once
 * (a real device first marks it deleted until sync). applyBatch is ContentProvider's own, which
 * resolves back-references from the uris insert returns. getType answers null.
 */
public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";

    static final String NAME_TYPE = "vnd.android.cursor.item/name";
    static final String PHONE_TYPE = "vnd.android.cursor.item/phone_v2";
    static final String EMAIL_TYPE = "vnd.android.cursor.item/email_v2";

    static final String CREATE_RAW_CONTACTS = "CREATE TABLE raw_contacts ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, sourceid TEXT,"
            + " deleted INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0)";
    static final String CREATE_DATA = "CREATE TABLE data ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
            + " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
            + " data_version INTEGER NOT NULL DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
            + " data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT,"
            + " data12 TEXT, data13 TEXT, data14 TEXT, data15 TEXT)";
    static final String CREATE_VIEW_RAW_CONTACTS = "CREATE VIEW view_raw_contacts AS SELECT _id, _id AS contact_id,"
            + " account_name, account_type, sourceid, deleted, starred, display_name,"
            + " display_name AS display_name_alt, display_name AS sort_key"
            + " FROM (SELECT r.*, (SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id"
            + " AND n.mimetype = '" + NAME_TYPE + "' ORDER BY n._id LIMIT 1) AS display_name FROM raw_contacts r)";
    static final String CREATE_VIEW_CONTACTS = "CREATE VIEW view_contacts AS SELECT contact_id AS _id,"
            + " display_name, display_name_alt, sort_key, starred,"
            + " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = v._id AND p.mimetype = '" + PHONE_TYPE + "')"
            + " AS has_phone_number, CAST(contact_id AS TEXT) AS lookup, _id AS name_raw_contact_id,"
            + " NULL AS photo_id, NULL AS photo_uri, NULL AS photo_thumb_uri, 1 AS in_visible_group,"
            + " 0 AS times_contacted FROM view_raw_contacts v WHERE deleted = 0";
    static final String CREATE_VIEW_DATA = "CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
            + " c._id AS contact_id, d.mimetype AS mimetype, d.is_primary AS is_primary,"
            + " d.is_super_primary AS is_super_primary, d.data_version AS data_version, d.data1 AS data1,"
            + " d.data2 AS data2, d.data3 AS data3, d.data4 AS data4, d.data5 AS data5, d.data6 AS data6,"
            + " d.data7 AS data7, d.data8 AS data8, d.data9 AS data9, d.data10 AS data10, d.data11 AS data11,"
            + " d.data12 AS data12, d.data13 AS data13, d.data14 AS data14, d.data15 AS data15,"
            + " c.display_name AS display_name, c.display_name_alt AS display_name_alt, c.sort_key AS sort_key,"
            + " r.account_name AS account_name, r.account_type AS account_type, c.starred AS starred,"
            + " c.has_phone_number AS has_phone_number, c.lookup AS lookup,"
            + " c.in_visible_group AS in_visible_group, c.photo_id AS photo_id"
            + " FROM data d JOIN view_raw_contacts r ON r._id = d.raw_contact_id"
            + " JOIN view_contacts c ON c._id = r.contact_id";
    /** The phone_lookup rows; the number asked for is matched against "number_key". */
    static final String PHONE_LOOKUP = "(SELECT contact_id AS _id, display_name, data1 AS number,"
            + " data2 AS type, data3 AS label, lookup, has_phone_number,"
            + " REPLACE(REPLACE(data1, ' ', ''), '-', '') AS number_key FROM view_data"
            + " WHERE mimetype = '" + PHONE_TYPE + "')";

    private static final List<String> RAW_COLUMNS = Arrays.asList("account_name", "account_type", "sourceid",
            "deleted", "starred");
    private static final List<String> DATA_COLUMNS = Arrays.asList("raw_contact_id", "mimetype", "is_primary",
            "is_super_primary", "data_version", "data1", "data2", "data3", "data4", "data5", "data6", "data7",
            "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15");

    private static final int RAW = 1;
    private static final int RAW_ID = 2;
    private static final int CONTACTS = 3;
    private static final int CONTACTS_ID = 4;
    private static final int DATA = 5;
    private static final int DATA_ID = 6;
    private static final int PHONES = 7;
    private static final int PHONES_ID = 8;
    private static final int EMAILS = 9;
    private static final int EMAILS_ID = 10;
    private static final int PHONE_LOOKUP_NUMBER = 11;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "raw_contacts", RAW);
        MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_ID);
        MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(AUTHORITY, "contacts/#", CONTACTS_ID);
        MATCHER.addURI(AUTHORITY, "data", DATA);
        MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "data/phones/#", PHONES_ID);
        MATCHER.addURI(AUTHORITY, "data/emails", EMAILS);
        MATCHER.addURI(AUTHORITY, "data/emails/#", EMAILS_ID);
        MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP_NUMBER);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL(CREATE_RAW_CONTACTS);
        db.execSQL(CREATE_DATA);
        db.execSQL(CREATE_VIEW_RAW_CONTACTS);
        db.execSQL(CREATE_VIEW_CONTACTS);
        db.execSQL(CREATE_VIEW_DATA);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        if (match == PHONE_LOOKUP_NUMBER) {
            builder.setTables(PHONE_LOOKUP);
            builder.appendWhere("number_key = ");
            builder.appendWhereEscapeString(uri.getLastPathSegment().replace(" ", "").replace("-", ""));
        } else {
            builder.setTables(view(match));
            builder.appendWhere(fixedWhere(match, uri));
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        ContentValues row;
        Uri base;
        String table;
        if (match == RAW) {
            row = keep(values, RAW_COLUMNS);
            table = "raw_contacts";
            base = Uri.parse("content://" + AUTHORITY + "/raw_contacts");
        } else if (match == DATA || match == PHONES || match == EMAILS) {
            row = keep(values, DATA_COLUMNS);
            if (match == PHONES) {
                row.put("mimetype", PHONE_TYPE);
            } else if (match == EMAILS) {
                row.put("mimetype", EMAIL_TYPE);
            }
            Long rawId = row.getAsLong("raw_contact_id");
            if (rawId == null || row.getAsString("mimetype") == null) {
                throw new IllegalArgumentException("raw_contact_id and mimetype are required: " + values);
            }
            if (count("raw_contacts", "_id = " + rawId) == 0) {
                throw new IllegalArgumentException("no raw contact " + rawId);
            }
            table = "data";
            base = Uri.parse("content://" + AUTHORITY + "/data");
        } else {
            throw new UnsupportedOperationException("insert is not supported on " + uri);
        }
        long id = db.insertOrThrow(table, match == RAW ? "account_name" : null, row);
        notifyChange();
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        String ids = "_id IN (SELECT _id FROM " + view(match) + " WHERE " + where(fixedWhere(match, uri), selection)
                + ")";
        int count;
        if (match == RAW || match == RAW_ID) {
            count = db.update("raw_contacts", keep(values, RAW_COLUMNS), ids, selectionArgs);
        } else if (match == CONTACTS || match == CONTACTS_ID) {
            throw new UnsupportedOperationException("update is not supported on " + uri);
        } else {
            count = db.update("data", keep(values, DATA_COLUMNS), ids, selectionArgs);
        }
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        String ids = "_id IN (SELECT _id FROM " + view(match) + " WHERE " + where(fixedWhere(match, uri), selection)
                + ")";
        int count;
        db.beginTransaction();
        try {
            if (match == RAW || match == RAW_ID || match == CONTACTS || match == CONTACTS_ID) {
                // A contact's _id is its only raw contact's _id, so both views select raw_contacts ids.
                count = db.delete("raw_contacts", ids, selectionArgs);
                db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
            } else {
                count = db.delete("data", ids, selectionArgs);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange();
        return count;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("contacts stand-in does not know " + uri);
        }
        return match;
    }

    /** The view a uri reads (phone_lookup is query-only and handled apart). */
    private static String view(int match) {
        switch (match) {
            case RAW:
            case RAW_ID:
                return "view_raw_contacts";
            case CONTACTS:
            case CONTACTS_ID:
                return "view_contacts";
            case DATA:
            case DATA_ID:
            case PHONES:
            case PHONES_ID:
            case EMAILS:
            case EMAILS_ID:
                return "view_data";
            default:
                throw new UnsupportedOperationException("only query is supported on phone_lookup");
        }
    }

    /** What the uri itself selects: its mimetype and its trailing id, "1" when nothing. */
    private static String fixedWhere(int match, Uri uri) {
        String where = "1";
        if (match == PHONES || match == PHONES_ID) {
            where = "mimetype = '" + PHONE_TYPE + "'";
        } else if (match == EMAILS || match == EMAILS_ID) {
            where = "mimetype = '" + EMAIL_TYPE + "'";
        }
        if (match == RAW_ID || match == CONTACTS_ID || match == DATA_ID || match == PHONES_ID
                || match == EMAILS_ID) {
            where += " AND _id = " + ContentUris.parseId(uri);
        }
        return where;
    }

    private static String where(String fixed, String selection) {
        return selection == null || selection.trim().isEmpty() ? fixed : fixed + " AND (" + selection + ")";
    }

    /** The values whose keys are columns of the table; others (e.g. aggregation_mode) are dropped. */
    private static ContentValues keep(ContentValues values, List<String> columns) {
        ContentValues kept = values == null ? new ContentValues() : new ContentValues(values);
        for (String key : new ArrayList<>(kept.keySet())) {
            if (!columns.contains(key)) {
                kept.remove(key);
            }
        }
        return kept;
    }

    private long count(String table, String where) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY), null);
    }
}
