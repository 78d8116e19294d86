package cn.dorvovan.mdbclient.constant;

/**
 * 畅购 - 售货类型
 */
public enum VendType {
    SALE,  //正常售货
    /**
     * This is the credit mode that SELECTION_REQUEST reports also serve.
     */
    CASH_SALE  //赊购模式
}
