/*
 * Times one play session for an Android app by stamping start, pause, resume and end times and
 * adding up the time spent paused; on end the played duration is elapsed time minus paused time.
 * Each stamp is also written into a database row whose id arrives later through the creation
 * callback. Until that id arrives, currentRowId is -1 and database writes are skipped, though the
 * callback writes a start time that was already taken. A nonzero duration is serialized with Gson
 * and posted, and the row is deleted only when the post succeeds.
 */
package com.solmero.analysis.gamelife;

import android.app.Application;

import com.solmero.analysis.bean.BasicParam;
import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.analysis.db.MobStatDBManager;
import com.solmero.analysis.logger.Logger;
import com.solmero.analysis.network.HttpCallback;
import com.solmero.analysis.network.NetWorkManager;
import com.solmero.analysis.network.ResultBean;
import com.google.gson.Gson;

import java.util.List;

public class GameLifeBusiness {
    private static final String TAG = "GameLifeBusiness";
    private BasicParam mBasicParams;
    private static GameLifeBusiness mInstance;
    private static Gson mGson = new Gson();
    private long GameStartTime;
    private long GameEndTime;
    private long GamePauseTime;
    private long GameResumeTime;
    /**
     * Total paused milliseconds, added to on each resume; nothing shown resets it.
     */
    private long differentTime;
    private long totalTime;
    private static boolean isInit;
    /**
     * -1 means no database row has been created yet, so every record update is skipped.
     */
    private long currentRowId;

    public GameLifeBusiness() {
        currentRowId = -1;
        // Without an initialised database manager no row is requested, so currentRowId stays -1
        // for this instance's lifetime.
        if(!MobStatDBManager.isInit()){
            Logger.e(TAG, "DBManager init fail");
            return;
        }
        MobStatDBManager.getInstance().createGameLifeRecord(callBack);
    }

    public void updateBasicParams(BasicParam mBasicParams){
        this.mBasicParams = mBasicParams;
    }

    /**
     * Creates the instance lazily if init has not; init assigns mInstance directly, outside this
     * lock.
     */
    public synchronized static GameLifeBusiness getInstance() {
        if (mInstance == null) {
            mInstance = new GameLifeBusiness();
        }
        return mInstance;
    }


    public static void init(Application mApplication) {
        // Runs only once and only with a non-null application. The database manager is initialised
        // before the instance is constructed because the constructor checks it.
        if (mInstance == null && mApplication != null) {
            MobStatDBManager.initDBManager(mApplication);
            mApplication.registerActivityLifecycleCallbacks(new ActivityLifeCycle());
            mInstance = new GameLifeBusiness();
            // isInit gates both the database writes and the network post.
            isInit = true;
            Logger.e(TAG, "GameLife InitSuccess");

        } else {
            Logger.e(TAG, "GameLife InitFail : has been init or application is empty");
        }
    }

    // record columns: 0 start, 1 end, 2 pause, 3 resume, 4 accumulated paused time
    public void gameStart() {
        GameStartTime = System.currentTimeMillis();
        Logger.e(TAG, "游戏启动 时间点为:" + GameStartTime);
        if(currentRowId != -1 && isInit){
            MobStatDBManager.getInstance().updateGameLifeRecord(currentRowId, MobStatConstant.EVENT_GAME_LIFE_START, GameStartTime);
        }
    }

    public long getCurrentRowId(){
        return currentRowId;
    }

    public void gamePause() {
        GamePauseTime = System.currentTimeMillis();
        Logger.e(TAG, "游戏暂停了 去到桌面的时间点为:" + GamePauseTime);
        if(currentRowId != -1 && isInit){
            MobStatDBManager.getInstance().updateGameLifeRecord(currentRowId, MobStatConstant.EVENT_GAME_LIFE_PAUSE, GamePauseTime);

        }
    }

