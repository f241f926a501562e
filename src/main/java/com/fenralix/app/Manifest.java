/*
 * Exposes a single permission name string as a constant, nested under the permission class.
 */
package com.fenralix.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "spain.noticias.diarios.permission.C2D_MESSAGE";
  }
}
