/*
 * Holds this package's C2D_MESSAGE permission name, used for receiving push messages.
 */
package com.wellero.taiwan;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.wellero.taiwan.permission.C2D_MESSAGE";
  }
}
