package com.dalroren.app.streaming.bean;

import java.io.Serializable;

/**
 * One movie of a category. Held by the Serializable MovieArrayHolder, so it is Serializable too.
 * count is kept as the server's text, which may be "null".
 */
@SuppressWarnings("serial")
public class MovieLinksBean implements Serializable {
    private static final long serialVersionUID = 1142;
    String movie_id;
    String movie;
    String link;
    String image;
    String count;
    /**
     * Category of a search result; nothing in the code sets it, so it reads null.
     */
    String catId;

    public String getMovie_id() {
        return movie_id;
    }
    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getMovie() {
        return movie;
    }
    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }

    public String getCatId() {
        return catId;
    }
}
