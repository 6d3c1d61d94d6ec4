package app.common;

import net.idik.lib.cipher.so.CipherClient;

/** Base address of the template server, taken from the same setting as CipherClient. */
public final class ApiConstants {
    public static final String BASE_URL = CipherClient.getDomainV();
}
