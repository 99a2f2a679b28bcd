/*
 * Carries one log record: a LogKey, vendor, position and platform ids, an error code and message,
 * and a string map of extra fields. Instances come only from newInstance, and the setters and
 * addExtraData overloads return this so calls chain.
 */
package com.norrovex.adbase.model;

import java.util.HashMap;

public class LogEntry {


    public LogKey logKey;

    public String vendorType;
    public String posId;
    public String platformId;

    public int code;
    public String msg;

    public static LogEntry newInstance(LogKey logKey, String vendorType) {
        LogEntry logEntry = new LogEntry();
        logEntry.logKey = logKey;
        logEntry.vendorType = vendorType;
        return logEntry;
    }

    /**
     * Public and returned as the live map by getExtraMap, so anyone holding the entry can change
     * it.
     */
    public HashMap<String, String> extraMap = new HashMap<>();

    private LogEntry() {

    }

    public LogEntry addExtraData(String name, String data) {
        // A repeated name replaces the earlier value, as HashMap.put does.
        extraMap.put(name, data);
        return this;
    }

    public LogEntry addExtraData(String name, int data) {
        // The typed overloads store String.valueOf of the value; for example, 3 becomes "3" and
        // true becomes "true".
        return addExtraData(name, String.valueOf(data));
    }

    public LogEntry addExtraData(String name, boolean data) {
        return addExtraData(name, String.valueOf(data));
    }

    public LogEntry addExtraData(String name, float data) {
        return addExtraData(name, String.valueOf(data));
    }

    public LogEntry addExtraData(String name, long data) {
        return addExtraData(name, String.valueOf(data));
    }

    public LogEntry addExtraData(String name, double data) {
        return addExtraData(name, String.valueOf(data));
    }

    /**
     * Writes the platformId field, which getPlatformId reads back.
     */
    public LogEntry setPlatformPosId(String platformPosId) {
        this.platformId = platformPosId;
        return this;
    }

    public LogEntry setVendorType(String vendorType) {
        this.vendorType = vendorType;
        return this;
    }

    public LogEntry setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public LogEntry setCode(int code) {
        this.code = code;
        return this;
    }

    public LogEntry setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public int getCode() {
        return code;
    }

    public HashMap<String, String> getExtraMap() {
        return extraMap;
    }

    public LogKey getLogKey() {
        return logKey;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPosId() {
        return posId;
    }

    public String getVendorType() {
        return vendorType;
    }

    @Override
    public String toString() {
        // Puts the fields and the extra map on one line, quoting string fields and printing null
        // as null.
        return "LogEntry{" +
                "vendorType='" + vendorType + '\'' +
                ", logKey=" + logKey +
                ", posId='" + posId + '\'' +
                ", platformId='" + platformId + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", extraMap=" + extraMap +
                '}';
    }
}
