/*
 * Downloads one file with the FileDownloader library and reports its state as broadcasts. Starting
 * the service and binding to it both read the same three extras and call myStart, which creates
 * the task and keeps its id for pausing and clearing later. Listener events become broadcasts
 * carrying mode 6 for progress, 4 for completion and 5 for error, along with the caller's
 * user_mode and the progress fraction. On error the partial file, its temp file and the library's
 * record are removed. Bound clients reach the service through MyBinder.
 */
package com.valtavo.doushuxuezi.System;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.valtavo.doushuxuezi.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class DownloadFileService extends Service {
    private static String TAG = "DownloadService";

    // 广播 mode=4,下载完成,mode=5,下载错误,mode=6,下载中
    int mode = 0;
    /**
     * Copied unchanged into every broadcast. The service never reads it otherwise.
     */
    int user_mode = 0;
    String DownloadInFileName = null;
    String DownloadOutFileName = null;
    // 更新进度条数据
    float currProgress = 0;

    BaseDownloadTask singleTask;
    /**
     * Id returned by start(). DownloadPause and DownloadDelete act only on the task from the
     * latest myStart call, and it stays 0 before any start.
     */
    int singleTaskId = 0;

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()");
        super.onDestroy();
        myComplete();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand()");
        // The in_file and out_file extras are required: getStringExtra returns null when an extra
        // is absent, and toString then throws.
        user_mode = intent.getIntExtra("user_mode", 0);
        DownloadInFileName = intent.getStringExtra("in_file").toString();
        DownloadOutFileName = intent.getStringExtra("out_file").toString();

        myStart();
        // Not restarted after its process is killed: a restart would bring no request (a null
        // intent), and the screen that asked for the file is gone too.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind()");
        // Binding starts a download just as onStartCommand does. Each call replaces singleTask and
        // singleTaskId.
        user_mode = intent.getIntExtra("user_mode", 0);
        DownloadInFileName = intent.getStringExtra("in_file").toString();
        DownloadOutFileName = intent.getStringExtra("out_file").toString();

        myStart();
        return new MyBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    private void myStart() {
        // create takes the source address and setPath the target file. setForceReDownload(true)
        // makes the library fetch again even when a finished file already exists at that path.
        singleTask = FileDownloader.getImpl().create(DownloadInFileName)
                .setPath(DownloadOutFileName)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int
                            totalBytes) {
                        // Byte counts come from the download listener; while totalBytes is 0 (size
                        // not yet known) nothing is done yet.
                        currProgress = totalBytes > 0 ? soFarBytes / (float) totalBytes : 0;
                        // Raises early values to 0.1. For example, 50 of 1000 bytes gives 0.05,
                        // which is broadcast as 0.1.
                        if (currProgress < 0.1)
                            currProgress = (float) 0.1;
                        mySendBroadcast(6);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e(TAG, getString(R.string.str_download_complete));
                        myComplete();
                        mySendBroadcast(4);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e(TAG, getString(R.string.str_download_error));
                        myComplete();
                        // The error broadcast goes out before the files are removed, so receivers
                        // may still see the partial file.
                        mySendBroadcast(5);
                        DownloadDelete();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });

        // 启动下载
        singleTaskId = singleTask.start();
    }

    public void DownloadPause() {
        Log.d("DownloadFile", "pause_single task:" + singleTaskId);
        // Pauses by id, so this only affects the task started by the most recent myStart.
        FileDownloader.getImpl().pause(singleTaskId);
    }

    public void DownloadDelete() {
        boolean deleteDatabase;
        boolean deletefile = false;
        // 删除下载数据库
        deleteDatabase = FileDownloader.getImpl().clear(singleTaskId, DownloadOutFileName);
        // 删除已下载文件
        File file = new File(DownloadOutFileName);
        if (file.exists())
            deletefile = file.delete();
        Log.d("DownloadFile", "delete_single file,deleteDataBase:" + deleteDatabase +
                ",strDownloadPath:" + DownloadOutFileName + ",delate:" + deletefile);

        // getTempPath gives the path the library writes to before the download finishes. The
        // result of delete is not checked.
        file = new File(FileDownloadUtils.getTempPath(DownloadOutFileName));
        file.delete();
    }

    private void mySendBroadcast(int mode) {
        // Receivers match on the action string and read mode, user_mode and progress from the
        // extras.
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.putExtra("user_mode", user_mode);
        intent.putExtra("progress", currProgress);
        intent.setAction("com.valtavo.doushuxuezi.downloadfileservice");
        sendBroadcast(intent);
    }

    public void myComplete() {

    }


    /**
     * Hands a bound client the service instance itself, so it can call DownloadPause and
     * DownloadDelete directly.
     */
    public class MyBinder extends Binder {
        public DownloadFileService getService() {
            return DownloadFileService.this;
        }
    }


}
