/*
 * Plays one audio file, chosen through the Global application object, as a started service that
 * cannot be bound. Each start releases any current player and plays
 * MusicPlayNameOne[MusicCurrPlayPosition], setting MusicPlayMode to 1. When playback completes,
 * the service broadcasts the play_mode it was started with, so the sender can decide what plays
 * next.
 */
package com.valtavo.doushuxuezi.System;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 播放 global.MusicPlayNameOne[global.MusicCurrPlayPosition] 的音频;
 * 播放中 global.MusicPlayMode 为 1, 停止后为 0;
 * 播放完成时发送广播 com.valtavo.doushuxuezi.musicserviceone (music=1, play_mode=启动时的值)
 */
public class MusicServiceOne extends Service {
    private MediaPlayer player;
    private Global global;
    private int playMode;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        global = (Global) getApplicationContext();
        playMode = intent.getIntExtra("play_mode", 0);
        // Releasing first means a new start replaces the running clip rather than overlapping it.
        stopPlayer();
        String name = global.MusicPlayNameOne[global.MusicCurrPlayPosition];
        if (name == null)
            return START_NOT_STICKY;    //没有文件,不播放
        player = new MediaPlayer();
        try {
            player.setDataSource(name);
            player.setOnCompletionListener(mp -> {
                stopPlayer();
                Intent done = new Intent();
                done.putExtra("music", 1);
                done.putExtra("play_mode", playMode);
                done.setAction("com.valtavo.doushuxuezi.musicserviceone");
                sendBroadcast(done);
            });
            player.prepare();
            player.start();
            global.MusicPlayMode = 1;
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayer();
        }
        return START_NOT_STICKY;
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        global.MusicPlayMode = 0;
    }

    @Override
    public void onDestroy() {
        // global is only set in onStartCommand, and stopPlayer writes to it, so a service
        // destroyed before any start skips the cleanup.
        if (global != null)
            stopPlayer();
        super.onDestroy();
    }
}
