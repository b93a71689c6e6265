package com.dalroren.app.streaming.bean;

/**
 * Placeholder element type of the beanArray fields; arrays of it are sized but never filled.
 */
public class MoviesBean {
}
