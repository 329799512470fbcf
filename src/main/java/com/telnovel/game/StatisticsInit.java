/*
 * Starts the TCAgent and CYAgent statistics agents with the application context.
 */
package com.telnovel.game;

import android.content.Context;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.util.L;
import com.tendcloud.tenddata.TCAgent;

public class StatisticsInit {
    private static final String TAG = "StatisticsInit";

    public static void init() {
        TCAgentInit(MainApplication.getContext());
        CYAgentInit(MainApplication.getContext());
    }

    private static void TCAgentInit(Context context) {
        TCAgent.init(context);
        // Crash reporting is on only when bit 0 of L.LOG_LEVEL is clear: 2 & 1 = 0 gives true, and
        // 3 & 1 = 1 gives false.
        TCAgent.setReportUncaughtExceptions((L.LOG_LEVEL & 1) != 1);
    }

    private static void CYAgentInit(Context context) {
        CYAgent.DEBUG = false;
        CYAgent.launchApp(context);
    }
}
