/*
 * Holds one history record of a device as plain fields: the device name and time, an overall over
 * flag, eight fixed channel slots each with an over flag and a value, and a reason text. It has no
 * logic beyond getters and setters, so each value keeps whatever form the caller stored. Unset
 * booleans read as false and unset strings as null.
 */
package com.lanribex.model;

public class InstrumentHistortModel {
    /**
     * Numeric id of this record; it stays 0 until setId is called.
     */
    private int id;
    private String devname;
    /**
     * Overall over flag for the device, kept apart from the per-channel flags; nothing here
     * derives it from them.
     */
    private boolean isdevover;
    /**
     * Device time kept as text, with no parsing or format check.
     */
    private String devtime;

    /**
     * The channel slots are numbered 1 to 8 as separate fields, not a list, so a ninth channel
     * needs new fields and accessors, and unused slots stay false and null.
     */
    private boolean channel1isover;
    /**
     * Channel values are strings, so any rounding or unit text set by the caller is returned
     * unchanged.
     */
    private String channel1value;
    private boolean channel2isover;
    private String channel2value;
    private boolean channel3isover;
    private String channel3value;
    private boolean channel4isover;
    private String channel4value;
    private boolean channel5isover;
    private String channel5value;
    private boolean channel6isover;
    private String channel6value;
    private boolean channel7isover;
    private String channel7value;
    private boolean channel8isover;
    private String channel8value;
    /**
     * Free-text reason tied to the over state; nothing here requires it to be set when a flag is
     * true.
     */
    private String overreason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    /**
     * Named "is" plus the capitalised field name, so JavaBeans tools read the property as
     * "isdevover"; the channel flag accessors follow the same pattern.
     */
    public boolean isIsdevover() {
        return isdevover;
    }

    public void setIsdevover(boolean isdevover) {
        this.isdevover = isdevover;
    }

    public String getDevtime() {
        return devtime;
    }

    public void setDevtime(String devtime) {
        this.devtime = devtime;
    }

    public boolean isChannel1isover() {
        return channel1isover;
    }

    public void setChannel1isover(boolean channel1isover) {
        this.channel1isover = channel1isover;
    }

    public String getChannel1value() {
        return channel1value;
    }

    public void setChannel1value(String channel1value) {
        this.channel1value = channel1value;
    }

    public boolean isChannel2isover() {
        return channel2isover;
    }

    public void setChannel2isover(boolean channel2isover) {
        this.channel2isover = channel2isover;
    }

    public String getChannel2value() {
        return channel2value;
    }

    public void setChannel2value(String channel2value) {
        this.channel2value = channel2value;
    }

    public boolean isChannel3isover() {
        return channel3isover;
    }

    public void setChannel3isover(boolean channel3isover) {
        this.channel3isover = channel3isover;
    }

    public String getChannel3value() {
        return channel3value;
    }

    public void setChannel3value(String channel3value) {
        this.channel3value = channel3value;
    }

    public boolean isChannel4isover() {
        return channel4isover;
    }

    public void setChannel4isover(boolean channel4isover) {
        this.channel4isover = channel4isover;
    }

    public String getChannel4value() {
        return channel4value;
    }

    public void setChannel4value(String channel4value) {
        this.channel4value = channel4value;
    }

    public boolean isChannel5isover() {
        return channel5isover;
    }

    public void setChannel5isover(boolean channel5isover) {
        this.channel5isover = channel5isover;
    }

    public String getChannel5value() {
        return channel5value;
    }

    public void setChannel5value(String channel5value) {
        this.channel5value = channel5value;
    }

    public boolean isChannel6isover() {
        return channel6isover;
    }

    public void setChannel6isover(boolean channel6isover) {
        this.channel6isover = channel6isover;
    }

    public String getChannel6value() {
        return channel6value;
    }

    public void setChannel6value(String channel6value) {
        this.channel6value = channel6value;
    }

    public boolean isChannel7isover() {
        return channel7isover;
    }

    public void setChannel7isover(boolean channel7isover) {
        this.channel7isover = channel7isover;
    }

    public String getChannel7value() {
        return channel7value;
    }

    public void setChannel7value(String channel7value) {
        this.channel7value = channel7value;
    }

    public boolean isChannel8isover() {
        return channel8isover;
    }

    public void setChannel8isover(boolean channel8isover) {
        this.channel8isover = channel8isover;
    }

    public String getChannel8value() {
        return channel8value;
    }

    public void setChannel8value(String channel8value) {
        this.channel8value = channel8value;
    }

    public String getOverreason() {
        return overreason;
    }

    public void setOverreason(String overreason) {
        this.overreason = overreason;
    }
}
