package com.dalroren.app.gallery;

/**
 * One picked picture: its path on the device storage.
 */
public class CustomGallery {

    public String sdcardPath;
}
