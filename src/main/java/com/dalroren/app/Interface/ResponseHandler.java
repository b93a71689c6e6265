package com.dalroren.app.Interface;

import com.dalroren.app.streaming.bean.MovieCategory;

import java.util.ArrayList;

/**
 * Receives the movie categories of a group once they are loaded.
 */
public interface ResponseHandler {
    void success(ArrayList<MovieCategory> al_Movies);
}
