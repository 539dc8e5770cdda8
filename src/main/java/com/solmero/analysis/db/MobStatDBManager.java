/*
 * Wraps one SQLite database with three tables: GameLife rows hold a play session's start, end,
 * pause, resume and deviation times; adStatu rows queue ad-event JSON strings; appStart rows hold
 * register and launch records with a post status. One shared instance is created either by
 * initDBManager with a given context or lazily by getInstance from the current activity's
 * application context. Game-life inserts and updates, ad inserts and the ad and game-life queries
 * go through ThreadManager.DBHandler. The appStart methods, the row deletes and getADEventMaxId
 * use the database directly on the caller's thread. Ad rows are removed by id range, so rows
 * inserted after the id passed to deleteADEventRecord survive.
 */
package com.solmero.analysis.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.solmero.analysis.bean.AppStartDBEntity;
import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.analysis.gamelife.GameLifeDBCallBack;
import com.solmero.analysis.gamelife.GameLifeRecordBean;
import com.solmero.analysis.kit.thread.ThreadManager;
import com.solmero.analysis.logger.Logger;
import com.solmero.business.assist.GameAssist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 数据库操作管理
 */
public class MobStatDBManager {

	private static final String TAG = "MobAnalysisManager";
	private SQLiteDatabase database;
	private MobStatReaderDBHelper dbHelper;
	private static MobStatDBManager mInstance;
	/**
	 * Static and set by the first constructor call that opens a helper; nothing resets it to
	 * false.
	 */
	private static boolean isInit = false;

	/**
	 * 初始化数据库
	 */
	public MobStatDBManager(Context context) {
		// A new object never has a helper yet, so this branch always runs and each construction
		// opens the database; only the singleton checks below limit how many are made.
		if (dbHelper == null) {
			dbHelper = new MobStatReaderDBHelper(context);
			database = dbHelper.getReadableDatabase();
			isInit = true;
		}
	}

	/**
	 * 判断是否初始化
	 */
	public static boolean isInit(){
		return isInit;
	}
	
	public static MobStatDBManager getInstance() {
		if (MobStatDBManager.mInstance == null) {
			synchronized (MobStatDBManager.class) {
				if (MobStatDBManager.mInstance == null) {
					// With no current activity nothing is created and null is returned, so callers
					// must check the result; the next call tries again.
					Activity activity = GameAssist.getCurrentActivity();
					if(activity !=null && activity.getApplicationContext() !=null){
						MobStatDBManager.mInstance = new MobStatDBManager(
								activity.getApplicationContext());
					}
				}
			}
		}
		return MobStatDBManager.mInstance;
	}
	
	/**
	 * Does nothing when an instance already exists, even one built by getInstance from an
	 * activity's application context.
	 */
	public static void initDBManager(Context context) {
		if (MobStatDBManager.mInstance == null) {
			synchronized (MobStatDBManager.class) {
				if (MobStatDBManager.mInstance == null) {
					MobStatDBManager.mInstance = new MobStatDBManager(context);
				}
			}
		}
	}

	/**
	 * 创建游戏周期记录
	 */
	public void createGameLifeRecord(final GameLifeDBCallBack callBack) {
		
		ThreadManager.DBHandler(new Runnable() {
			@Override
			public void run() {

				ContentValues values = new ContentValues();
				values.put("game_start",
						System.currentTimeMillis());
				// insert returns -1 on failure, and that -1 is still handed to the callback;
				// updateGameLifeRecord ignores updates for rowId -1.
				long newRowId = database.insert(
						"GameLife", null, values);
				if (newRowId != -1) {
					Logger.d(TAG, "创建新的周期记录成功 数据库ID:" + newRowId);
				} else {
					Logger.d(TAG, "创建新的周期记录失败 数据库ID:" + newRowId);
				}
				callBack.createRecord(newRowId);
			}
		});
	}

