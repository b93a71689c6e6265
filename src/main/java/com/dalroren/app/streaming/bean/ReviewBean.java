/*
 * Serializable review with author, rating and text strings plus a loading flag.
 */
package com.dalroren.app.streaming.bean;

import java.io.Serializable;

public class ReviewBean  implements Serializable {

    public String author;
    public String rating;
    public String text;

    public boolean isLoading;


}
