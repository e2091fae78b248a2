// Stand-in for the Cicada logger of the Aliyun player (not served): whether the player logs to the console, and from which level.
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    private static volatile Logger instance;
    private boolean consoleLog;
    private LogLevel logLevel = LogLevel.AF_LOG_LEVEL_TRACE;

    public enum LogLevel {
        AF_LOG_LEVEL_TRACE
    }

    public static Logger getInstance(Context context) {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void enableConsoleLog(boolean enable) {
        consoleLog = enable;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
