/*
 * Clears the cached files of one Java Web Start application: main sets the deployment and jnlpx
 * home properties from its arguments, then clearCache reads the JNLP file's location, deletes the
 * cache directory given for that location and removes empty directories.
 */
package com.melrinia.ticker.installer;

import com.sun.javaws.cache.DiskCache;
import com.sun.javaws.cache.InstallCache;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.LaunchDescFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

public class JWS14Uninstaller {
    public static void clearCache(File jnlpFile) throws Exception {
        LaunchDesc launchDesc = LaunchDescFactory.buildDescriptor(jnlpFile);
        URL location = launchDesc.getLocation();
        DiskCache diskCache = InstallCache.getDiskCache();
        String baseDir = diskCache.getBaseDirForHost(location);

        // DiskCache's cleanup methods are not public, so they are called via reflection
        Method deleteFile = DiskCache.class.getDeclaredMethod("deleteFile", File.class);
        deleteFile.setAccessible(true);
        deleteFile.invoke(diskCache, new File(baseDir));

        Method removeEmptyDirs = DiskCache.class.getDeclaredMethod("removeEmptyDirs", URL.class);
        removeEmptyDirs.setAccessible(true);
        removeEmptyDirs.invoke(diskCache, location);
    }

    public static void main(String[] args) throws Exception {
        // Any argument count other than three prints the usage line and exits with status 1.
        if(args.length != 3) {
            System.err.println("JWS14Uninstaller ${APPDATA} ${JNLP_HOME} ${JNLP_FILE}");
            System.exit(1);
        }

        String appData = args[0];
        String jnlpHome = args[1];
        String jnlpFile = args[2];

        // Backslash separators make a Windows path, e.g. C:\Data gives
        // C:\Data\Sun\Java\Deployment.
        String deploymentHome = appData + "\\Sun\\Java\\Deployment";

        // These properties are set before clearCache runs, so its cache lookups see them.
        System.setProperty("jnlpx.deployment.user.home", deploymentHome);
        System.setProperty("jnlpx.deployment.system.home", deploymentHome);
        System.setProperty("jnlpx.home", jnlpHome);

        File file = new File(jnlpFile);
        // If the JNLP file is missing, the program ends without error and removes nothing.
        if(file.exists())
            clearCache(file);
    }
}
