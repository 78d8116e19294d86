package cn.dorvovan.mdbclient;

/**
 * Callback function of setting startup mdb service
 */
public interface ICompletionCallback {
    /**
     * Mdb service startup succeeded
     */
    void onSuccess();

    /**
     * Mdb service startup failed
     *
     * @param errCode reason for startup failed
     */
    void onFailure(int errCode);


    /**
     * Payment module update
     */
    void onAppUpdate();
}
