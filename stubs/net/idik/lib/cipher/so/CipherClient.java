// Stand-in for the outside CipherClient library: returns a setting that points at the local stub server.
package net.idik.lib.cipher.so;

public class CipherClient {
    public static String getDomainN() {
        return domain();
    }

    public static String getDomainV() {
        return domain();
    }

    private static String domain() {
        String url = System.getProperty("story.server", "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }
}
