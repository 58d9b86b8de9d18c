/*
 * Connects History records to BaseDao with Integer keys, fetching ORMLite's Dao for History from
 * getHelper() on every getDao call.
 */
package com.bellalia.kuaifen.tools.dborm.dao;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.bellalia.kuaifen.tools.dborm.bean.History;

public class HistoryDao extends BaseDao<History, Integer> {

	public HistoryDao(Context context) {
		super(context);
	}

	@Override
	public Dao<History, Integer> getDao() throws SQLException, java.sql.SQLException {
		return getHelper().getDao(History.class);
	}
}
