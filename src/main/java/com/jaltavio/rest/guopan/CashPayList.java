/*
 * Response envelope that carries server metadata, a status and info text, and a list of PayData
 * records. The fields keep snake_case names, but the accessors use camelCase. Renaming a field
 * therefore changes what a field-based serializer reads or writes, while renaming an accessor does
 * not. Nothing here checks the status before the list is read. A caller that gets a null list
 * should treat it as absent, not as empty.
 */
package com.jaltavio.rest.guopan;

import java.util.List;

public class CashPayList {

    private String server_name;
    private int server_timestamp;
    private String server_time;
    private String msid;
    private String status;
    private String info;
    private List<PayData> list;

    public String getServerName() {
        return server_name;
    }

    public void setServerName(String server_name) {
        this.server_name = server_name;
    }

    public int getServerTimestamp() {
        return server_timestamp;
    }

    public void setServerTimestamp(int server_timestamp) {
        this.server_timestamp = server_timestamp;
    }

    public String getServerTime() {
        return server_time;
    }

    public void setServerTime(String server_time) {
        this.server_time = server_time;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<PayData> getList() {
        return list;
    }

    public void setList(List<PayData> list) {
        this.list = list;
    }
}
