/*
 * ORMLite helper for the app's SQLite file kept at DB_PATH under the app's databases folder. The
 * constructor builds that path, makes the folder, and then either creates the file and its five
 * tables or opens the existing file and runs the tb_user column upgrade. The read and write
 * accessors open that same file directly, and deleteDB removes it along with its journal.
 */
package com.bellalia.kuaifen.tools.dborm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.bellalia.kuaifen.tools.dborm.bean.BackInfo;
import com.bellalia.kuaifen.tools.dborm.bean.History;
import com.bellalia.kuaifen.tools.dborm.bean.Hufen;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;

import java.io.File;
import java.sql.SQLException;

/**
 * 数据库操作帮手
 */
@NBSInstrumented
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

	// db的路径
	public static String DB_PATH;
	// db名字
	public static final String DB_NAME = "kuaifen.db";// 数据库名字
	public static final String DB_NAME_JOURNAL = "kuaifen.db-journal";// 日志文件
	/**
	 * Passed to the superclass as the schema version; the constructor's own upgrade call does not
	 * use it.
	 */
	public static final int DATABASE_VERSION = 35;
	private Context mContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);// 调用父类构造方法
		this.mContext = context;

		// Static and reset on every construction. Example: data dir "/data" and package
		// com.bellalia.kuaifen give "/data/data/com.bellalia.kuaifen/databases/".
		DB_PATH = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator
				+ context.getPackageName() + File.separator + "databases" + File.separator;

		initDtaBasePath();
		try {
			File dir = new File(DB_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(DB_PATH + DB_NAME);
			if (!file.exists()) {
				// onCreate(db) is the ORMLite single-argument form, which hands over to the
				// ConnectionSource overload below that creates the tables.
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);
				onCreate(db);
				db.close();
			} else {
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);

				// Runs on every construction against an existing file; the versions passed are
				// only logged, and the column checks make repeat runs add nothing.
				onUpgrade(db, 33, db.getVersion());
			}

		} catch (Exception e) {
		}

	}

	private void initDtaBasePath() {
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Each call opens a new handle on the file at DB_PATH rather than one managed by the
		// helper, so DB_PATH must already be set by a constructor.
		return SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		Log.i(DataBaseHelper.class.getName(), "onCreate");
		try {
			// Any failed table creation stops the remaining ones and surfaces as a
			// RuntimeException.
			TableUtils.createTable(connectionSource, History.class);
			TableUtils.createTable(connectionSource, UserBean.class);
			TableUtils.createTable(connectionSource, Phone.class);
			TableUtils.createTable(connectionSource, BackInfo.class);
			TableUtils.createTable(connectionSource, Hufen.class);

		} catch (SQLException e) {
			Log.d(DataBaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

		Log.e("更新数据库", oldVersion + "----" + newVersion);
		Log.e("更新数据库", oldVersion + "----" + db.getVersion());
		Log.i(DataBaseHelper.class.getName(), "onUpgrade");
		Log.e("是否存在列 city--", checkColumnExists(db,"tb_user","city")+"");
		Log.e("是否存在列 hangye--", checkColumnExists(db,"tb_user","hangye")+"");

		// A failing ALTER is only printed, so the upgrade still goes on to the next column.
		if (!checkColumnExists(db,"tb_user","city")) {
			try {

				getDao(UserBean.class).executeRaw("ALTER TABLE `tb_user` ADD COLUMN city STRING DEFAULT 200;");

			} catch (SQLException e) {

				e.printStackTrace();

			}
		}

		if (!checkColumnExists(db,"tb_user","hangye")) {
			try {

				getDao(UserBean.class).executeRaw("ALTER TABLE `tb_user` ADD COLUMN hangye STRING DEFAULT 200;");

			} catch (SQLException e) {

				e.printStackTrace();

			}
		}

	}

	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName){
		boolean result = false ;
		Cursor cursor = null ;
		try{
			// The test is a LIKE match on the table's CREATE statement in sqlite_master, so it is
			// true if the column name appears anywhere in that SQL; a query error gives false, and
			// the cursor is closed in finally.
			String[] args = new String[]{tableName , "%" + columnName + "%"};
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select * from sqlite_master where name = ? and sql like ?", args);
			}
			if(null != cursor && cursor.moveToFirst()){
				result = true ;
			}
		}catch (Exception e) {
		} finally{
			if(null != cursor && !cursor.isClosed()){
				cursor.close();
			}

		}
		return result ;
	}

	/**
	 * Does nothing without a context; it deletes the default-location database, by file or by
	 * deleteDatabase, then the file resolved from DB_PATH plus the name, then the journal file,
	 * each only if present.
	 */
	public void deleteDB() {
		if (mContext != null) {
			File dbFile = mContext.getDatabasePath(DB_NAME);
			if (dbFile.exists()) {
				Log.d("DB", "---delete SDCard DB---");
				dbFile.delete();
			} else {
				Log.d("DB", "---delete App DB---");
				mContext.deleteDatabase(DB_NAME);
			}
			dbFile = mContext.getDatabasePath(DB_PATH + DB_NAME);
			if (dbFile.exists()) {
				Log.d("DB", "---delete SDCard DB 222---");
				dbFile.delete();
			}
			dbFile = mContext.getDatabasePath(DB_NAME_JOURNAL);
			if (dbFile.exists()) {
				Log.d("DB", "---delete SDCard DB 333---");
				dbFile.delete();
			}
		}
	}

	@Override
	public void close() {
		super.close();
	}
}
