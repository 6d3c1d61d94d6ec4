// Stand-in for the in-app update helper library, under the names MainActivity reads. It drives
// the real Play AppUpdateManager and hands install states to the registered handler.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public class InAppUpdateManager implements InstallStateUpdatedListener {
    public final Activity activity;
    public final AppUpdateManager appUpdateManager;
    public final int requestCode;
    public String snackBarMessage = "An update has just been downloaded.";
    public String snackBarAction = "RESTART";
    public Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    /** Resume an immediate update that is already in progress. */
    public boolean resumeUpdates;
    public InAppUpdateHandler handler;
    public Snackbar snackbar;

    private InAppUpdateManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.registerListener(this);
    }

    public static InAppUpdateManager Builder(Activity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** Builds the restart snackbar from the current message and action texts. */
    public InAppUpdateManager setupSnackbar() {
        snackbar = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), snackBarMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction(snackBarAction, v -> appUpdateManager.completeUpdate());
        return this;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (handler != null) {
            handler.onInAppUpdateStatus(new InAppUpdateStatus(state));
        } else if (state.installStatus() == InstallStatus.DOWNLOADED && snackbar != null) {
            snackbar.show();
        }
    }

    public interface InAppUpdateHandler {
        void onInAppUpdateStatus(InAppUpdateStatus status);

        void onInAppUpdateError(int code, Throwable error);
    }
}
