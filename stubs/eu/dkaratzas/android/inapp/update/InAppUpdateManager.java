// Stand-in for the in-app update helper library, under the names MainActivity reads. It drives
// the real Play AppUpdateManager and hands install states to the registered handler.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class InAppUpdateManager implements InstallStateUpdatedListener {
    public final Activity a;
    /** The Play AppUpdateManager. */
    public final Object b;
    public final int c;
    public String d = "An update has just been downloaded.";
    public String e = "RESTART";
    public m.a.a.a.a.a f = m.a.a.a.a.a.FLEXIBLE;
    /** Resume an immediate update that is already in progress. */
    public boolean g;
    public c h_3;
    public Snackbar i;

    private InAppUpdateManager(Activity activity, int requestCode) {
        this.a = activity;
        this.c = requestCode;
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        manager.registerListener(this);
        this.b = manager;
    }

    public static InAppUpdateManager a(Activity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** Builds the restart snackbar from the current message and action texts. */
    public InAppUpdateManager f() {
        i = Snackbar.make(a.getWindow().getDecorView().findViewById(android.R.id.content), d, Snackbar.LENGTH_INDEFINITE)
                .setAction(e, v -> ((AppUpdateManager) b).completeUpdate());
        return this;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (h_3 != null) {
            h_3.c(new m.a.a.a.a.d(state));
        } else if (state.installStatus() == 11 && i != null) {
            i.show();
        }
    }

    public interface c {
        void c(m.a.a.a.a.d status);

        void b(int code, Throwable error);
    }
}
