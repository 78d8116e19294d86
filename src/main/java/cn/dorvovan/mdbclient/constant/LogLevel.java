package cn.dorvovan.mdbclient.constant;

/**
 * MDB Log 输出级别
 */
public enum LogLevel {
    //无输出
    DISABLE,
    //Debug输出  Info输出  Warn输出  Error输出
    DEBUG,
    //Info输出  Warn输出  Error输出
    INFO,
    //Warn输出  Error输出
    WARN,
    // Error输出
    ERROR,
    // 全量输出
    ALL
}
