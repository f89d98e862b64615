/*
 * Opens the ORMLite DAO for BusinessInfomation records during onCreate and keeps it for subclasses
 * to use.
 */
package com.welsatix.realconvenient;

import com.j256.ormlite.dao.Dao;
import com.welsatix.entity.BusinessInfomation;

public class DataBaseActivity extends BaseHaveTopBackActivity {
	protected Dao<BusinessInfomation, Integer> businessInfodao = null;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		businessInfodao=ormOpearationDao.getDao(BusinessInfomation.class);
	};
	
}
