package com.dalroren.app.streaming.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a list of NewsLinksBean with a separate size so both can be passed as one Serializable
 * object. size is set only through setSize and is never derived from the list.
 */
public class NewsArrayHolder implements Serializable {
    /**
     * Fixed at 111 so Java does not derive the value from the class shape.
     */
    private static final long serialVersionUID = 111L;
int size;
    ArrayList<NewsLinksBean> bean;

    public ArrayList<NewsLinksBean> getBean() {
        return bean;
    }

    public void setBean(ArrayList<NewsLinksBean> bean) {
        this.bean = bean;
    }



    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
