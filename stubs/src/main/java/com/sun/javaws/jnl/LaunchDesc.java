// javaws.jar stand-in (Java Web Start 1.4).
package com.sun.javaws.jnl;

import java.io.File;
import java.net.URL;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

public class LaunchDesc {
    private final URL location;
    private final ResourcesDesc resources;

    LaunchDesc(File file) throws Exception {
        Element jnlp = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        // Relative hrefs resolve inside the codebase's folder.
        URL codebase = new URL(jnlp.getAttribute("codebase").replaceFirst("/?$", "/"));
        location = new URL(codebase, jnlp.getAttribute("href"));
        resources = new ResourcesDesc(codebase, jnlp);
    }

    public URL getLocation() {
        return location;
    }

    public ResourcesDesc getResources() {
        return resources;
    }
}
