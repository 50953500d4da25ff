// javaws.jar stand-in (Java Web Start 1.4).
package com.sun.javaws.jnl;

import java.net.URL;
import org.w3c.dom.Element;

public class JARDesc {
    private final URL location;
    private final Element element;

    JARDesc(URL location, Element element) {
        this.location = location;
        this.element = element;
    }

    public URL getLocation() {
        return location;
    }

    public String getVersion() {
        String version = element.getAttribute("version");
        return version.isEmpty() ? null : version;
    }

    public boolean isNativeLib() {
        return element.getTagName().equals("nativelib");
    }

    public boolean isMainJarFile() {
        return element.getAttribute("main").equals("true");
    }
}
