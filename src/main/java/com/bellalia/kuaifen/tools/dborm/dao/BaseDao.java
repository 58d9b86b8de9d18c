/*
 * Shared create, update, delete and query calls for the ORMLite beans: a subclass only supplies
 * getDao, and every operation fetches that Dao afresh and passes any SQLException on to the
 * caller.
 */
package com.bellalia.kuaifen.tools.dborm.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.bellalia.kuaifen.tools.dborm.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库操作基类: each DAO names its table's Dao; rows are looked up by a column's value.
 */
public abstract class BaseDao<T, ID> {

	private Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

	public abstract Dao<T, ID> getDao() throws SQLException;

	public DataBaseHelper getHelper() {
		// OpenHelperManager hands back the DataBaseHelper for this context.
		return OpenHelperManager.getHelper(context, DataBaseHelper.class);
	}

	public int save(T t) throws SQLException {
		// Returns the number of rows the Dao reports as created.
		return getDao().create(t);
	}

	public int update(T t) throws SQLException {
		return getDao().update(t);
	}

	public int delete(T t) throws SQLException {
		return getDao().delete(t);
	}

	public List<T> queryAll() throws SQLException {
		return getDao().queryForAll();
	}

	public List<T> query(String column, String value) throws SQLException {
		// SelectArg binds value as a query argument instead of writing it into the SQL text;
		// returns every matching row, or an empty list.
		return getDao().queryBuilder().where().eq(column, new SelectArg(value)).query();
	}

	/**
	 * The first row whose column holds the value, or null.
	 */
	public T queryById(String column, String value) throws SQLException {
		return getDao().queryBuilder().where().eq(column, new SelectArg(value)).queryForFirst();
	}
}
