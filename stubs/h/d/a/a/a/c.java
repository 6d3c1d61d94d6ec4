// Stand-in for the old in-app billing library, under the names MainActivity reads. No billing
// service exists here: nothing is bound and every purchase is answered unpaid (error 3).
package h.d.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class c {
    /** Billing unavailable: the answer to every purchase request. */
    public static final int BILLING_UNAVAILABLE = 3;

    public final Context a_4;
    /** The bound billing service; none is ever bound. */
    public Object b;
    /** The licence key that purchase signatures are checked against. */
    public final String d;
    public final PurchaseCache e = new PurchaseCache();
    public final PurchaseCache f = new PurchaseCache();
    public c_2 g;
    public ServiceConnection i;

    public c(Context context, String licenseKey, String merchantId, c_2 handler) {
        this.a_4 = context.getApplicationContext();
        this.d = licenseKey;
        this.g = handler;
    }

    /** Prefix of this library's stored values. */
    public String b() {
        return a_4.getPackageName();
    }

    public String c(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /** Whether the billing service is bound. */
    public boolean g() {
        return b != null;
    }

    /** Reports a billing error to the handler. */
    public void l(int code, Throwable error) {
        if (g != null) {
            g.b(code, error);
        }
    }

    /** Stores the developer payload of the purchase in progress. */
    public void m(String payload) {
        prefs().edit().putString(b() + ".purchase.last.v2_6", payload).apply();
    }

    public void purchase(Activity activity, String productId) {
        start(productId, "inapp");
    }

    public void subscribe(Activity activity, String productId) {
        start(productId, "subs");
    }

    private void start(String productId, String type) {
        m(type + ":" + productId);
        new Handler(Looper.getMainLooper()).post(() -> l(BILLING_UNAVAILABLE, null));
    }

    private SharedPreferences prefs() {
        return a_4.getSharedPreferences(a_4.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Verified purchases by product id. */
    public static final class PurchaseCache {
        public final Map<String, e> purchases = new HashMap<>();

        public void i(String productId, String purchaseData, String signature) {
            purchases.put(productId, new e(purchaseData, signature));
        }
    }

    public interface c_2 {
        void d(String productId, g details);

        void b(int code, Throwable error);
    }
}
