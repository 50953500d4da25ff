// javaws.jar stand-in (Java Web Start 1.4): the cache, by protocol, host, port and path.
package com.sun.javaws.cache;

import com.sun.javaws.LocalApplicationProperties;
import com.sun.javaws.jnl.LaunchDesc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.cert.Certificate;

public class DiskCache {
    private final File dir;

    DiskCache(File dir) {
        this.dir = dir;
    }

    public String getBaseDirForHost(URL url) {
        return new File(dir, url.getProtocol() + "/" + url.getHost()).getPath();
    }

    private File entry(char type, URL url, String version) {
        int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
        File file = new File(getBaseDirForHost(url), port + url.getPath());
        return new File(file.getParentFile(), type + "_" + (version == null ? "" : version + "_") + file.getName());
    }

    void insertEntry(char type, URL url, String version, File file, long lastModified) throws Exception {
        File copy = entry(type, url, version);
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), Files.readAllBytes(file.toPath()));
        copy.setLastModified(lastModified);
    }

    File createNativeLibDir(URL url, String version) {
        File lib = entry('N', url, version);
        lib.mkdirs();
        return lib;
    }

    void deleteFile(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteFile(files[i]);
        }
        file.delete();
    }

    void removeEmptyDirs(URL url) {
        for (File folder = entry('A', url, null).getParentFile(); !folder.equals(dir); folder = folder.getParentFile()) {
            folder.delete();
        }
    }

    public void putCertificateChain(char type, URL url, String version, Certificate[] chain) throws Exception {
        if (chain != null) {
            try (OutputStream out = new FileOutputStream(entry(type, url, version) + ".cert")) {
                for (Certificate certificate : chain) {
                    out.write(certificate.getEncoded());
                }
            }
        }
    }

    public LocalApplicationProperties getLocalApplicationProperties(URL url, LaunchDesc desc) {
        return new LocalApplicationProperties(new File(entry('A', url, null) + ".properties"));
    }
}
