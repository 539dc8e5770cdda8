/*
 * Drives statistics reporting for registration, launch reports with stored history, game-play
 * durations and ad events. Stored rows are read from MobStatDBManager and are deleted or marked
 * posted once the server answers with code 0. Every body is built from beans, serialized with one
 * shared Gson and sent through NetWorkManager; launch and ad work runs on ThreadManager's DB
 * handler. init must run first so that mBasicParam is set. A repeating EventHandler timer calls
 * postAdEvent, and each postAdEvent that reaches the database schedules the next one through
 * delayEvent, using the interval the registration response may supply.
 */
package com.solmero.analysis.stat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solmero.analysis.bean.AdStatuBean;
import com.solmero.analysis.bean.AppStartDBEntity;
import com.solmero.analysis.bean.BasicParam;
import com.solmero.analysis.bean.HistoryEventComparator;
import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.analysis.bean.PostAdEventBean;
import com.solmero.analysis.bean.PostLaunchEventBean;
import com.solmero.analysis.bean.StartUpBean;
import com.solmero.analysis.db.MobStatDBManager;
import com.solmero.analysis.gamelife.GameLifePostBean;
import com.solmero.analysis.gamelife.GameLifeRecordBean;
import com.solmero.analysis.kit.thread.ThreadManager;
import com.solmero.analysis.logger.Logger;
import com.solmero.analysis.network.HttpCallback;
import com.solmero.analysis.network.NetWorkManager;
import com.solmero.analysis.network.PingCallback;
import com.solmero.analysis.network.ResultBean;
import com.solmero.analysis.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatBusiness {
    private static final String TAG = "StatBusiness";

    /**
     * One Gson shared by every serialization here and, through getGson, by HttpCallback for
     * parsing responses.
     */
    static final Gson mGson = new Gson();
    /**
     * Parameters set by init. They are attached to every outgoing bean and stored as JSON in the
     * register row.
     */
    BasicParam mBasicParam;
    private Handler mPostHandler;
    /**
     * Ad report interval in milliseconds, taken from the registration response. While it is 0,
     * delayEvent falls back to DEFAULT_POST_AD_EVENT_TIME.
     */
    long servicePostAdEventTime = 0;//默认从服务器计算回来 当前为0;

    public static Gson getGson() {
        return mGson;
    }


    /**
     * The no-argument Handler binds to the looper of the calling thread, so init should be called
     * on a thread that has one, such as the main thread.
     */
    public void init(BasicParam param) {
        mBasicParam = param;
        mPostHandler = new EventHandler();
    }

    public static StatBusiness getInstance() {
        return StatBusinessHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM creates the singleton on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class StatBusinessHolder {
        private static final StatBusiness sInstance = new StatBusiness();
    }

    /**
     * 发送注册事件
     */
    public void postRegisterEvent() {

        Logger.e(TAG, "发送注册事件开始");

        // Without the database, nothing is sent and no timer is scheduled.
        if (!MobStatDBManager.isInit()) {
            Logger.e(TAG, "DBManager init fail");
            return;
        }
        //先查库 看看是否已经有发送过注册事件的记录了
        AppStartDBEntity appStartDBEntity = MobStatDBManager.getInstance().getRegisterEvent();
        //0 标识本地保存了请求参数 但是参数没有发送 1 标识已经存在 但是本次不用发送
        if (appStartDBEntity != null && appStartDBEntity.getStatu() == MobStatConstant.EVENT_POSTED_STATU) {
            // Registration is already confirmed, so only the launch report is sent and the
            // register request is skipped.
            Logger.d(TAG, "数据库中存在记录，激活事件已经生效 不需要再次发送");
            postStartEvent();
            return;

        } else if (appStartDBEntity != null && appStartDBEntity.getStatu() == MobStatConstant.EVENT_UNPOST_STATU) { //上次调用激活事件 发送的时候缺点没有发送成功
            Logger.d(TAG, "数据库中存在记录，激活事件但保存的激活事件发送不成功 需要再次发送");
            // An empty stored payload is refilled from the current parameters and saved by the
            // updateRegister call below.
            if (TextUtils.isEmpty(appStartDBEntity.getParams())) {
                appStartDBEntity.setParams(mGson.toJson(mBasicParam));
                Logger.d(TAG, "数据库的参数信息异常。更新一下");
            }
            // Unlike the posted case, this branch does not return, so both the launch report and a
            // fresh register request are sent.
            postStartEvent();

        } else { //未保存过激活事件 本地保存现在的激活事件并准备发送给服务器
            // On first run a new register row is created, and no launch report is sent on this
            // path.
            appStartDBEntity = new AppStartDBEntity();
            appStartDBEntity.setParams(mGson.toJson(mBasicParam));
            appStartDBEntity.setEvent(MobStatConstant.EVENT_REGISTER);
        }
        // The row is saved as unposted before sending, so if the request fails or the process dies
        // it is retried on the next call.
        appStartDBEntity.setStatu(MobStatConstant.EVENT_UNPOST_STATU);
        MobStatDBManager.getInstance().updateRegister(appStartDBEntity);
        PostLaunchEventBean postLaunchEventBean = new PostLaunchEventBean();
        postLaunchEventBean.setBasicParam(mBasicParam);
        postLaunchEventBean.setType(MobStatConstant.TYPE_REGISTER);

        final AppStartDBEntity finalAppStartDBEntity = appStartDBEntity;
        NetWorkManager.getInstance().doPostRegisterEvent(mGson.toJson(postLaunchEventBean), new HttpCallback<StartUpBean>() {
            @Override
            public void onSuccess(ResultBean<StartUpBean> response) {
                Logger.d("StatBusiness_Register", "注册接口请求成功 " + response);
                // Records success in preferences and marks the row posted, so later calls take the
                // already-posted branch.
                SPUtils.getInstance().putBoolean("registerEventStatu", true);
                finalAppStartDBEntity.setStatu(MobStatConstant.EVENT_POSTED_STATU);
                MobStatDBManager.getInstance().updateRegister(finalAppStartDBEntity);
                //读取服务器下发的广告上报间隔时间
                if (response != null) {
                    try {
                        if (response.getData() != null && response.getData().getAdBaseRequestTime() != 0) {
                            // The server gives seconds, e.g. 60 becomes 60000 ms. delayEvent(true)
                            // replaces any pending timer so the new interval applies at once.
                            servicePostAdEventTime = response.getData().getAdBaseRequestTime() * 1000;
                            Logger.d("StatBusiness_Register", "获取到服务器下发的广告上报间隔时间 :" + servicePostAdEventTime / 1000 + " s");
                            delayEvent(true);
                        } else {
                            Logger.d("StatBusiness_Register", "获取不到服务器下发的广告上报间隔时间，延续用默认的时间:" + servicePostAdEventTime / 1000 + " s");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFail(int code, String msg) {
                Logger.d("StatBusiness_Register", "注册接口请求失败 =>" + "code :" + code + " msg: " + msg);
                // The row stays unposted, so the next postRegisterEvent call sends it again.
                finalAppStartDBEntity.setStatu(MobStatConstant.EVENT_UNPOST_STATU);
                //出现问题的话记录本次保存的start记录 数据库中的参数以最后一次启动为准, 先更新一下状态
                MobStatDBManager.getInstance().updateRegister(finalAppStartDBEntity);
            }

            // Gives HttpCallback the concrete response type, so getData returns a StartUpBean.
            @Override
            public Type getType() {
                return new TypeToken<ResultBean<StartUpBean>>() {
                }.getType();
            }
        });
        // Starts the ad timer without resetting one that is already pending.
        delayEvent(false);

    }

    /**
     * 发送启动事件
     */
    public void postStartEvent() {

        if (!MobStatDBManager.isInit()) {
            Logger.e(TAG, "DBManager init fail");
            return;
        }

        // All database reads, request building and sending run on the DB handler, off the caller's
        // thread.
        ThreadManager.DBHandler(() -> {
            Logger.e(TAG, "发送启动事件开始");
            List<PostLaunchEventBean> mPostEvent = new ArrayList<>();
            /**
             * 处理历史开机启动
             * 启动应用计算历史未发送的启动的进行发送
             */
            List<AppStartDBEntity> historyStartEventList = MobStatDBManager.getInstance().getAppStartEvent();

            if (historyStartEventList != null && historyStartEventList.size() > 0) {
                Logger.d("HistoryStarEvent", "存在历史启动事件共:" + historyStartEventList.size() + "条");
                for (int i = 0; i < historyStartEventList.size(); i++) {
                    // Rows without stored params cannot be rebuilt into a request, so they are
                    // deleted instead of sent.
                    if (TextUtils.isEmpty(historyStartEventList.get(i).getParams())) {
                        Logger.d("HistoryStarEvent", "处理历史启动事件第" + i + "条 " + "保存的参数为空 删除这条无用数据");
                        MobStatDBManager.getInstance().deleteAppStartRecordById(historyStartEventList.get(i).getID());
                    } else {
                        int id = historyStartEventList.get(i).getID();
                        Logger.d("HistoryStarEvent", "处理历史启动事件第" + i + "条 " + "本地保存的事件ID为：" + id + "\n data:" + historyStartEventList.get(i).getParams());
                        PostLaunchEventBean historyStartEvent = new PostLaunchEventBean();
                        historyStartEvent.setType(MobStatConstant.TYPE_LAUNCH);
                        historyStartEvent.isHistory();
                        // Each history report carries the parameters saved with it, not the
                        // current mBasicParam.
                        BasicParam historyBeanBasicParam = mGson.fromJson(historyStartEventList.get(i).getParams(), BasicParam.class);
                        historyStartEvent.setBasicParam(historyBeanBasicParam);
                        // The row id travels with the bean so the success callback can delete
                        // exactly this row.
                        historyStartEvent.setDB_ID(id);
                        mPostEvent.add(historyStartEvent);
                        Logger.d("HistoryStarEvent", "添加第" + i + "条数据到临时List中 成功");

                    }
                }

            }
            //根据时间戳顺序进行排序
            Collections.sort(mPostEvent, new HistoryEventComparator());
            //当前的启动事件
            PostLaunchEventBean postLaunchEventBean = new PostLaunchEventBean();
            Logger.e("HistoryStarEvent", "StartEvent handle GameLifeRecord");


            //处理GameLifeRecord游戏生命周期
            List<GameLifeRecordBean> gameLifeRecordBeanList = MobStatDBManager.getInstance().queryHistoryGameLifeRecord();
            // Each stored game session yields one duration: end minus start minus deviation, or
            // pause in place of end when end is 0. E.g. start 1000, end 61000 and deviation 5000
            // give 55000 ms. Sessions with start 0, or with neither end nor pause, are skipped.
            if (gameLifeRecordBeanList != null && gameLifeRecordBeanList.size() > 0) {
                Logger.e("GameLife", "handler historyRecord total count" + gameLifeRecordBeanList.size());
                long finalGameEnd = 0;
                List<GameLifePostBean> gameLifePostBeanList = new ArrayList<>();
                for (GameLifeRecordBean bean : gameLifeRecordBeanList) {
                    //开始时间不能为空
                    if (bean.getGameStart() == 0) {
                        Logger.e("GameLife", "handler item error:" + bean.toString() + " startTime is Empty");
                        continue;
                    } else {
                        //处理游戏结束时间 与 游戏暂停时间为空的情况
                        if (bean.getGameEnd() != 0) {
                            finalGameEnd = bean.getGameEnd() - bean.getGameStart() - bean.getGameDeviation();
                        } else if (bean.getGamePause() != 0) {
                            finalGameEnd = bean.getGamePause() - bean.getGameStart() - bean.getGameDeviation();
                        } else {
                            finalGameEnd = 0;
                        }
                    }

                    //如果计算出来的游戏时长不大于0 则为异常数据不计入统计
                    if (finalGameEnd > 0) {
                        Logger.d("GameLife", "handler item end" + bean.toString() + "  final GameDuration" + finalGameEnd / 1000 + "s");
                        // Only positive durations are posted. E.g. start 1000, pause 3000 and
                        // deviation 2000 give 0, so that session is only logged.
                        GameLifePostBean gameLifePostBean = new GameLifePostBean();
                        gameLifePostBean.setGameDuration(finalGameEnd);
                        gameLifePostBeanList.add(gameLifePostBean);
                    } else {
                        Logger.e("GameLife", "handler item error" + bean.toString() + "  final GameDuration" + (finalGameEnd / 1000) + "s");

                    }
                }
                // Sessions stay in the database here; they are removed only after the current
                // launch report succeeds.
                postLaunchEventBean.setHistoryGameLifeRecord(gameLifePostBeanList);

            }
            Logger.e(TAG, "StartEvent handle GameLifeRecord End");
            postLaunchEventBean.setType(MobStatConstant.TYPE_LAUNCH);
            postLaunchEventBean.setBasicParam(mBasicParam);
            /**
             * 广告事件(如果存在的话)
             */
            List<String> adEventList = MobStatDBManager.getInstance().getADEvent();
            // Stored ad events go out with the current launch report. Its success callback does
            // not delete them; only postAdEvent does.
            if (adEventList != null && adEventList.size() > 0) {//存在广告数据 每条是AdStatuBean的json对象
                Logger.d("historyAdEvent", "存在记录，即将上报广告事件");
                List<AdStatuBean> adStatuBeanList = new ArrayList<>();
                for (String json : adEventList) {
                    adStatuBeanList.add(mGson.fromJson(json, AdStatuBean.class));
                }
                postLaunchEventBean.setAdStatu(adStatuBeanList);

            }
            //通用部分
            mPostEvent.add(postLaunchEventBean);
            // The current bean was added after sorting, so it is posted after every history
            // report. Each bean goes out as its own request.
            for (PostLaunchEventBean d : mPostEvent) {
            NetWorkManager.getInstance().doPostStartEvent(mGson.toJson(d), new HttpCallback() {

                        @Override
                        public void onSuccess(ResultBean response) {
                            Logger.d("StatBusiness_HistoryStarEvent", "请求成功 type:" + d.getType() + "  data: " + response);
                            //删库 这条数据已经发送到服务器 目前数据库不存在这个ID的记录
                            if (response.getCode() == 0 && d.getType() == MobStatConstant.TYPE_LAUNCH) {
                                // onSuccess only follows code 0, and every bean in this list has
                                // type TYPE_LAUNCH, so each success deletes the row that its DB_ID
                                // names.
                                MobStatDBManager.getInstance().deleteAppStartRecordById(d.getDB_ID());
                                //历史游戏生命周期数据已经上报完毕 删除存储的记录
                                // Only the current event carries the game-life data.
                                List<GameLifeRecordBean> gameLifeRecordBeanList = MobStatDBManager.getInstance().queryHistoryGameLifeRecord();
                                if (d == postLaunchEventBean && gameLifeRecordBeanList != null && gameLifeRecordBeanList.size() > 0) {
                                    for (GameLifeRecordBean bean : gameLifeRecordBeanList) {
                                        // Sessions are read again at response time. Only those
                                        // that start no later than the sent report time are
                                        // deleted; sessions begun after it stay for the next
                                        // launch report.
                                        if (d.getBasicParam() != null && bean.getGameStart() <= d.getBasicParam().getReportTime()) {
                                            MobStatDBManager.getInstance().deleteGameLifeRecordById(bean.getId());
                                        }
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Logger.d("StatBusiness_HistoryStarEvent", "请求失败 =>" + "code :" + code + " msg: " + msg);

                        }
                    });

            }
            // Makes sure the ad timer is running after a launch pass, keeping any pending timer as
            // it is.
            delayEvent(false);
        });


    }

    /**
     * 保存广告事件到数据库
     */
    public void saveAdEvent(String adType, String adPosition, String adProvider, String appId, String adId, String event) {
        Logger.d("StatBusiness", "save Ad Event");
        if (!MobStatDBManager.isInit()) {
            Logger.e(TAG, "DBManager init fail");
            return;
        }

        ThreadManager.DBHandler(new Runnable() {
            @Override
            public void run() {
                // The AdStatuBean constructor takes these values in a different order from this
                // method's parameters.
                AdStatuBean bean = new AdStatuBean(adType, event, adPosition, adId, appId, adProvider);
                // Each ad event is stored as one JSON row, which postAdEvent and postStartEvent
                // parse back into AdStatuBean.
                MobStatDBManager.getInstance().insertADEvent(mGson.toJson(bean));
                Logger.d("StatBusiness", "插入广告事件成功," + mGson.toJson(bean));

            }
        });


    }

    /**
     * Forwards to NetWorkManager.pingHost. The callback fires either after a real ping or at once
     * when the host is recovered locally.
     */
    public void pingOver(PingCallback pingCallback) {
        NetWorkManager.getInstance().pingHost(pingCallback);
    }


    /**
     * Called by the EventHandler timer. Sends every stored ad event in one request, then
     * reschedules through delayEvent whether or not any rows exist, which keeps the reporting loop
     * alive.
     */
    public void postAdEvent() {
        Logger.e(TAG, "发送广告事件");
        if (!MobStatDBManager.isInit()) {
            Logger.e(TAG, "DBManager init fail");
            return;
        }
        ThreadManager.DBHandler(() -> {
            List<String> adEventList = MobStatDBManager.getInstance().getADEvent();
            // Rows saved after this read are not in the request, so they stay.
            long sentMaxId = MobStatDBManager.getInstance().getADEventMaxId();

            if (adEventList != null && adEventList.size() > 0) {//存在记录
                Logger.d(TAG, "存在记录，即将上报广告事件");
                List<AdStatuBean> adStatuBeanList = new ArrayList<>();
                for (String json : adEventList) {
                    adStatuBeanList.add(mGson.fromJson(json, AdStatuBean.class));
                }
                PostAdEventBean postAdEventBean = new PostAdEventBean();
                postAdEventBean.setBasicParam(mBasicParam);
                postAdEventBean.setAdStatu(adStatuBeanList);
                Logger.d("StatBusiness_Ad", "sendPostEventAd:" + mGson.toJson(postAdEventBean));

                NetWorkManager.getInstance().doPostAdStatuEvent(mGson.toJson(postAdEventBean), new HttpCallback() {
                    @Override
                    public void onSuccess(ResultBean response) {
                        Logger.d("StatBusiness_Ad", "上传广告事件成功:" + response);
                        //判断响应是否成功 如果成功，删除数据库表中已经发送到服务器的的数据
                        //重新开启一个异步任务进行处理
                        if (response.getCode() == 0) {
                            // The delete is queued back onto the DB handler and removes only rows
                            // up to the id read before sending.
                            ThreadManager.DBHandler(new Runnable() {
                                @Override
                                public void run() {
                                    MobStatDBManager.getInstance().deleteADEventRecord(sentMaxId);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger.d("StatBusiness_Ad", "上传广告事件失败" + "code :" + code + "msg :" + msg);
                    }
                });
                // Rescheduled as soon as the request is handed off, whatever its outcome.
                delayEvent(false);
            } else {
                Logger.d(TAG, "不存在记录，本次不上报广告事件");
                delayEvent(false);
            }
        });


    }

    /**
     * 延迟设定
     */
    final void delayEvent(boolean isRefresh) {
        // Covers calls made before init; the new Handler then binds to the current thread's
        // looper.
        if (mPostHandler == null) {
            mPostHandler = new EventHandler();
        }
        if (mPostHandler != null) {
            Logger.e(TAG, "执行延时事件");
            Logger.d(TAG, "Hanlder是否存在延迟事件:" + mPostHandler.hasMessages(EventHandler.SEND_AD_EVENT));
            // Keeps at most one SEND_AD_EVENT pending. A new one is queued only if none is
            // pending, and isRefresh replaces an existing one so a changed interval applies now;
            // otherwise the pending timer is kept.
            if (!mPostHandler.hasMessages(EventHandler.SEND_AD_EVENT)) {
                Logger.d(TAG, "不存在延迟发送事件，延迟：" + (servicePostAdEventTime == 0 ? MobStatConstant.DEFAULT_POST_AD_EVENT_TIME : servicePostAdEventTime) + "毫秒发送事件");

                // The delay in ms is the server interval when set, else the default; e.g. a 60 s
                // server value gives 60000.
                mPostHandler.sendEmptyMessageDelayed(EventHandler.SEND_AD_EVENT,
                        servicePostAdEventTime == 0 ? MobStatConstant.DEFAULT_POST_AD_EVENT_TIME : servicePostAdEventTime);
            } else if (isRefresh) {
                Logger.d(TAG, "需要刷新上报时间 先移除目前存在的延时事件 然后延时" + (servicePostAdEventTime == 0 ? MobStatConstant.DEFAULT_POST_AD_EVENT_TIME : servicePostAdEventTime) + "毫秒发送事件");
                mPostHandler.removeMessages(EventHandler.SEND_AD_EVENT);
                mPostHandler.sendEmptyMessageDelayed(EventHandler.SEND_AD_EVENT,
                        servicePostAdEventTime == 0 ? MobStatConstant.DEFAULT_POST_AD_EVENT_TIME : servicePostAdEventTime);
            } else {
                Logger.d(TAG, "存在延迟发送事件，本次延迟事件取消");
            }
        }

    }

    /**
     * As a static nested class it holds no reference to an instance, and reaches the singleton
     * through getInstance when the timer message arrives.
     */
    private static class EventHandler extends Handler {
        private static final int SEND_AD_EVENT = 17;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SEND_AD_EVENT) {
                Logger.d(TAG, "Handler处理事件");
                StatBusiness.getInstance().postAdEvent();
            }
        }
    }

}
