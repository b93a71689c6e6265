/*
 * Serializable cart total line holding a title and its display text.
 */
package com.dalroren.app.streaming.bean;

import java.io.Serializable;

public class Totalitemscart implements Serializable {

    public String title;
    public String text;
}
