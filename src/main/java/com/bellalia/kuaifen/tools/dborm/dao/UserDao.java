/*
 * Binds UserBean to BaseDao, using Integer keys to match its generated int id, and returns
 * ORMLite's Dao for UserBean from getHelper().
 */
package com.bellalia.kuaifen.tools.dborm.dao;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;

public class UserDao extends BaseDao<UserBean, Integer> {

    public UserDao(Context context) {
        super(context);
    }

    /**
     * The imported SQLException is the one from android.database, so java.sql.SQLException is
     * written out in full to declare both.
     */
    @Override
    public Dao<UserBean, Integer> getDao() throws SQLException, java.sql.SQLException {
        return getHelper().getDao(UserBean.class);
    }
}
