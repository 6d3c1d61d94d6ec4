// Stand-in for the in-app update helper's check result: starts the update flow when the Play
// store offers an update of the chosen mode.
package m.a.a.a.a;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

public class b implements OnSuccessListener<AppUpdateInfo> {
    private final InAppUpdateManager manager;
    private final boolean startUpdate;

    public b(InAppUpdateManager manager, boolean startUpdate) {
        this.manager = manager;
        this.startUpdate = startUpdate;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // 2: update available, 3: an update started before is still in progress
        boolean available = info.updateAvailability() == 2 && info.isUpdateTypeAllowed(manager.f.type);
        boolean resume = manager.g && info.updateAvailability() == 3;
        if (startUpdate && (available || resume)) {
            try {
                ((AppUpdateManager) manager.b).startUpdateFlowForResult(info, manager.f.type, manager.a, manager.c);
            } catch (Exception e) {
                if (manager.h_3 != null) {
                    manager.h_3.b(100, e);
                }
            }
        }
    }
}
