// javaws.jar stand-in (Java Web Start 1.4).
package com.sun.javaws.jnl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResourcesDesc {
    private final URL codebase;
    private final Element jnlp;

    ResourcesDesc(URL codebase, Element jnlp) {
        this.codebase = codebase;
        this.jnlp = jnlp;
    }

    public JARDesc[] getEagerOrAllJarDescs(boolean all) throws Exception {
        List<JARDesc> jars = new ArrayList<>();
        NodeList elements = jnlp.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            if (element.getTagName().matches("jar|nativelib") && (all || !element.getAttribute("download").equals("lazy"))) {
                jars.add(new JARDesc(new URL(codebase, element.getAttribute("href")), element));
            }
        }
        return jars.toArray(new JARDesc[0]);
    }
}
