/*
 * Builds a small application in a JUnit temporary folder, runs JWS14Installer.main and
 * JWS14Uninstaller.main on it, and checks the files that appear under the appdata folder. Each
 * test that installs must first call application(), which writes the jars and one .jnlp per host.
 * It then calls install before uninstall. Expected paths are built from HTTP and APP.
 */
package com.melrinia.ticker.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallerTest {
    // With APPDATA at appdata: the cache, and host one's application in it.
    private static final String HTTP = "appdata\\Sun\\Java\\Deployment/cache/http/";
    private static final String APP = HTTP + "one/80/app/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Passes three arguments: the appdata folder, the literal "home", and the host's .jnlp file.
     */
    private String[] args(String host) {
        return new String[]{file("appdata").getPath(), "home", file(host + ".jnlp").getPath()};
    }

    private File file(String path) {
        return new File(tmp.getRoot(), path);
    }

    private byte[] read(String path) throws Exception {
        return Files.readAllBytes(file(path).toPath());
    }

    // HOST.jnlp for each host, all with app/main.jar, lib.jar and native.jar.
    private void application(String... hosts) throws Exception {
        file("app").mkdir();
        for (String jar : new String[]{"main", "lib", "native"}) {
            // Each jar holds one empty entry named after it with a .so ending, so native.jar
            // should unpack to native.so.
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file("app/" + jar + ".jar")));
            out.putNextEntry(new ZipEntry(jar + ".so"));
            // Closing writes the zip's central directory; without it the jar would be unreadable.
            out.close();
        }
        // The order matters: the key pair must exist before the certificate is exported and before
        // main.jar is signed. Only main.jar is signed, so lib.jar must get no .cert file.
        for (String tool : new String[]{"keytool -genkeypair -alias me -dname CN=me -keyalg RSA", "keytool -exportcert -alias me -file me.cer",
                "jarsigner app/main.jar me"}) {
            // The arguments are split on spaces, so no argument here may contain a space.
            String[] command = (tool + " -keystore ks -storepass secret").split(" ");
            command[0] = System.getProperty("java.home") + "/bin/" + command[0];
            // A tool that fails stops the test here, before anything is installed.
            assertEquals(0, new ProcessBuilder(command).directory(tmp.getRoot()).inheritIO().start().waitFor());
        }
        for (String host : hosts) {
            // main.jar is versioned and marked main, lib.jar is lazy, and native.jar is a
            // nativelib, so every kind of resource is covered.
            Files.writeString(file(host + ".jnlp").toPath(), "<jnlp codebase='http://" + host + "/app' href='" + host + ".jnlp'>"
                    + "<jar href='main.jar' version='1.0' main='true'/><jar href='lib.jar' download='lazy'/>"
                    + "<nativelib href='native.jar'/></jnlp>");
        }
    }

    @Test
    public void installCachesTheApplicationItsJarsAndCertificates() throws Exception {
        application("one");
        JWS14Installer.main(args("one"));
        // Each cache name is a type letter and an underscore, then the version and an underscore
        // if the resource has a version, then the file name. For example, main.jar at version 1.0
        // becomes R_1.0_main.jar, and lib.jar becomes R_lib.jar.
        assertArrayEquals(read("one.jnlp"), read(APP + "A_one.jnlp"));
        assertArrayEquals(read("app/main.jar"), read(APP + "R_1.0_main.jar"));
        assertArrayEquals(read("app/lib.jar"), read(APP + "R_lib.jar"));
        assertArrayEquals(read("me.cer"), read(APP + "R_1.0_main.jar.cert"));
        // The application's .cert holds the same certificate as main.jar, which is the only signed
        // jar.
        assertArrayEquals(read("me.cer"), read(APP + "A_one.jnlp.cert"));
        assertFalse(file(APP + "R_lib.jar.cert").exists());
        assertTrue(file(APP + "N_native.jar/native.so").exists());
        assertTrue(new String(read(APP + "A_one.jnlp.properties")).contains("askedForInstall=true"));
    }

    @Test
    public void uninstallRemovesOnlyItsHostAndNoFolderIsLeftEmpty() throws Exception {
        application("one", "two");
        JWS14Installer.main(args("one"));
        JWS14Installer.main(args("two"));
        // Taking this snapshot first lets the later assertion prove that uninstalling one left two
        // untouched.
        String[] two = file(HTTP + "two/80/app").list();
        JWS14Uninstaller.main(args("one"));
        assertArrayEquals(new String[]{"two"}, file(HTTP).list());
        assertArrayEquals(two, file(HTTP + "two/80/app").list());
        JWS14Uninstaller.main(args("two"));
        // Once both hosts are gone, even the http folder must have been removed.
        assertFalse(file(HTTP).exists());
    }

    @Test
    public void aMissingJnlpFileWritesNothing() throws Exception {
        // No application() call is made, so one.jnlp is absent; both mains must return without
        // throwing.
        JWS14Installer.main(args("one"));
        JWS14Uninstaller.main(args("one"));
        assertEquals(0, tmp.getRoot().list().length);
    }
}
