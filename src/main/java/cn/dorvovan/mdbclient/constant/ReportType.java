package cn.dorvovan.mdbclient.constant;

/**
 * 畅购 - 上报信息类型标记
 */
public enum ReportType {
    /**
     * Comments mark which payment mode uses each report type.
     */
    TRADE_RESULT,  //交易结果上报
    SELECTION_REQUEST, // 选择请求上报(赊购模式、优惠卷模式)
    COUPON_REPORT, // MDB 请求优惠上报(优惠卷模式)
    BEGIN_SESSION, //  开启会话(扫码模式)
    CANCEL_SESSION_REQUEST, // 取消会话(扫码模式)
    COMMAND_DATA // VMC透传命令数据
}
