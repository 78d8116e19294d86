/*
 * Holds the startup settings for the MDB service as plain fields with getters and setters.
 * MdbServiceManager turns an instance into JSON with a default Gson and passes that string to the
 * service's init call, so the fields, not the accessors, shape what is sent.
 */
package com.dorvovan.mdbservice;

/**
 * Default Gson reads fields by reflection and uses each field name as the JSON key, so renaming a
 * field changes the key the service receives; a String field left null, such as an unset clientId,
 * is omitted from the JSON.
 */
public class PaymentAppInfo {
    /*
     * 支付参数
     */
    String clientId;
    String model;

    String countryCode;
    /**
     * Byte fields hold -128 to 127 and are written as plain JSON numbers; calling their setters
     * with an int literal needs a cast such as (byte) 2.
     */
    byte decimalPlaces;
    byte responseTime;
    /**
     * No range check here, so whatever number is set is sent unchanged in the JSON.
     */
    int logLevel;
    byte readerFeatureLevel;
    /**
     * In a new instance, booleans start false and ints start 0, and Gson still writes these
     * primitives, so an unset flag reaches the service as false rather than being left out.
     */
    boolean enableAlwaysIdle;
    // 缩放值 - 对应A0_CMD_FEATURE_ENABLE配置选项 -
    int scaleFactor;
    int monetaryFormat;
    boolean revalueApproved;
    boolean requestRefunds;
    int deviceMode;
    boolean notifyStatus;
    boolean respondAckFirst;

    public String getClientId() {
        return clientId;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getCountryCode() {
        return countryCode;
    }
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    public byte getDecimalPlaces() {
        return decimalPlaces;
    }
    public void setDecimalPlaces(byte decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }
    public byte getResponseTime() {
        return responseTime;
    }
    public void setResponseTime(byte responseTime) {
        this.responseTime = responseTime;
    }
    public int getLogLevel() {
        return logLevel;
    }
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
    public byte getReaderFeatureLevel() {
        return readerFeatureLevel;
    }
    public void setReaderFeatureLevel(byte readerFeatureLevel) {
        this.readerFeatureLevel = readerFeatureLevel;
    }
    public boolean isEnableAlwaysIdle() {
        return enableAlwaysIdle;
    }
    public void setEnableAlwaysIdle(boolean enableAlwaysIdle) {
        this.enableAlwaysIdle = enableAlwaysIdle;
    }
    public int getScaleFactor() {
        return scaleFactor;
    }
    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
    public int getMonetaryFormat() {
        return monetaryFormat;
    }
    public void setMonetaryFormat(int monetaryFormat) {
        this.monetaryFormat = monetaryFormat;
    }
    public boolean isRevalueApproved() {
        return revalueApproved;
    }
    public void setRevalueApproved(boolean revalueApproved) {
        this.revalueApproved = revalueApproved;
    }
    public boolean isRequestRefunds() {
        return requestRefunds;
    }
    public void setRequestRefunds(boolean requestRefunds) {
        this.requestRefunds = requestRefunds;
    }
    public int getDeviceMode() {
        return deviceMode;
    }
    public void setDeviceMode(int deviceMode) {
        this.deviceMode = deviceMode;
    }
    public boolean isNotifyStatus() {
        return notifyStatus;
    }
    public void setNotifyStatus(boolean notifyStatus) {
        this.notifyStatus = notifyStatus;
    }
    public boolean isRespondAckFirst() {
        return respondAckFirst;
    }
    public void setRespondAckFirst(boolean respondAckFirst) {
        this.respondAckFirst = respondAckFirst;
    }
}
