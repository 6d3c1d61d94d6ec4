// Stand-in for the in-app update helper's check result: starts the update flow when the Play
// store offers an update of the chosen mode.
package eu.dkaratzas.android.inapp.update;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;

public class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    private final InAppUpdateManager manager;
    private final boolean startUpdate;

    public UpdateCheckListener(InAppUpdateManager manager, boolean startUpdate) {
        this.manager = manager;
        this.startUpdate = startUpdate;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        boolean available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(manager.mode.type);
        // An update started before is still in progress.
        boolean resume = manager.resumeUpdates
                && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
        if (startUpdate && (available || resume)) {
            try {
                manager.appUpdateManager.startUpdateFlowForResult(info, manager.mode.type, manager.activity, manager.requestCode);
            } catch (Exception e) {
                if (manager.handler != null) {
                    manager.handler.onInAppUpdateError(Constants.UPDATE_ERROR_START_APP_UPDATE_FLEXIBLE, e);
                }
            }
        }
    }
}
