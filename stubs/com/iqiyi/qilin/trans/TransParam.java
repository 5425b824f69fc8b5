package com.iqiyi.qilin.trans;

/**
 * Stand-in for iQiyi's QiLin tracker's log levels.
 */
public class TransParam {

    public enum LogLevel {
        LOG_DEBUG
    }
}
