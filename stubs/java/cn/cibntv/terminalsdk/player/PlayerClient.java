// Stand-in for the CIBN terminal SDK's playback reporting (cn.cibntv.terminalsdk.player): it logs
// each report it is given.
package cn.cibntv.terminalsdk.player;

import android.util.Log;

import cn.cibntv.terminalsdk.bean.PlayerClientBean;

public class PlayerClient {
    private static final PlayerClient INSTANCE = new PlayerClient();

    public static PlayerClient getInstance() {
        return INSTANCE;
    }

    private static void report(String what) {
        Log.i("PlayerClient", what);
    }

    public void setVideoDisc(PlayerClientBean bean) {
        report("video " + bean);
    }

    public void setPlayDataSource(String url, long position) {
        report("source " + url + " at " + position);
    }

    public void setOnInfo(int info) {
        report("info " + info);
    }

    public void setOnPrepared(long position) {
        report("prepared at " + position);
    }

    public void start() {
        report("start");
    }

    public void pause() {
        report("pause");
    }

    public void seekTo(long target, long position) {
        report("seek to " + target + " from " + position);
    }

    public void setTimeTick(long duration) {
        report("tick, duration " + duration);
    }

    public void setOnCompletion(long position) {
        report("completion at " + position);
    }

    public void setErrorLogCatch(String code, String message, long position) {
        report("error " + code + " " + message + " at " + position);
    }

    public void onPlayerDestroy(long position) {
        report("destroy at " + position);
    }
}
