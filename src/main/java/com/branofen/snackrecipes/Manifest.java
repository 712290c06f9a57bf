/*
 * Declares the app's C2D_MESSAGE permission name as a code constant.
 */
package com.branofen.snackrecipes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.branofen.snackrecipes.permission.C2D_MESSAGE";
    }
    
}
