/*
 * Gives BaseDao access to Hufen rows keyed by Integer, with getDao returning the ORMLite Dao that
 * getHelper() provides for Hufen.
 */
package com.bellalia.kuaifen.tools.dborm.dao;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.bellalia.kuaifen.tools.dborm.bean.Hufen;

public class HufenDao extends BaseDao<Hufen, Integer> {

    public HufenDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Hufen, Integer> getDao() throws SQLException, java.sql.SQLException {
        return getHelper().getDao(Hufen.class);
    }
}
