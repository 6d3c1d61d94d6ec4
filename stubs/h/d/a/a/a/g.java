// Stand-in for the billing library's transaction details of a verified purchase.
package h.d.a.a.a;

public class g {
    public final e a;

    public g(e purchaseInfo) {
        this.a = purchaseInfo;
    }
}