	/**
	 * 更新 游戏生命周期
	 * 
	 * @param rowId
	 *            当前生命周期的ID
	 * @param GameLifeEvent
	 *            事件
	 * @param recordValue
	 *            事件时间
	 */
	public void updateGameLifeRecord(final long rowId, final int GameLifeEvent, final long recordValue) {
		try{
			ThreadManager.DBHandler(new Runnable() {
				@Override
				public void run() {
					// -1 is the failed-insert id from createGameLifeRecord, so there is no row to
					// update.
					if (rowId == -1) {
						return;
					}
					ContentValues values = new ContentValues();
	
					// Each known game-life event code writes its time into one column; a code
					// outside 0 to 4 puts nothing into values.
					switch (GameLifeEvent) {
					case MobStatConstant.EVENT_GAME_LIFE_START:
						values.put("game_start",
								recordValue);
						break;
					case MobStatConstant.EVENT_GAME_LIFE_END:
						values.put("game_end", recordValue);
						break;
					case MobStatConstant.EVENT_GAME_LIFE_PAUSE:
						values.put("game_pause",
								recordValue);
						break;
					case MobStatConstant.EVENT_GAME_LIFE_RESUME:
						values.put("game_resume",
								recordValue);
						break;
					case MobStatConstant.EVENT_GAME_LIFE_DEVIATION:
						values.put("game_deviation",
								recordValue);
						break;
					}
					// 使用id修改索引
					String selection = BaseColumns._ID + "=?";
					String[] selectionArgs = { String.valueOf(rowId) };
	
					long count = database.update(
							"GameLife", values, selection,
							selectionArgs);
					 // A count below 1 means no GameLife row has this _ID, for example after
					 // deleteGameLifeRecordById or deleteAllGameLifeRecord removed it.
					 if(count < 1){
					 Logger.e(TAG, "更新游戏周期数据出错: 原始rowId" + rowId + "事件:" +
					 GameLifeEvent +"数值:"+recordValue);
					 }else{
					 Logger.e(TAG,
					 "更新游戏周期数据成功: 原始rowId" + rowId + "事件:" + GameLifeEvent
					 +"数值:"+recordValue);
					 }
				}
			});
		}catch(Exception e){
			
		}
	}

	/**
	 * 根据_id删除游戏生命周期数据
	 */
	public void deleteGameLifeRecordById(long rowId) {
		try{
			String selection = BaseColumns._ID + "=?";
			String[] selectionArgs = { String.valueOf(rowId) };
			database.delete("GameLife", selection,
					selectionArgs);
			Logger.d(TAG, "删除id:" + rowId + "的游戏时长数据");
		}catch (Exception e){
			
		}
		
	}

	/**
	 * 删除除了本次启动的游戏周期以外的数据
	 */
	public void deleteAllGameLifeRecord(long currentId) {
		try{
			// Keeps only the row of the current session, e.g. currentId 7 deletes rows 1 to 6 and
			// any with higher ids.
			String selection = BaseColumns._ID + "!=?";
			String[] selectionArgs = { String.valueOf(currentId) };
			long count = database.delete("GameLife",
					selection, selectionArgs);
			Logger.d(TAG, "删掉除了 本次启动的id:" + currentId + "以外的其他游戏时长数据 :" + count);
		}catch(Exception e){
			
		}
		
	}

	/**
	 * 
	 * 查询历史游戏生命周期未上报的数据
	 */
	public List<GameLifeRecordBean> queryHistoryGameLifeRecord() {

		// 查询所有数据
		Object recordObj = ThreadManager.DBHandler(new Callable() {
			@Override
			public List<GameLifeRecordBean> call() {
				// Reads every GameLife row and column with no filter, so the current session's row
				// is included as well.
				Cursor cursor = database.query("GameLife",
						null, null, null, null, null, null);
				
				List<GameLifeRecordBean> result = new ArrayList<GameLifeRecordBean>();
				
				while (cursor.moveToNext()) {
					GameLifeRecordBean record = new GameLifeRecordBean();
					long itemId = cursor.getLong(cursor
							.getColumnIndexOrThrow(BaseColumns._ID));
					long start = cursor.getLong(cursor
							.getColumnIndexOrThrow("game_start"));
					long end = cursor.getLong(cursor
							.getColumnIndexOrThrow("game_end"));
					long pause = cursor.getLong(cursor
							.getColumnIndexOrThrow("game_pause"));
					long deviation = cursor
							.getLong(cursor
									.getColumnIndexOrThrow("game_deviation"));
					long resume = cursor.getLong(cursor
							.getColumnIndexOrThrow("game_resume"));
					
					record.setId(itemId);
					record.setGameStart(start);
					record.setGameEnd(end);
					record.setGamePause(pause);
					record.setGameDeviation(deviation);
					record.setGameResume(resume);
					
					result.add(record);
				}
				cursor.close();

				Logger.d(TAG, "共读取数据库历史游戏未上报的数据:" + result.size() + " 条");
				return result;
			}
		});

		// The instanceof test also rejects null, so callers get null whenever DBHandler yields no
		// List, and an empty list when the table has no rows.
		if(recordObj != null && recordObj instanceof List){
			return (List<GameLifeRecordBean>)recordObj;
		}else{
			return null;
		}

		

	}

