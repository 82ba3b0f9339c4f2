/*
 * Holds one real-time snapshot of a device: its time as text, serial number, channel count,
 * external and battery numbers, and the list of channel readings. It is a plain holder; the
 * setters store the list reference as passed.
 */
package com.lanribex.model;

import java.util.List;

public class RealTimeModel {

    private String devtime;
    private String sn;
    /**
     * Count kept apart from listchannel; nothing here keeps it equal to the list size.
     */
    private int channelcount;
    private int external;
    private int battery;
    /**
     * The same list object passed to setListchannel is returned by getListchannel, so changes made
     * through either reference are visible through the other.
     */
    private List<ListChannelModel> listchannel;

    public String getDevtime() {
        return devtime;
    }

    public void setDevtime(String devtime) {
        this.devtime = devtime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getChannelcount() {
        return channelcount;
    }

    public void setChannelcount(int channelcount) {
        this.channelcount = channelcount;
    }

    public List<ListChannelModel> getListchannel() {
        return listchannel;
    }

    public void setListchannel(List<ListChannelModel> listchannel) {
        this.listchannel = listchannel;
    }

    public int getExternal() {
        return external;
    }

    public void setExternal(int external) {
        this.external = external;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

}
