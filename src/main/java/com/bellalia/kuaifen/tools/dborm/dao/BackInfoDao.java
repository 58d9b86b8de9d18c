/*
 * Ties the BackInfo entity to BaseDao with an Integer key type, returning the ORMLite Dao that
 * getHelper() provides for that class.
 */
package com.bellalia.kuaifen.tools.dborm.dao;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.bellalia.kuaifen.tools.dborm.bean.BackInfo;

public class BackInfoDao extends BaseDao<BackInfo, Integer> {

	public BackInfoDao(Context context) {
		super(context);
	}

	@Override
	public Dao<BackInfo, Integer> getDao() throws SQLException, java.sql.SQLException {
		return getHelper().getDao(BackInfo.class);
	}
}
