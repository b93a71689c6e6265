/*
 * Plain holder whose two fields stay public and can change after construction.
 */
package com.dalroren.app.service;

/**
 * A titled stream address.
 */
public class Samples {
    public String title;
    public String mediaUrl;

    public Samples(String title, String mediaUrl) {
        this.title = title;
        this.mediaUrl = mediaUrl;
    }
}
