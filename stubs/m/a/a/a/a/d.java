// Stand-in for the in-app update helper's status: the Play install state it reports.
package m.a.a.a.a;

import com.google.android.play.core.install.InstallState;

public class d {
    public final InstallState a;

    public d(InstallState state) {
        this.a = state;
    }
}
