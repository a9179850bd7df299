/*
 * Holds permission name constants, grouped under a nested permission class, for code that needs
 * them as strings.
 */
package com.miveren.partycloud;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.miveren.qixin.partyyqdj.permission.MIPUSH_RECEIVE";
        public static final String SERVICE = ".SERVICE";
    }
}
