/*
 * Sends a playtime report every timeIntervalLimit seconds through a handler on the main looper.
 * init must run first to create the handler, and startReportTimer does nothing until
 * setReportTimerAvailable(true) has been called. Each run posts a report for the last user's uname
 * and schedules the next one. A successful reply is stored on SDKManager; when it disallows play,
 * its error message is shown as a duration tip.
 */
package com.xh.sdk.tools;

import android.content.Context;
import android.os.Handler;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.LogUtil;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.DurationBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.dialog.DialogManager;

/**
 * 在线时长上报：登录后每隔 timeIntervalLimit 秒上报一次，服务器要求停止游戏时弹出提示
 */
public class ReportOnlineDurationUtil implements Runnable {

    /**
     * Lazy singleton; callers share one timer and one interval.
     */
    private static ReportOnlineDurationUtil reportOnlineDurationUtil;

    /**
     * 上报间隔（秒），实名认证后由服务器的 heartbeat.step 改写
     */
    public long timeIntervalLimit = 60;

    private Handler handler;
    private boolean reportTimerAvailable;

    public static synchronized ReportOnlineDurationUtil getInstance() {
        if (reportOnlineDurationUtil == null) {
            reportOnlineDurationUtil = new ReportOnlineDurationUtil();
        }
        return reportOnlineDurationUtil;
    }

    public void init(Context context) {
        // Cancels on the old handler before replacing it; otherwise a run already posted there
        // would keep firing.
        stopReportTimer();
        handler = new Handler(context.getMainLooper());
    }

    public void setReportTimerAvailable(boolean reportTimerAvailable) {
        this.reportTimerAvailable = reportTimerAvailable;
    }

    /**
     * Starts the reports when they are available; a running timer starts over.
     */
    public void startReportTimer() {
        if (!reportTimerAvailable || handler == null) {
            return;
        }
        handler.removeCallbacks(this);
        // The interval is in seconds; for example the default 60 becomes a 60 000 ms delay.
        handler.postDelayed(this, timeIntervalLimit * 1000);
    }

    public void stopReportTimer() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        HttpApi.durationStatistics(new CallBack<DurationBean>() {
            @Override
            public void onSuccess(DurationBean response) {
                // Replies that fail or carry a non-success code are ignored and leave the stored
                // DurationBean unchanged.
                if (response == null || response.code != SDKConstants.Codes.success) {
                    return;
                }
                SDKManager.getInstance().setDurationBean(response);
                if (!response.data.enter_game) {
                    DialogManager.getInstance().showDurationTips(response.data.error_msg);
                }
            }

            @Override
            public void onError(String response) {
                LogUtil.d("durationStatistics: " + response);
            }
        }, SDKManager.getInstance().getLasetUinfo().uname);
        // Schedules the next report without waiting for the reply. Once availability is set to
        // false, this call returns early and the loop ends.
        startReportTimer();
    }
}
