package com.dalroren.app.Interface;

import com.dalroren.app.streaming.bean.GroupBean;

import java.util.ArrayList;

/**
 * Receives the movie groups once they are loaded.
 */
public interface NewResponseHandler {
    void success(ArrayList<GroupBean> groupList);
}
