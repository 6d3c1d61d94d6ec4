// Stand-in for the billing library's signature check: a real SHA1withRSA check of the purchase
// data against the Base64 X.509 licence key. A key that is not a valid RSA key refuses.
package h.b.a.b0;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class d {
    public static boolean w(String productId, String licenseKey, String purchaseData, String signature) {
        if (TextUtils.isEmpty(licenseKey) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
