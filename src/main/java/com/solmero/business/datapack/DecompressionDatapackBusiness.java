/*
 * Unpacks every zip asset under the "solmero" assets folder into the parent of the app's external
 * cache directory. It only does so when the stored data version is neither -1 nor equal to
 * SDKGlobal.MobSDK_DataVersion; otherwise the listener gets success at once on the calling thread.
 * The work runs on DecompressionDatapackThread, which posts start, progress, completion or error
 * messages to a DecompressionHandler on the main looper, and that handler forwards them to the
 * listener. The stored version is written only after every archive has been extracted, so a
 * failure leaves the old value and the next call extracts again.
 */
package com.solmero.business.datapack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.PreferencesUtils;
import com.solmero.go.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 描述：解压数据分包
 */
public class DecompressionDatapackBusiness {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        static final DecompressionDatapackBusiness instance = new DecompressionDatapackBusiness();
    }

    public static DecompressionDatapackBusiness getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each call replaces this listener, and the worker thread's handler takes it when the thread
     * object is constructed.
     */
    private DecompressionListener mListener;

    /**
     * 回调结果
     */
    public static final String COMPRESSION_FAIL = "COMPRESSION_FAIL";// 解压失败
    /**
     * The String constants are Bundle keys, and the int constants are Message.what codes that
     * DecompressionHandler switches on.
     */
    public static final String COMPRESSION_PROGRESS = "COMPRESSION_PROGRESS";// 百分比
    public static final String COMPRESSION_DATAPACKFILENAME = "COMPRESSION_DATAPACKFILENAME";// 正在解压的文件名
    public static final int COMPRESSION_START = 10000;// 开始解压
    public static final int COMPRESSION_HANDLING = 10001;// 解压中
    public static final int COMPRESSION_COMPLETED = 10002;// 解压完成
    public static final int COMPRESSION_ERROR = 10003;// 解压异常

    /**
     * 开始解压数据包
     */
    public void decompresssionDatapack(DecompressionListener mListener) {
        // Set before the branch because the worker thread's handler, created by new
        // DecompressionDatapackThread(), reads this field.
        this.mListener = mListener;
        // 已记录版本号且与当前数据包版本不一致时才解压
        if(PreferencesUtils.getInt(SDKGlobal.mContext,ObbManager.KEY_OBB_VERSION)!=-1
                &&PreferencesUtils.getInt(SDKGlobal.mContext,ObbManager.KEY_OBB_VERSION)!= SDKGlobal.MobSDK_DataVersion){
            DebugLog.verbose("DecompressionDatapackBusiness","解压线程开始！数据包版本号:"+ SDKGlobal.MobSDK_DataVersion);
            // 开始解压
            new DecompressionDatapackThread().start();
        }else {
            // Reached when the stored version is -1 or already matches the current one, and runs
            // synchronously rather than through the handler.
            this.mListener.DecompressionSuccess();
        }
    }

    /**
     * Bound to the main looper so every listener callback runs on the UI thread. It holds the
     * listener weakly, and once the listener is collected, queued messages are dropped without any
     * callback.
     */
    private static class DecompressionHandler extends Handler {

        private WeakReference<DecompressionListener> mListener;

        public DecompressionHandler(DecompressionListener listener) {
            super(Looper.getMainLooper());
            mListener = new WeakReference<DecompressionListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            DecompressionListener listener = mListener.get();
            if (listener != null) {
                switch (msg.what) {
                    case COMPRESSION_START:
                        listener.DecompressionStart();
                        break;
                    case COMPRESSION_HANDLING:
                        Bundle bundle = msg.getData();
                        // Progress can exceed 100 because the bytes counted are the inflated entry
                        // bytes while the divisor is the archive's available() count. For example,
                        // a 1,000-byte archive that inflates to 3,000 bytes would reach 300, and
                        // such values are not forwarded.
                        if(bundle.getInt(COMPRESSION_PROGRESS)<=100){// 进度条
                            listener.DecompressionProgress(bundle.getInt(COMPRESSION_PROGRESS),bundle.getString(COMPRESSION_DATAPACKFILENAME));// 解压中
                        }
                        break;
                    case COMPRESSION_COMPLETED:
                        listener.DecompressionSuccess();// 解压完成
                        break;
                    case COMPRESSION_ERROR:
                        Bundle b = msg.getData();
                        // The exception text is added to the message when the error Bundle carries
                        // one.
                        if(!TextUtils.isEmpty(b.getString(COMPRESSION_FAIL)))
                            listener.DecompressionFail("数据包解压出现错误:"+b.getString(COMPRESSION_FAIL));// 解压出错
                        else
                            listener.DecompressionFail("数据包解压出现错误");// 解压出错
                        break;
                }
            }
        }
    }

    /**
     * 解压线程
     */
    private class DecompressionDatapackThread extends Thread {

        /**
         * High-water mark of progress for the current archive; updateProgress sends only values
         * above it.
         */
        int lastProgress = 0;
        /**
         * Created with the thread object, so it wraps whichever listener decompresssionDatapack
         * stored just before.
         */
        DecompressionHandler mHandler = new DecompressionHandler(mListener);
        /**
         * Entry paths are resolved against this directory, the parent of the external cache
         * folder.
         */
        String compressPath = SDKGlobal.mContext.getExternalCacheDir().getParent();// 解压路径

        @Override
        public void run() {
            super.run();
            try {
                // Sent before the asset listing, so the listener sees a start even when listing
                // fails right after.
                mHandler.sendEmptyMessage(COMPRESSION_START);// 1.开始解压！

                // 读取顶层遍历目录列表
                String[] listFileArray = SDKGlobal.mContext.getAssets().list("solmero");
                for(int i=0;i<listFileArray.length;i++){
                    DebugLog.verbose("DecompressionDatapackBusiness", "解压目录："+listFileArray[i]);
                }
                // 标准化目录队列
                List<String> directoryList = new ArrayList<String>();// 完整路径
                for(String listFileName:listFileArray){
                    // A name containing ".zip" anywhere qualifies. The "solmero" prefix is
                    // needed because AssetManager.open takes paths relative to the assets root.
                    if(listFileName.contains(".zip")){
                        directoryList.add("solmero" + File.separator + listFileName);// 添加到完整路径中
                        DebugLog.verbose("DecompressionDatapackBusiness", "目标文件："+listFileName);
                    }
                }

                // With no zip assets, the loop is skipped and the version is still recorded and
                // completion sent.
                if(directoryList.size()>0){// 有分包文件

                    // 遍历解压分包！
                    for(int uncompressCursor = 0;uncompressCursor < directoryList.size();uncompressCursor++){

                        // Resetting per archive lets each archive's progress run from 0 again.
                        lastProgress = 0;// 清空之前的进度值！
                        // 读取分包文件！
                        InputStream compressIs = SDKGlobal.mContext.getAssets().open(directoryList.get(uncompressCursor));
                        // This divisor is fixed per archive, while the running count below adds up
                        // inflated bytes.
                        long compressTotalSize = compressIs.available();// 分包文件总大小
                        long compressTotalIs = 0;// 已读取的字节数
                        // 遍历分包文件列表
                        ZipInputStream mZipInputStream = new ZipInputStream(compressIs);
                        ZipEntry mZipEntry;
                        // One 1 MiB buffer is reused for every entry of this archive.
                        byte[] buffer = new byte[1024 * 1024];// 基础读取块缓存！
                        int readCount = 0;// 读取的位数

                        //遍历所有entry
                        while ((mZipEntry = mZipInputStream.getNextEntry()) != null) {
                            //循环读取文件，首先读取文件名，获取生成的文件名。
                            String fileName = mZipEntry.getName();
                            // Directory entry names end with a slash, which is removed before the
                            // folders are created.
                            if (mZipEntry.isDirectory()) {//是文件夹
                                //要去除最后一个字符。
                                fileName = fileName.substring(0, fileName.length() - 1);
                                File file = new File(compressPath + File.separator + fileName);
                                file.mkdirs();
                            } else {
                                //定义一个输出流
                                File file = new File(compressPath + File.separator + fileName);
                                // createNewFile returns false for an existing file, and
                                // FileOutputStream then truncates it. An existing file is
                                // therefore overwritten. A zip need not list the folders of
                                // its files, so the parent is made here.
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                //循环输出
                                while ((readCount = mZipInputStream.read(buffer)) != -1) {
                                    // The running total spans all entries of the archive; it is
                                    // not reset per entry.
                                    compressTotalIs += readCount;
                                    // 更新进度
                                    updateProgress((int) (compressTotalIs * 100 / compressTotalSize), directoryList.get(uncompressCursor));
                                    // The progress message is sent before the chunk is written,
                                    // and each chunk is flushed.
                                    fileOutputStream.write(buffer, 0, readCount);
                                    fileOutputStream.flush();
                                }
                                fileOutputStream.close();   //关闭输出流
                            }
                        }

                        // Closing the ZipInputStream also closes the underlying asset stream.
                        mZipInputStream.close();// 关闭压缩文件流
                    }

                }

                // Reached only when every archive extracted without an exception, so the version
                // marks a finished extraction.
                PreferencesUtils.putInt(SDKGlobal.mContext, ObbManager.KEY_OBB_VERSION, SDKGlobal.MobSDK_DataVersion);
                mHandler.sendEmptyMessage(COMPRESSION_COMPLETED);// 3.解压完成！

            } catch (Exception e) {
                // Any exception ends all remaining archives, and the listener gets
                // DecompressionFail with e.toString().
                e.printStackTrace();
                DebugLog.verbose("DecompressionDatapackBusiness", e.toString());
                DebugLog.verbose("DecompressionDatapackBusiness", e.getMessage());
                // 写入回调！
                Bundle bundle = new Bundle();
                bundle.putString(COMPRESSION_FAIL, e.toString());// 错误回调！
                Message m = new Message();
                m.what = COMPRESSION_ERROR;
                m.setData(bundle);
                mHandler.sendMessage(m);
            }
        }

        /**
         * 更新分包文件
         * @param progress
         */
        private void updateProgress(int progress, String path) {
            // Only strict increases are sent, so at most one message goes out per whole-percent
            // rise. Reads that do not move the integer percent send nothing.
            if (progress > lastProgress) {// 进度超过之前！
                lastProgress = progress;// 更新进度
                Bundle bundle = new Bundle();
                bundle.putInt(COMPRESSION_PROGRESS, progress);// 进度回调！
                bundle.putString(COMPRESSION_DATAPACKFILENAME, path);// 进度回调！
                Message m = new Message();
                m.what = COMPRESSION_HANDLING;
                m.setData(bundle);
                mHandler.sendMessage(m);
            }
        }
    }
}
