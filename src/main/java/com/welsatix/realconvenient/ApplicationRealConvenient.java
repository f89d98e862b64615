/*
 * Sets up the app's shared state once per process: the software preferences, the chosen town with
 * its city and province, the kept login, the location and network listeners, and the category list
 * from the server. The category list arrives later and asynchronously, so until it does, every
 * category lookup runs over an empty list. Other classes reach this state through getUserInfo,
 * getSoftwareSP and the category lookups.
 */
package com.welsatix.realconvenient;

import android.app.Application;
import android.util.Base64;

import com.j256.ormlite.dao.Dao;
import com.solnotor.algorithm.utils.DES;
import com.solnotor.android.utils.LG;
import com.solnotor.data.utils.DataSP;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.customview.cascadingmenu.MenuItem;
import com.welsatix.database.ORMOpearationDao;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.entity.Place;
import com.welsatix.entity.UserInfo;
import com.welsatix.service.ConnectManager;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Global state: the logged-in user, the software preferences and the service categories.
 */
public class ApplicationRealConvenient extends Application {
	/** Every category, loaded from the server at start. */
	public static ArrayList<CategoryInfo> dataList = new ArrayList<CategoryInfo>();
	private UserInfo userInfo;
	private DataSP softwareSP;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created first because restoreRegion and restoreUser both read from it.
		softwareSP = new DataSP(this, "realconvenient", new DES("changeme"));
		restoreRegion();
		userInfo = restoreUser();
		LocationService.getInstance().StartLoc(this, null);
		NetTypeReceiver.openNetTypeReceiver(this);
		ConnectManager.getInstance().getCategoryList(new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				ArrayList<CategoryInfo> list = JSONParser.JSON2Array(
						JSONParser.getStringFromJsonString("category_list", JSONParser.getStringFromJsonString("data", t)), CategoryInfo.class);
				if (list != null) {
					// dataList is replaced whole rather than changed in place, so lookups see
					// either the old list or the new one; a parse that yields null keeps the
					// previous list.
					dataList = list;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LG.e(getClass(), "分类获取失败: " + strMsg);
			}
		});
	}

	/** The town kept in the preferences (the default town when none is), with its city and province. */
	private void restoreRegion() {
		ORMOpearationDao dao = new ORMOpearationDao(this);
		try {
			Dao<Place, Integer> placeDao = dao.getDao(Place.class);
			// The town id comes from the preferences, or C.DEFAULT_TOWN_ID when none is kept, and
			// each place's pid then leads one level up, from town to city to province. If a lookup
			// finds no row, the next dereference throws, the remaining fields keep their old
			// values, and the error is only logged.
			C.townPlace = placeDao.queryForId(softwareSP.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID));
			C.cityPlace = placeDao.queryForId(C.townPlace.pid);
			C.provincePlace = placeDao.queryForId(C.cityPlace.pid);
		} catch (Exception e) {
			LG.e(getClass(), "地区恢复失败: " + e);
		} finally {
			// Gives back, on every path, the helper use taken just above.
			dao.closeDataHelper();
		}
	}

	/** The user kept by setUserInfo (C.TAG_ISAUTOLOGIN: logged in again at start), null when nobody is. */
	private UserInfo restoreUser() {
		// An empty string is what setUserInfo writes when there is no user.
		String kept = softwareSP.getValue(C.TAG_ISAUTOLOGIN, "");
		if (kept.isEmpty()) {
			return null;
		}
		try {
			// NO_WRAP matches the encoding in setUserInfo; bad data or an incompatible UserInfo
			// class falls to the catch and counts as no login.
			return (UserInfo) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(kept, Base64.NO_WRAP))).readObject();
		} catch (Exception e) {
			LG.e(getClass(), "自动登录失败: " + e);
			return null;
		}
	}

	/** Statistics are a Baidu service that cannot be reached here; the start is only logged. */
	public void initBaiduTongJi() {
		LG.i(getClass(), "统计开启");
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** null logs the user out. The user is kept in the software preferences for the next start. */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// Stays empty when serializing fails, so the kept user is cleared rather than left stale.
		String kept = "";
		if (userInfo != null) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(userInfo);
				out.close();
				kept = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
			} catch (IOException e) {
				LG.e(getClass(), "用户保存失败: " + e);
			}
		}
		softwareSP.setValue(C.TAG_ISAUTOLOGIN, kept);
	}

	/** The user's verify code, "" when nobody is logged in. */
	public String getVerify_code() {
		return userInfo == null ? "" : C.getVerifycode(this);
	}

	public DataSP getSoftwareSP() {
		return softwareSP;
	}

	/** The categories of one level. */
	public ArrayList<CategoryInfo> getChildArrayList(int level) {
		ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
		// Each lookup is a linear scan over dataList and finds nothing before the list has loaded.
		for (CategoryInfo info : dataList) {
			if (info.level == level) {
				list.add(info);
			}
		}
		return list;
	}

	/** The children of a category. */
	public ArrayList<CategoryInfo> getChildArrayListById(int pid) {
		ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
		for (CategoryInfo info : dataList) {
			if (info.pid == pid) {
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * info_type is always 0 for these entries.
	 */
	public ArrayList<MenuItem> getChildMenuItemListById(int pid) {
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		for (CategoryInfo info : getChildArrayListById(pid)) {
			list.add(new MenuItem(info.id, info.name, 0));
		}
		return list;
	}

	private CategoryInfo getById(int id) {
		for (CategoryInfo info : dataList) {
			if (info.id == id) {
				return info;
			}
		}
		return null;
	}

	/** The parent id of a category, 0 when it is unknown. */
	public int getPidById(int id) {
		CategoryInfo info = getById(id);
		return info == null ? 0 : info.pid;
	}

	/** The parent of a category; an empty category when it is unknown. */
	public CategoryInfo getCidByPId(int id) {
		// Two scans: id 15 with pid 3 returns category 3. An unknown id gives pid 0, which then
		// returns the category whose id is 0 if there is one, and an empty CategoryInfo otherwise.
		CategoryInfo parent = getById(getPidById(id));
		return parent == null ? new CategoryInfo() : parent;
	}

	public CategoryInfo getCategoryByName(String name) {
		for (CategoryInfo info : dataList) {
			// The first match wins; categories with a null name are skipped.
			if (info.name != null && info.name.equals(name)) {
				return info;
			}
		}
		return null;
	}
}
