/*
 * Holds one radio station as five Strings, each with a matching setter and getter.
 */
package com.dalroren.app.streaming.bean;

/**
 * One radio station: link is the page loaded into the web view, radioUrl the audio stream.
 */
public class RadioChannelsBean {

    /**
     * All fields start null and stay null until their setter runs; no value is checked or parsed.
     */
    String id;
    String radio;
    String link;
    String radioUrl;
    String image;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getRadio() {
        return radio;
    }
    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }

    public String getRadioUrl() {
        return radioUrl;
    }
    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
}
