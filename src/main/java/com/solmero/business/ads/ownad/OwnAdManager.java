/*
 * Manages own-ad APK downloads through the system DownloadManager and mirrors each download as a
 * record in OwnAdDatabase and in an in-memory map keyed by download id. It also handles ad clicks
 * by opening a link, downloading, showing a detail dialog or showing an insert ad.
 * queryAllOwnAdRecord must run first, because it is the only place the map is assigned, and later
 * calls use that map. Before each new download, checkNeedDownload decides whether an existing
 * record for the same URL should be installed, resumed or replaced.
 */
package com.solmero.business.ads.ownad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.solmero.Ads.R;
import com.solmero.business.ads.MobAd;
import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.ads.ownad.bean.OwnAdRecord;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.GlideUtils;
import com.solmero.business.utils.MobileUtils;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.ArrayList;

/**
 * Desr：自家广告管理类
 */
public class OwnAdManager {

    /**
     * Created when the class loads, and the constructor reads SDKGlobal.mContext, so that must be
     * set before OwnAdManager is first referenced.
     */
    private static OwnAdManager ourInstance = new OwnAdManager();

    private final DownloadManager mDownloadManager;
    private DownloadManagerPro mDownloadManagerPro;
    /**
     * Null until queryAllOwnAdRecord runs. Keys are DownloadManager ids, the same values as the
     * database _id.
     */
    private ArrayMap<Long, OwnAdRecord> mOwnAdRecordMap;

    public static OwnAdManager getInstance() {
        return ourInstance;
    }

    private OwnAdManager() {
        mDownloadManager = (DownloadManager) SDKGlobal.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadManagerPro = new DownloadManagerPro(mDownloadManager);
    }

    public DownloadManagerPro getDownloadManagerPro() {
        return mDownloadManagerPro;
    }

    public ArrayMap<Long, OwnAdRecord> getOwnAdRecordMap() {
        return mOwnAdRecordMap;
    }

