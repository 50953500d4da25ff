// javaws.jar stand-in (Java Web Start 1.4).
package com.sun.javaws.cache;

import java.io.File;

public class InstallCache {
    // Read on each call, since main sets the property.
    public static DiskCache getDiskCache() {
        return new DiskCache(new File(System.getProperty("jnlpx.deployment.user.home"), "cache"));
    }

    public static DiskCache getCache() {
        return getDiskCache();
    }
}
