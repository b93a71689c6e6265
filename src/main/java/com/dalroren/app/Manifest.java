/*
 * Holds the app's custom permission names as string constants for code that checks or requests
 * them.
 */
package com.dalroren.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dalroren.app.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.dalroren.app.permission.MAPS_RECEIVE";
  }
}
