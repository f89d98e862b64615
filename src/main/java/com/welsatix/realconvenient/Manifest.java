/*
 * Holds the package's custom JPush message permission name as a constant.
 */
package com.welsatix.realconvenient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.welsatix.realconvenient.permission.JPUSH_MESSAGE";
  }
}
