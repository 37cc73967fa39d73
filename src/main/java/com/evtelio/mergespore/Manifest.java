/*
 * Holds the C2D_MESSAGE permission string, namespaced under the app package.
 */
package com.evtelio.mergespore;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evtelio.mergespore.permission.C2D_MESSAGE";
    }
}