	/**
	 * 插入广告事件
	 * 
	 * @param adStatuEventJson
	 *            广告上报事件的json字符串
	 */
	public void insertADEvent(final String adStatuEventJson) {
		
		ThreadManager.DBHandler(new Runnable() {
			@Override
			public void run() {
				// A null or empty JSON string is dropped without inserting a row.
				if (TextUtils.isEmpty(adStatuEventJson)) {
					Logger.d(TAG, "即将保存的Json为空，不保存");
					return;
				}
				// 创建要插入的值
				ContentValues values = new ContentValues();
				values.put("params", adStatuEventJson);
				// 保存数据列表
				long newRowId = database.insert(
						"adStatu", null, values);
				if (newRowId != -1) {
					Logger.d(TAG, "保存成功:" + newRowId + "  value:" + adStatuEventJson);
				} else {
					Logger.d(TAG, "保存失败:" + newRowId + "  value:" + adStatuEventJson);
				}
			}
		});
	}

	/**
	 * 查询所有的广告事件数据
	 */
	public List<String> getADEvent() {
		Object recortObj = ThreadManager.DBHandler(new Callable() {
			@Override
			public List<String> call() {
				// 查询所有数据
				Cursor cursor = database.query(
						"adStatu", null, null, null,
						null, null, null);
				// 保存数据列表
				List<String> result = new ArrayList<String>();
				while (cursor.moveToNext()) {
					String params = cursor
							.getString(cursor
									.getColumnIndexOrThrow("params"));
					result.add(params);
				}
				cursor.close();

				Logger.d(TAG, "共读取数据库中数据:" + result.size() + " 条");
				return result;
			}
		});
		
		if(recortObj != null && recortObj instanceof List){
			return (List<String>)recortObj;
		}else{
			return null;
		}
	}

	/**
	 * The highest adStatu row id now; 0 when there is none.
	 */
	public long getADEventMaxId() {
		// Runs on the caller's thread rather than through DBHandler, like deleteADEventRecord.
		return DatabaseUtils.longForQuery(database, "SELECT MAX(" + BaseColumns._ID + ") FROM adStatu", null);
	}

