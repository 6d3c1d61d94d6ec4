// Stand-in for the in-app update helper's update mode.
package m.a.a.a.a;

public enum a {
    FLEXIBLE(0),
    IMMEDIATE(1);

    public final int type;

    a(int type) {
        this.type = type;
    }
}
