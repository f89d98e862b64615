/*
 * Creates every table listed in TABLES the first time the database is opened, and fills the place
 * table from a raw text resource in one batch. An upgrade drops all those tables and runs the same
 * creation again, so the places are rebuilt from scratch and any other rows stored in them are
 * lost. Any failure during creation surfaces as an IllegalStateException.
 */
package com.welsatix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welsatix.entity.AdImage;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.entity.CertificateImageInfo;
import com.welsatix.entity.ImageInfo;
import com.welsatix.entity.Place;
import com.welsatix.realconvenient.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * The app's database: its tables, and the places that ship with the app (R.raw.progject), loaded on
 * first open.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "realconvenient.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * One list drives both creation and dropping, so a new table only needs to be added here.
	 */
	private static final Class<?>[] TABLES = { CategoryInfo.class, Place.class, AdImage.class, CertificateImageInfo.class,
			BusinessInfomation.class, ImageInfo.class };
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
			loadPlaces();
		} catch (Exception e) {
			// Turning the checked exception into an unchecked one makes the open itself fail
			// rather than carry on with a half-filled database.
			throw new IllegalStateException(e);
		}
	}

	/** Each line of the places file: id,pid,level,name,pinYin. */
	private void loadPlaces() throws Exception {
		final Dao<Place, Integer> placeDao = getDao(Place.class);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.progject), "UTF-8"));
		// callBatchTasks runs all the inserts as one batch instead of committing row by row.
		placeDao.callBatchTasks(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				for (String line; (line = reader.readLine()) != null;) {
					// trim removes trailing whitespace and a carriage return. A line with fewer
					// than five fields, such as a blank one, is skipped. A non-numeric id, pid or
					// level makes parseInt throw and aborts the whole creation; "3,1,2,X,x" gives
					// id 3, pid 1 and level 2.
					String[] cols = line.trim().split(",");
					if (cols.length < 5) {
						continue;
					}
					Place place = new Place();
					place.id = Integer.parseInt(cols[0]);
					place.pid = Integer.parseInt(cols[1]);
					place.level = Integer.parseInt(cols[2]);
					place.name = cols[3];
					place.pinYin = cols[4];
					placeDao.create(place);
				}
				return null;
			}
		});
		reader.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// Passing true ignores errors, so a table that does not exist yet does not stop
				// the drop.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		onCreate(database, connectionSource);
	}
}
