/*
 * Holds one channel's text fields, filled through setters and read back through getters. Only id,
 * image, acctID, clientID, eventID, secret and landingSelected have getters. Channel, name, link,
 * link1 and url can be set but cannot be read back through this class.
 */
package com.dalroren.app.streaming.bean;

/**
 * One live TV channel from the channels list. Two values are written and read under different
 * names: setEventID/getEvemntID share eventID, and setSelected/getLandingSelected share
 * landingSelected ("1" marks the channel played on the first display).
 */
public class ChannelsBean {

    /**
     * Every field is a package-private String with no default, so any value never set reads as
     * null.
     */
    String id;
    String channel;
    String name;
    String link;
    String link1;
    String image;
    String url;
    String acctID;
    String clientID;
    String eventID;
    String secret;
    /**
     * This is stored as text, so a check for the first display compares it with "1", not with a
     * boolean.
     */
    String landingSelected;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLink1(String link1) {
        this.link1 = link1;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAcctID() {
        return acctID;
    }
    public void setAcctID(String acctID) {
        this.acctID = acctID;
    }

    public String getClientID() {
        return clientID;
    }
    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getEvemntID() {
        return eventID;
    }
    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getSecret() {
        return secret;
    }
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getLandingSelected() {
        return landingSelected;
    }
    /**
     * Writes landingSelected, the value getLandingSelected returns; no separate selected field
     * exists.
     */
    public void setSelected(String landingSelected) {
        this.landingSelected = landingSelected;
    }
}