	/**
	 * 删除已上报的广告事件数据
	 */
	public void deleteADEventRecord(long maxId) {
		// Removes the adStatu rows up to maxId, the ones a previous getADEvent returned.
		try {
			// Deletes by id range instead of by the strings read, e.g. with maxId 42 rows 1 to 42
			// go and a row 43 inserted after the read is kept for the next post.
			String selection = BaseColumns._ID + "<=?";
			String[] selectionArgs = { String.valueOf(maxId) };
			int deleteRows = database.delete(
					"adStatu", selection,
					selectionArgs);
			Logger.d(TAG, "共删除数据库中数据:" + deleteRows + " 条");
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 查询之前是否曾经注册过
	 */
	public AppStartDBEntity getRegisterEvent() {
		// 查询 事件类型为 注册的数据
		String selection = "type" + "=?";
		String[] selectionArgs = { MobStatConstant.EVENT_REGISTER };
		Cursor cursor = database.query("appStart",
				null, selection, selectionArgs, null, null, null);
		AppStartDBEntity dbEntity = new AppStartDBEntity();
		// Every matching row overwrites the same entity, so with several register rows the one the
		// cursor returns last is reported.
		while (cursor.moveToNext()) {
			String params = cursor
					.getString(cursor
							.getColumnIndexOrThrow("params"));
			String event = cursor.getString(cursor
					.getColumnIndexOrThrow("type"));
			int statu = cursor.getInt(cursor
					.getColumnIndexOrThrow("statu"));
			int id = cursor.getInt(cursor
					.getColumnIndexOrThrow(BaseColumns._ID));
			dbEntity.setParams(params);
			dbEntity.setEvent(event);
			dbEntity.setStatu(statu);
			dbEntity.setID(id);
		}
		cursor.close();

		// A zero ID is taken to mean that no register row was found.
		if (dbEntity.getID() == 0) {
			return null;
		} else {
			return dbEntity;
		}

	}

	/**
	 * 更新注册信息
	 */
	public void updateRegister(AppStartDBEntity dbEntity) {
		// A nonzero ID updates that appStart row in place; a zero ID inserts a new row, but only
		// when params is non-empty.
		if (dbEntity.getID() != 0) {
			// 更新数据
			ContentValues values = new ContentValues();
			values.put("type", dbEntity.getEvent());
			values.put("statu", dbEntity.getStatu());
			values.put("params", dbEntity.getParams());

			// Which row to update, based on the ID
			String selection = BaseColumns._ID + "=?";
			String[] selectionArgs = { String.valueOf(dbEntity.getID()) };

			long count = database.update("appStart",
					values, selection, selectionArgs);
			Logger.d(TAG, "更新成功:" + count + "  value:" + dbEntity.toString());
		} else {
			if (TextUtils.isEmpty(dbEntity.getParams())) {
				Logger.d(TAG, "即将保存的参数Json为空，不保存");
				return;
			}
			// 首次添加一条注册信息
			// 创建要插入的值
			ContentValues values = new ContentValues();
			values.put("type", dbEntity.getEvent());
			values.put("statu", dbEntity.getStatu());
			values.put("params", dbEntity.getParams());
			// 保存数据列表
			long newRowId = database.insert(
					"appStart", null, values);
			// The new rowid, or -1 when the insert fails, is written back into the entity so a
			// later call with it takes the update branch.
			dbEntity.setID((int) newRowId);
			if (newRowId != -1) {
				Logger.d(TAG, "保存成功:" + newRowId + "  value:" + dbEntity.toString());
			} else {
				Logger.d(TAG, "保存失败:" + newRowId + "  value:" + dbEntity.toString());
			}
		}

	}

	/**
	 * 获取应用启动事件
	 */
	public List<AppStartDBEntity> getAppStartEvent() {
		
		try{
			List<AppStartDBEntity> result = new ArrayList<AppStartDBEntity>();
			// 查询事件是启动 并且 状态为未上报的事件
			String selection = "type"
					+ "=? and "
					+ "statu" + "=?";
			// Only launch rows still marked unposted are returned; register rows and posted rows
			// are skipped.
			String[] selectionArgs = { MobStatConstant.EVENT_START,
					String.valueOf(MobStatConstant.EVENT_UNPOST_STATU) };
			Cursor cursor = database.query("appStart",
					null, selection, selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				AppStartDBEntity dbEntity = new AppStartDBEntity();
				String params = cursor
						.getString(cursor
								.getColumnIndexOrThrow("params"));
				String event = cursor
						.getString(cursor
								.getColumnIndexOrThrow("type"));
				int statu = cursor
						.getInt(cursor
								.getColumnIndexOrThrow("statu"));
				int id = cursor
						.getInt(cursor
								.getColumnIndexOrThrow(BaseColumns._ID));
				dbEntity.setParams(params);
				dbEntity.setEvent(event);
				dbEntity.setStatu(statu);
				dbEntity.setID(id);
				result.add(dbEntity);
			}
			cursor.close();
			// Empty list when nothing matches; null is returned only when the query or a column
			// lookup throws.
			return result;
		}catch(Exception e){
			return null;
		}

	}

	/**
	 * 根据ID删除 应用启动事件
	 * 
	 * @param id
	 *            事件的ID
	 */
	public void deleteAppStartRecordById(int id) {
		try {
			String selection = BaseColumns._ID + "=?";
			String[] selectionArgs = { String.valueOf(id) };
			database.delete("appStart", selection,
					selectionArgs);
			Logger.d(TAG, "删除id:" + id + "的启动上报数据");
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 插入应用启动事件
	 */
	public void insertAppStartEvent(final String params) {
		try {

			if (TextUtils.isEmpty(params)) {
				Logger.d(TAG, "即将保存的AppStartDBEntity内参数为空，不保存");
				return;
			}
			// 创建要插入的值
			ContentValues values = new ContentValues();
			// New launch rows start unposted with type EVENT_START, which is exactly the pair
			// getAppStartEvent selects on.
			values.put("params", params);
			values.put("statu",
					MobStatConstant.EVENT_UNPOST_STATU);
			values.put("type",
					MobStatConstant.EVENT_START);
			// 保存数据列表
			long newRowId = database.insert(
					"appStart", null, values);
			if (newRowId != -1) {
				Logger.d(TAG, "保存启动事件成功:" + newRowId + "  value:" + params);
			} else {
				Logger.d(TAG, "保存启动事件失败:" + newRowId + "  value:" + params);
			}
		} catch (Exception e) {
			return;
		}

	}

}
