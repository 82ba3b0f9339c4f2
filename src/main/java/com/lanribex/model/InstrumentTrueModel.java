/*
 * Bundles a device's detail record, its latest real-time reading, its channel list and a status
 * code. Its natural order sorts by status ascending, so sorting a list of these groups devices by
 * status.
 */
package com.lanribex.model;

import java.util.List;

public class InstrumentTrueModel implements Comparable<InstrumentTrueModel>{

    private SnDetailModel dev_info;
    private RealTimeModel realtime;
    private int status;
    private List<ListChannelModel> listchannel;

    public SnDetailModel getDev_info() {
        return dev_info;
    }

    public void setDev_info(SnDetailModel dev_info) {
        this.dev_info = dev_info;
    }

    public List<ListChannelModel> getListchannel() {
        return listchannel;
    }

    public void setListchannel(List<ListChannelModel> listchannel) {
        this.listchannel = listchannel;
    }

    public RealTimeModel getRealtime() {
        return realtime;
    }

    public void setRealtime(RealTimeModel realtime) {
        this.realtime = realtime;
    }

    /**
     * Returns a boxed Integer so compareTo can call Integer.compareTo; since the field is an int,
     * the value is never null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(InstrumentTrueModel another) {
        // Ascending by status: a device with status 0 sorts before one with status 1, and equal
        // statuses compare as 0, which leaves their order to the sort.
        return getStatus().compareTo(another.getStatus());
    }
}
