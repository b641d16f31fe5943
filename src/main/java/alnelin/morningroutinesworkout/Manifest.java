/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package alnelin.morningroutinesworkout;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "alnelin.morningroutinesworkout.permission.C2D_MESSAGE";
    }
}
