/*
 * Exposes one permission name as a constant string for other code.
 */
package org.taptwo.android.widget.viewflow;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.example.mapdemo.permission.MAPS_RECEIVE";
    }
}
