// javaws.jar stand-in (Java Web Start 1.4).
package com.sun.javaws.security;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SigningInfo {
    // Reading an entry in full makes the JDK check its signature.
    public static Certificate[] checkSigning(URL url, String version, JarFile jar, Object unused, File nativeDir) throws Exception {
        Certificate[] chain = null;
        int files = 0;
        for (JarEntry entry : Collections.list(jar.entries())) {
            if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                byte[] bytes = jar.getInputStream(entry).readAllBytes();
                if (nativeDir != null) {
                    File file = new File(nativeDir, entry.getName());
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), bytes);
                }
                if (files++ > 0 && !Arrays.equals(chain, entry.getCertificates())) {
                    throw new SecurityException(url + ": its entries are not all signed alike");
                }
                chain = entry.getCertificates();
            }
        }
        return chain;
    }
}
