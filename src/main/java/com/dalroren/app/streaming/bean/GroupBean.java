package com.dalroren.app.streaming.bean;

/**
 * One movie group of the library grid: id, name and image URL.
 */
public class GroupBean {

    String gid;
    String gname;
    String gimage;

    public String getGid() {
        return gid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }
    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGimage() {
        return gimage;
    }
    public void setGimage(String gimage) {
        this.gimage = gimage;
    }
}
