// Stand-in for the billing library's purchase info: the signed purchase data and its signature.
package h.d.a.a.a;

public class e {
    public final String a;
    public final String b;

    public e(String purchaseData, String signature) {
        this.a = purchaseData;
        this.b = signature;
    }
}
