/*
 * Exposes the package's C2D_MESSAGE permission name as a constant.
 */
package com.renberex.cheapdata;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renberex.cheapdata.permission.C2D_MESSAGE";
    }
}
