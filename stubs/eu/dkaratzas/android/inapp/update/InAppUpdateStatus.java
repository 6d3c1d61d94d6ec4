// Stand-in for the in-app update helper's status: the Play install state it reports.
package eu.dkaratzas.android.inapp.update;

import com.google.android.play.core.install.InstallState;

public class InAppUpdateStatus {
    public final InstallState installState;

    public InAppUpdateStatus(InstallState installState) {
        this.installState = installState;
    }
}