    /**
     * Reconciles stored records with live download status. A successful download is marked
     * downloaded, and also installed when MobileUtils.isVersionInstall confirms the package at the
     * record's version code; otherwise a missing file queues a re-download. Paused downloads
     * resume, failed ones re-download, and pending or running ones are left alone. The flags
     * change on the in-memory records only and are not written back.
     */
    public void queryAllOwnAdRecord() {
        mOwnAdRecordMap = OwnAdDatabase.getInstance().queryAllOwnAdRecord();
        //存放需要删除的记录，在遍历之后删除并重新下载
        ArrayMap<Long, OwnAdRecord> mReCords = new ArrayMap<>();
        if (mOwnAdRecordMap != null) {
            for (OwnAdRecord ownAdRecord : mOwnAdRecordMap.values()) {
                int status = mDownloadManagerPro.getStatusById(ownAdRecord.getId());
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    ownAdRecord.setIsDownloaded(1);
                    if (MobileUtils.isVersionInstall(SDKGlobal.mContext, ownAdRecord.getPkgName(), ownAdRecord.getVersionCode())) {
                        ownAdRecord.setIsInstalled(1);
                        continue;
                    }
                    //没安装或安装的版本过低,检查是否下载文件被手动删除，若删除则重新下载
                    String filePath = mDownloadManagerPro.getFileName(ownAdRecord.getId());
                    File file = new File(filePath);
                    if (!file.exists()) {
                        mReCords.put(ownAdRecord.getId(), ownAdRecord);
                    }
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    mDownloadManagerPro.resumeDownload(ownAdRecord.getId());
                } else if (status == DownloadManager.STATUS_FAILED) {
                    mReCords.put(ownAdRecord.getId(), ownAdRecord);
                }
            }
        }
        // A failed database read leaves null here, which becomes an empty map, so nothing is
        // reconciled.
        if (mOwnAdRecordMap == null) {
            mOwnAdRecordMap = new ArrayMap<>();
        }
        // Removal waits until after the scan because removeOwnAdRecord changes mOwnAdRecordMap.
        // Removing the old record first also stops checkNeedDownload from finding it, so
        // startDownload enqueues a new download with a new id.
        for (OwnAdRecord ownAdRecord : mReCords.values()) {
            removeOwnAdRecord(ownAdRecord.getId());
            startDownload(ownAdRecord.getOwnAd());
        }
    }

    /**
     * Deletes the record from the database and the map. The DownloadManager entry itself is not
     * touched.
     */
    public void removeOwnAdRecord(long id) {
        OwnAdDatabase.getInstance().deleteOwnAdRecord(id);
        mOwnAdRecordMap.remove(id);
    }

    /**
     * Dispatches on getTriggerType; trigger values other than the four handled do nothing.
     */
    public void clickAction(OwnAd ownAd) {
        //2:打开网页 3:下载 5:插屏 4:显示详情
        if (ownAd.getTriggerType() == 2) {
            goUrl(ownAd);
        } else if (ownAd.getTriggerType() == 3) {
            startDownload(ownAd);
        } else if (ownAd.getTriggerType() == 5) {
            MobAd.showDieInsert();
        } else if (ownAd.getTriggerType() == 4) {
            showDetail(ownAd);
        }
    }

    /**
     * Needs a live Activity to host the dialog and returns with a log line if there is none. The
     * dialog shows the ad's large landing image in a px800 square and closes from its close
     * button, the back key or a tap outside.
     */
    private void showDetail(OwnAd ownAd) {
        final Activity currentActivity = GameAssist.getCurrentActivity();
        if (currentActivity == null) {
            DebugLog.error("OwnAd", "showDetail fail: currentActivity is null");
            return;
        }
        final Dialog detailDialog = new Dialog(currentActivity, R.style.OwnIconDetailStyle);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setCancelable(true);
        detailDialog.setCanceledOnTouchOutside(true);
        View contentView = PluginInflater.from(currentActivity).inflate(R.layout.mob_own_detail_layout, null);
        ImageView contentImg = (ImageView) contentView.findViewById(R.id.own_detail_img);
        GlideUtils.displayImage(ownAd.getAdLandLargeImg(), contentImg);
        contentView.findViewById(R.id.own_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailDialog.dismiss();
            }
        });
        detailDialog.setContentView(contentView,
                new ViewGroup.LayoutParams(ViewUtils.getDimenPX(R.dimen.px800),
                        ViewUtils.getDimenPX(R.dimen.px800)));
        detailDialog.show();

    }

    public void goUrl(OwnAd ownAd) {
        // A null or empty link makes this a no-op.
        if (TextUtils.isEmpty(ownAd.getAdJumpLink())) {
            return;
        }
        OwnWebActivity.openThisActivity(ownAd.getAdJumpLink());
    }

    /**
     * Enqueues the ad's APK in DownloadManager under the public Downloads folder as package +
     * ".apk" (package a.b gives a.b.apk), then stores a record under the returned download id.
     */
    @SuppressLint("ObsoleteSdkInt")
    public void startDownload(OwnAd ownAd) {
        try {
            // Skips the download when a record for the same URL is being installed, resumed or is
            // still in progress. A package is required because it names the file.
            if (!checkNeedDownload(ownAd)) return;
            if (TextUtils.isEmpty(ownAd.getAdPackage())) return;
            Uri resource = Uri.parse(ownAd.getAdDownloadLink());
            DownloadManager.Request request = new DownloadManager.Request(resource);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ownAd.getAdPackage() + ".apk");
            request.setTitle(ownAd.getAdTitle());
            request.setDescription(ownAd.getAdPackage());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            long downLoadId = mDownloadManager.enqueue(request);
            OwnAdRecord ownAdRecord = new OwnAdRecord();
            ownAdRecord.setId(downLoadId);
            ownAdRecord.setPkgName(ownAd.getAdPackage());
            ownAdRecord.setDownloadUrl(ownAd.getAdDownloadLink());
            ownAdRecord.setOwnAd(ownAd);
            //保存数据库的{id  ownad json  versionCode pkg_name downloaded installed}
            int result = OwnAdDatabase.getInstance().insertOwnAdRecord(ownAdRecord);
            if (result == 0) {
                mOwnAdRecordMap.put(downLoadId, ownAdRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from parsing the link through enqueue and the insert, falls back to
            // opening the download link in whatever app handles it. FLAG_ACTIVITY_NEW_TASK allows
            // startActivity from a non-Activity context.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ownAd.getAdDownloadLink()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SDKGlobal.mContext.startActivity(intent);
        }
    }

    /**
     * Returns true when a new download is needed. For each record with the same URL: successful
     * with the file present installs it and returns false. Successful with the file gone, or
     * failed, removes the record and keeps looking. Paused resumes and returns false, and pending
     * or running returns false. Example: a single failed record for the URL is removed, the loop
     * ends, and true lets startDownload enqueue again.
     */
    private boolean checkNeedDownload(OwnAd ownAd) {
        // A copy, since records are removed on the way.
        for (OwnAdRecord ownAdRecord : new ArrayList<>(mOwnAdRecordMap.values())) {
            // Records match by download URL, not by package name.
            if (ownAdRecord.getDownloadUrl().equals(ownAd.getAdDownloadLink())) {
                long downId = ownAdRecord.getId();
                int status = mDownloadManagerPro.getStatusById(downId);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    //检查文件是否被手动删除，若删除则移除记录，返回true.若未删除则返回false直接安装
                    String filePath = mDownloadManagerPro.getFileName(ownAdRecord.getId());
                    File file = new File(filePath);
                    if (!file.exists()) {
                        removeOwnAdRecord(ownAdRecord.getId());
                        continue;
                    } else {
                        String fileName = mDownloadManagerPro.getFileName(ownAdRecord.getId());
                        MobileUtils.installApp(SDKGlobal.mContext, fileName);
                        return false;
                    }
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    mDownloadManagerPro.resumeDownload(ownAdRecord.getId());
                    return false;
                } else if (status == DownloadManager.STATUS_FAILED) {
                    //下载失败
                    removeOwnAdRecord(ownAdRecord.getId());
                    continue;
                } else if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
                    return false;
                }
            }
        }
        return true;
    }
}
