// Stand-in for the in-app update helper's constants: its update modes, each with the Play
// AppUpdateType it asks for, and the error code reported when an update flow can't start.
package eu.dkaratzas.android.inapp.update;

import com.google.android.play.core.install.model.AppUpdateType;

public class Constants {
    public static final int UPDATE_ERROR_START_APP_UPDATE_FLEXIBLE = 100;

    public enum UpdateMode {
        FLEXIBLE(AppUpdateType.FLEXIBLE),
        IMMEDIATE(AppUpdateType.IMMEDIATE);

        public final int type;

        UpdateMode(int type) {
            this.type = type;
        }
    }
}
