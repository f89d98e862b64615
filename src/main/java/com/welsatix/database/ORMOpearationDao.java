/*
 * Wraps ORMLite's reference-counted helper. Each instance takes one use of the shared
 * DatabaseHelper when it is built, and closeDataHelper gives one use back, so each instance should
 * be closed exactly once.
 */
package com.welsatix.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Access to the app's tables through the shared database helper.
 */
public class ORMOpearationDao {
	private final DatabaseHelper helper;

	public ORMOpearationDao(Context context) {
		helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}

	public <T> Dao<T, Integer> getDao(Class<T> clazz) {
		try {
			return helper.getDao(clazz);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public void closeDataHelper() {
		OpenHelperManager.releaseHelper();
	}
}
