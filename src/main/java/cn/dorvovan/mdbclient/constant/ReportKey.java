package cn.dorvovan.mdbclient.constant;

/**
 * 畅购 - 上报参数键
 */
public class ReportKey {
    // 上报 - 上报类型标记
    public static final String TYPE = "TYPE";
    // 上报 - 交易结果标记
    public static final String TRADE_RESULT = "TRADE_RESULT";
    // 上报 - 金额
    public static final String FUNDS = "FUNDS";
    // 上报 - 商品编码信息
    public static final String ITEMNUMBER = "ITEMNUMBER";
    // 上报 - 商品规格信息
    public static final String ITEMOPTION = "ITEMOPTION";
    // 上报 - VMC透传命令数据
    public static final String COMMAND_DATA = "COMMAND_DATA";
}
