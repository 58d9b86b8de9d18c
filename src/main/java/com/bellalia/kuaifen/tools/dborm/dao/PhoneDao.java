/*
 * Binds the Phone entity to BaseDao with Integer keys; getDao asks getHelper() for ORMLite's Dao
 * of Phone on each call.
 */
package com.bellalia.kuaifen.tools.dborm.dao;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;

public class PhoneDao extends BaseDao<Phone, Integer> {

	public PhoneDao(Context context) {
		super(context);
	}

	@Override
	public Dao<Phone, Integer> getDao() throws SQLException, java.sql.SQLException {
		return getHelper().getDao(Phone.class);
	}
}