    public void gameResume() {
        GameResumeTime = System.currentTimeMillis();
        Logger.e(TAG, "游戏恢复了 返回游戏的时间点为:" + GameResumeTime);
        // Example: pause at 10,000 and resume at 25,000 adds 15,000 ms to the paused total.
        differentTime = differentTime + (GameResumeTime - GamePauseTime);
        Logger.e(TAG, "游戏恢复了 共计去到桌面的时间为:" + differentTime / 1000 + " 秒");
        if(currentRowId != -1 && isInit){
            MobStatDBManager.getInstance().updateGameLifeRecord(currentRowId, MobStatConstant.EVENT_GAME_LIFE_RESUME, GameResumeTime);
            // Writes the running paused total so the stored row stays current between events.
            MobStatDBManager.getInstance().updateGameLifeRecord(currentRowId, MobStatConstant.EVENT_GAME_LIFE_DEVIATION, differentTime);
        }
    }

    public void gameEnd() {
        GameEndTime = System.currentTimeMillis();
        Logger.e(TAG, "游戏结束了 时间点为:" + GameEndTime);
        // Example: start 1,000,000, end 1,600,000 and 15,000 paused gives 585,000 ms, logged as
        // 585 s by integer division. With no start stamp, the duration is forced to 0 and nothing
        // is posted.
        if (GameStartTime != 0) {
            totalTime = (GameEndTime - GameStartTime) - differentTime;
        } else {
            totalTime = 0;
        }
        Logger.e(TAG, "最终游戏使用时长:" + totalTime / 1000 + " 秒");
        if(currentRowId != -1 && isInit){
            MobStatDBManager.getInstance().updateGameLifeRecord(currentRowId, MobStatConstant.EVENT_GAME_LIFE_END, GameEndTime);
            MobStatDBManager.getInstance().updateGameLifeRecord(currentRowId, MobStatConstant.EVENT_GAME_LIFE_DEVIATION, differentTime);
        }
        if (totalTime == 0) {
            Logger.e(TAG, "游戏总时长为0 不正常");
        } else {
            GameLifePostBean bean = new GameLifePostBean();
            bean.basicParam = mBasicParams;
            bean.setGameDuration(totalTime);
            postGameLifeEvent(bean);
        }
    }


    public void postGameLifeEvent(GameLifePostBean bean) {
        Logger.d(TAG, "游戏结束事件请求开始");
        // Nothing is sent until updateBasicParams has supplied parameters and init has run.
        if (bean == null || bean.getBasicParam() == null || !isInit) {
            Logger.d(TAG, "没有基础参数，不发送请求。");
            return;
        }
        NetWorkManager.getInstance().doGameEndEvent(mGson.toJson(bean), new HttpCallback() {
            @Override
            public void onSuccess(ResultBean bean) {
                Logger.d("StatBusiness_GameLife", "游戏结束事件成功:" + bean);
                if(currentRowId != -1) {
                    // The row is removed only after a successful post; on failure it stays in the
                    // database.
                    MobStatDBManager.getInstance().deleteGameLifeRecordById(currentRowId);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.d("StatBusiness_GameLife", "游戏结束事件请求失败:" + code + "  " + "msg:" + msg);
            }
        });
    }

    private GameLifeDBCallBack callBack = new GameLifeDBCallBack() {

        @Override
        public void insertRecord(long rowId) {

        }

        @Override
        public void deleteRecord(long rowId) {

        }

        @Override
        public void queryRecord(List<GameLifeRecordBean> beanList) {

        }

        @Override
        public void createRecord(long rowId) {
            // The row id can arrive after gameStart has already run, so a start time taken earlier
            // is written here.
            currentRowId = rowId;
            if (GameStartTime != 0) {
                if(MobStatDBManager.getInstance() != null){
                    MobStatDBManager.getInstance().updateGameLifeRecord(rowId, MobStatConstant.EVENT_GAME_LIFE_START, GameStartTime);
                }
            }
        }
    };
}
