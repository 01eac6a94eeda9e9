/*
 * Exposes one map-related permission name as a string constant.
 */
package com.evtemex.zaza.views;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="com.example.mapdemo.permission.MAPS_RECEIVE";
  }
}
