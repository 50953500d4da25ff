// javaws.jar stand-in (Java Web Start 1.4).
package com.sun.javaws;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

public class LocalApplicationProperties extends Properties {
    private final File file;

    public LocalApplicationProperties(File file) {
        this.file = file;
    }

    public void setAskedForInstall(boolean asked) {
        setProperty("askedForInstall", String.valueOf(asked));
    }

    public void store() throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            store(out, null);
        }
    }
}
