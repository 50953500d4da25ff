/*
 * Registers a JNLP application and the jar files stored beside it in the Java Web Start cache on
 * disk. main points the deployment and jnlpx home properties at directories taken from its
 * arguments, then calls createCache if the JNLP file exists. createCache parses the descriptor,
 * adds it as an 'A' entry and saves its local properties with the install question marked as
 * asked. It then adds each jar the descriptor returns as an 'R' entry with its signing certificate
 * chain. Two non-public DiskCache methods are reached through reflection.
 */
package com.melrinia.ticker.installer;

import com.sun.javaws.LocalApplicationProperties;
import com.sun.javaws.cache.DiskCache;
import com.sun.javaws.cache.InstallCache;
import com.sun.javaws.jnl.JARDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.LaunchDescFactory;
import com.sun.javaws.jnl.ResourcesDesc;
import com.sun.javaws.security.SigningInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.jar.JarFile;

public class JWS14Installer {

    // DiskCache.insertEntry is not public, so it is called through reflection
    private static void insertEntry(char type, URL url, String jnlpVersionId, File file, long lastModified) throws Exception {
        // The types must match the declared signature exactly, with primitive char and long, or
        // getDeclaredMethod throws NoSuchMethodException.
        Class paramClass[] = new Class[]{Character.TYPE, URL.class, String.class, File.class, Long.TYPE};
        Method method = DiskCache.class.getDeclaredMethod("insertEntry", paramClass);
        method.setAccessible(true);
        DiskCache diskCache = InstallCache.getDiskCache();
        // type and lastModified are boxed here, and invoke unboxes them for the primitive
        // parameters.
        Object[] params = new Object[]{type, url, jnlpVersionId, file, lastModified};
        method.invoke(diskCache, params);
    }

    // DiskCache.createNativeLibDir is not public, so it is called through reflection
    private static File createNativeLibDir(URL url, String version) throws Exception {
        Class paramClass[] = new Class[]{URL.class, String.class};
        Method method = DiskCache.class.getDeclaredMethod("createNativeLibDir", paramClass);
        method.setAccessible(true);
        DiskCache diskCache = InstallCache.getDiskCache();
        Object[] params = new Object[]{url, version};
        return (File) method.invoke(diskCache, params);
    }

    public static void createCache(File jnlpFile) throws Exception {
        File tmpDir = jnlpFile.getParentFile();
        LaunchDesc desc = LaunchDescFactory.buildDescriptor(jnlpFile);
        URL jnlpFileLocation = desc.getLocation();
        // Every entry this method adds gets a last-modified time of zero.
        long lastmodified = 0;
        insertEntry('A', jnlpFileLocation, null, jnlpFile, lastmodified);
        LocalApplicationProperties lap = InstallCache.getCache().getLocalApplicationProperties(jnlpFileLocation, desc);
        // store persists the flag set just before it.
        lap.setAskedForInstall(true);
        lap.store();
        ResourcesDesc rd = desc.getResources();
        DiskCache diskCache = InstallCache.getDiskCache();
        for (JARDesc jardesc : rd.getEagerOrAllJarDescs(true)) {
            URL location = jardesc.getLocation();
            String version = jardesc.getVersion();
            File srcFile = new File(tmpDir, location.getFile());
            File dir = null;
            // dir stays null for jars that are not native libraries.
            if (jardesc.isNativeLib()) {
                dir = createNativeLibDir(location, version);
            }
            Certificate[] cert;
            // try-with-resources closes the jar once signing is checked, even if the check throws.
            try (JarFile jarfile = new JarFile(srcFile)) {
                cert = SigningInfo.checkSigning(location, version, jarfile, null, dir);
            }
            insertEntry('R', location, version, srcFile, lastmodified);
            diskCache.putCertificateChain('R', location, version, cert);
            // The main jar's chain is also stored under the application entry.
            if (jardesc.isMainJarFile()) {
                diskCache.putCertificateChain('A', jnlpFileLocation, null, cert);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Any argument count other than three prints usage and exits with status 1.
        if (args.length != 3) {
            System.err.println("JWS14Installer ${APPDATA} ${JNLP_HOME} ${JNLP_FILE}");
            System.exit(1);
        }
        String applicationData = args[0];
        String jnlpxHome = args[1];
        String jnlpFileName = args[2];
        // Builds the path with backslash separators under the given application-data directory.
        String deploymentHome = applicationData + "\\Sun\\Java\\Deployment";
        System.setProperty("jnlpx.deployment.user.home", deploymentHome);
        System.setProperty("jnlpx.deployment.system.home", deploymentHome);
        System.setProperty("jnlpx.home", jnlpxHome);
        File jnlpFile = new File(jnlpFileName);
        // If the JNLP file is missing, main returns without touching the cache.
        if (jnlpFile.exists()) {
            createCache(jnlpFile);
        }
    }

}
