/*
 * Holds one channel of a device: which device and port it belongs to, its measured type name and
 * unit each with a code, a format number, lower and upper limits, enabled and over flags, and the
 * current value. It is a plain holder with getters and setters only, so no check ties value,
 * limits and flags together.
 */
package com.lanribex.model;

public class ListChannelModel {
    private int id;
    /**
     * devid and sn both tie the channel to its device; nothing here keeps the two consistent.
     */
    private int devid;
    private String sn;
    /**
     * Port number of the channel on its device.
     */
    private int channelport;
    private String typename;
    /**
     * A code kept next to each display text, so the type name and unit have both a text and a code
     * form.
     */
    private String typenamecode;
    private String typeunit;
    private String typeunitcode;
    private int typeformat;
    /**
     * Limits are floats with no check that lower is not above upper.
     */
    private float lower;
    private float upper;
    private boolean isenabled;
    /**
     * Stored flag only; it is not computed here from value against lower and upper.
     */
    private boolean isover;
    /**
     * Current reading as a float; unset it reads 0.0, the same as a real zero reading.
     */
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getChannelport() {
        return channelport;
    }

    public void setChannelport(int channelport) {
        this.channelport = channelport;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypeunit() {
        return typeunit;
    }

    public void setTypeunit(String typeunit) {
        this.typeunit = typeunit;
    }

    public int getTypeformat() {
        return typeformat;
    }

    public void setTypeformat(int typeformat) {
        this.typeformat = typeformat;
    }

    public float getLower() {
        return lower;
    }

    public void setLower(float lower) {
        this.lower = lower;
    }

    public float getUpper() {
        return upper;
    }

    public void setUpper(float upper) {
        this.upper = upper;
    }

    /**
     * The "isIs" name follows "is" plus the capitalised field, so JavaBeans tools map it to the
     * property "isenabled"; isIsover does the same for "isover".
     */
    public boolean isIsenabled() {
        return isenabled;
    }

    public void setIsenabled(boolean isenabled) {
        this.isenabled = isenabled;
    }

    public boolean isIsover() {
        return isover;
    }

    public void setIsover(boolean isover) {
        this.isover = isover;
    }

    public String getTypenamecode() {
        return typenamecode;
    }

    public void setTypenamecode(String typenamecode) {
        this.typenamecode = typenamecode;
    }

    public String getTypeunitcode() {
        return typeunitcode;
    }

    public void setTypeunitcode(String typeunitcode) {
        this.typeunitcode = typeunitcode;
    }
}
