/*
 * Plays one of three bundled sounds through a single shared MediaPlayer. play resets the player,
 * loads the asset chosen by type, prepares it synchronously and starts it, so a new call cuts off
 * whatever was playing. Exceptions are printed and swallowed.
 */
package com.raldavex.zillionaire.manager;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.raldavex.zillionaire.base.BaseApplication;

/**
 * description: 音频播放器
 */
public class SoundPlayer {

    private static volatile SoundPlayer instance;
    /**
     * The player is created on the first play and reused for the life of the process.
     */
    private static volatile MediaPlayer mediaPlayer;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }


    /**
     * 播放音频
     *
     * @param type 1:转盘 2:付款成功 3:拍卖结束
     */
    public void play(int type) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to the idle state, so a new data source can be set even
            // while a sound is playing or has finished.
            mediaPlayer.reset();
            if (type == 1) {
                AssetFileDescriptor assetFileDescriptor = BaseApplication.getInstance().getAssets().openFd("rolling_rice.mp3");
                // Assets are packed inside the APK, so the descriptor points into that file and
                // needs its start offset and length to pick out just this sound.
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // The descriptor can be closed straight after setDataSource because MediaPlayer
                // keeps its own duplicate of the file descriptor.
                assetFileDescriptor.close();
                mediaPlayer.setLooping(false);
            } else if (type == 2) {
                AssetFileDescriptor assetFileDescriptor = BaseApplication.getInstance().getAssets().openFd("pay_success.wav");
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                mediaPlayer.setLooping(false);
            } else if (type == 3) {
                AssetFileDescriptor assetFileDescriptor = BaseApplication.getInstance().getAssets().openFd("bid_end.wav");
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                mediaPlayer.setLooping(false);
            }
            // prepare blocks the calling thread until the player is ready, and start begins
            // playback from the beginning.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
