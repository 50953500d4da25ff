// javaws.jar stand-in (Java Web Start 1.4).
package com.sun.javaws.jnl;

import java.io.File;

public class LaunchDescFactory {
    public static LaunchDesc buildDescriptor(File file) throws Exception {
        return new LaunchDesc(file);
    }
}
