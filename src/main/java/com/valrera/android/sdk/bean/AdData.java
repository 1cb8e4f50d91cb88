/*
 * Gathers the fields of an ad request, set one at a time through setters. Only toString reads them
 * back, as a single line.
 */
package com.valrera.android.sdk.bean;

/**
 * What an ad request asks for.
 */
public class AdData {
    private String id;
    private String source;
    private String type;
    private boolean cdIgnor;
    private boolean redPacket;

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCdIgnor(boolean cdIgnor) {
        this.cdIgnor = cdIgnor;
    }

    public void setRedPacket(boolean redPacket) {
        this.redPacket = redPacket;
    }

    @Override
    public String toString() {
        return "AdData{id=" + id + ", source=" + source + ", type=" + type + ", cdIgnor=" + cdIgnor + ", redPacket=" + redPacket + "}";
    }
}
