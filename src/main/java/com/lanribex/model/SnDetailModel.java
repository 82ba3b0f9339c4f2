/*
 * Holds a device's data as read from JSON; name is the only field with a setter, and every other
 * field can only be read.
 */
package com.lanribex.model;

/**
 * A device's own data (dev_info). adddate comes as "yyyy-MM-ddtHH:mm:ss", with a lower-case t.
 */
public class SnDetailModel {
    private int id;
    private String name;
    private String sn;
    private String adddate;
    private String positionx;
    private String positiony;
    private boolean isenabled;
    private boolean isconnect;
    private boolean isover;
    private boolean isgps;

    /**
     * PrintActivity sends this as the devid of its history requests.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getPositionx() {
        return positionx;
    }

    public String getPositiony() {
        return positiony;
    }

    public boolean isIsenabled() {
        return isenabled;
    }

    public boolean isIsconnect() {
        return isconnect;
    }

    public boolean isIsover() {
        return isover;
    }

    public boolean isIsgps() {
        return isgps;
    }
}
