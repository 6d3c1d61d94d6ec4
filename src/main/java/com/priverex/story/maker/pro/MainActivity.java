/*
 * Runs the home screen. It loads a banner ad unless a purchase flag is saved, opens AdActivity on
 * every third start and, on Lollipop and above, starts an immediate in-app update check. Once a
 * network is found it builds the tab views and a billing processor; without one it offers a retry
 * dialog instead. Purchase replies come back through onActivityResult, which checks and records
 * them through the billing object before the image cropper's result is handled. A cropped image is
 * saved as a custom sticker URI and opens HighlightEditorActivity. selectedTab and exitPending
 * steer the back button, and the billing service is unbound in onDestroy.
 */
package com.priverex.story.maker.pro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.priverex.story.inhousead.AdActivity;
import com.priverex.story.maker.pro.module.instahighlight.editor.HighlightEditorActivity;
import com.priverex.story.maker.pro.network.pojo.GetAllCategoryRes;
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainResPojo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;
import eu.dkaratzas.android.inapp.update.UpdateCheckListener;

import app.story.maker.main.core.BillingHandler;
import app.story.maker.main.core.RetryClickListener;
import com.priverex.story.maker.pro.sticker.CropUtils;
import app.story.maker.main.core.network.HighlightRepository;
import app.home.stories.StoryMainFragment;
import app.common.BaseImageActivity;
import app.story.maker.main.core.util.PrefUtils;
import h.d.a.a.a.c;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class MainActivity extends BaseImageActivity implements InAppUpdateManager.InAppUpdateHandler {
    /**
     * These static fields belong to the process rather than to an activity instance, so they
     * survive recreation of MainActivity.
     */
    public static List<GetAllCategoryRes> categories = null;
    public static StoryMainResPojo storyMainRes = null;
    public static Bitmap bitmap = null;
    /**
     * A non-zero value makes onBackPressed click viewStoryMaker instead of leaving the screen.
     */
    public int selectedTab = 0;
    /**
     * Stays true for 2000 ms after the first back press on tab 0; a second press within that
     * window finishes the activity.
     */
    public boolean exitPending = false;
    public ProgressDialog progressDialog = null;
    public HashMap viewCache = null;
    public final String licenseKey =
            "YOUR_PLAY_LICENSE_KEY";
    public final String removeAdProductId = "com.priverex.story.maker.pro.removead";
    public final String monthlyProductId = "com.priverex.story.monthly";
    public final String yearlyProductId = "com.priverex.story.yearly";
    /**
     * Created only in setupViews when a network is present, so it stays null offline;
     * onActivityResult and onDestroy both check for null.
     */
    public c billingProcessor;
    /**
     * Set only on API 21 and above; the RESTART action checks it for null before use.
     */
    public InAppUpdateManager updateManager;

    /**
     * Acts only when the install state reports DOWNLOADED. It shows an indefinite Snackbar over
     * the content view whose RESTART action calls completeUpdate.
     */
    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {
        if (status != null) {
            InstallState installState = status.installState;
            if (installState != null) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    Window window = getWindow();
                    Snackbar snackbar = Snackbar.make(window.getDecorView().findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("RESTART", new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The field is read at click time, so the action uses whatever manager
                            // updateManager holds when it is tapped.
                            InAppUpdateManager inAppUpdateManager = MainActivity.this.updateManager;
                            if (inAppUpdateManager != null) {
                                inAppUpdateManager.appUpdateManager.completeUpdate();
                            }
                        }
                    });
                    // Nothing is shown for any other status.
                    snackbar.show();
                }
            }
        }
    }

    /**
     * With a network, this prepares the progress dialog, hides the no-ads button when the purchase
     * flag is set, wires four MainClickListener actions, puts StoryMainFragment in frameFragment
     * and creates the billing processor. Without a network, it shows a dialog whose Try Again
     * button is handled by RetryClickListener.
     */
    public final void setupViews() {
        if (HighlightRepository.getInstance().isNetworkAvailable(this)) {
            this.progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            if (progressDialog != null) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            if (progressDialog != null) {
                progressDialog.setIndeterminate(true);
            }
            if (progressDialog != null) {
                progressDialog.setCancelable(true);
            }
            if (progressDialog != null) {
                progressDialog.setCanceledOnTouchOutside(false);
            }

            // The Intrinsics calls are Kotlin null checks that throw on null; this first one
            // checks a string literal and cannot fail.
            Intrinsics.checkNotNullParameter("KEY_PURCHESED", "key");
            MyApplication application = MyApplication.instance;
            // Reads the same "instjsonhightlight" file that AdActivity and onActivityResult use;
            // mode 0 is MODE_PRIVATE.
            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("instjsonhightlight", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "MyApplication.instance()\u2026ME, Context.MODE_PRIVATE)");
            // KEY_PURCHESED defaults to false, so a missing value keeps ivNoAds visible.
            if (sharedPreferences.getBoolean("KEY_PURCHESED", false)) {
                ImageView imageView = (ImageView) findCachedView(R.id.ivNoAds);
                Intrinsics.checkNotNullExpressionValue(imageView, "ivNoAds");
                imageView.setVisibility(View.GONE);
            }
            ((TextView) findCachedView(R.id.viewStoryMaker)).setOnClickListener(new MainClickListener(0, this));
            ((TextView) findCachedView(R.id.viewHightMaker)).setOnClickListener(new MainClickListener(1, this));
            // replace() removes any fragment already in frameFragment, so a repeated call leaves a
            // single StoryMainFragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameFragment, new StoryMainFragment()).commit();

            ((ImageView) findCachedView(R.id.ivInstaPage)).setOnClickListener(new MainClickListener(2, this));
            ((ImageView) findCachedView(R.id.ivNoAds)).setOnClickListener(new MainClickListener(3, this));
            // The billing processor gets the licenseKey field and a BillingHandler bound to this
            // activity as its callback.
            this.billingProcessor = new c(this, this.licenseKey, "YOUR_MERCHANT_ID", new BillingHandler(this));

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet");
            builder.setMessage("Check your internet connection !");
            // Back presses and outside taps cannot dismiss this dialog; only the Try Again button
            // closes it.
            builder.setCancelable(false);
            builder.setPositiveButton("Try Again", new RetryClickListener(this));
            Dialog create = builder.create();
            create.show();
        }
    }

    /**
     * The result is first offered to the billing processor, when one exists, and then,
     * independently, checked against the image cropper's request code. z records whether the
     * billing branch took the result, in which case the parent handler is skipped for it.
     */
    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        boolean z;
        c cVar = this.billingProcessor;
        if (cVar != null) {
            Intrinsics.checkNotNull(cVar);
            // Only request code 32459 is treated as a billing reply; any other code leaves z false
            // so the parent still sees the result.
            if (i2 != 32459) {
                z = false;
            } else if (intent == null) {
                Log.e("iabv3", "handleActivityResult: data is null!");
                z = false;
            } else {
                // A missing RESPONSE_CODE extra reads as 0, which together with a resultCode of -1
                // (RESULT_OK) counts as success.
                int intExtra = intent.getIntExtra("RESPONSE_CODE", 0);
                Log.d("iabv3", String.format("resultCode = %d, responseCode = %d", Integer.valueOf(i3), Integer.valueOf(intExtra)));
                if (i3 == -1 && intExtra == 0) {
                    String stringExtra = intent.getStringExtra("INAPP_PURCHASE_DATA");
                    String stringExtra2 = intent.getStringExtra("INAPP_DATA_SIGNATURE");
                    try {
                        JSONObject jSONObject = new JSONObject(stringExtra);
                        String string = jSONObject.getString("productId");
                        boolean z2;
                        try {
                            // When cVar.d is empty the check is skipped and the purchase is
                            // accepted. Otherwise the product id, purchase JSON and signature go
                            // to h.b.a.b0.d.w, and any exception there counts as a failed check.
                            z2 = TextUtils.isEmpty(cVar.d) || h.b.a.b0.d.w(string, cVar.d, stringExtra, stringExtra2);
                        } catch (Exception unused) {
                            z2 = false;
                        }
                        if (z2) {
                            // The purchase is filed as "subs" when the last stored purchase type
                            // starts with "subs" or the JSON has an autoRenewing field, and as
                            // "inapp" otherwise. Subs go to cVar.f and the rest to cVar.e; for
                            // example, {"productId":"x","autoRenewing":true} goes to f.
                            String c2 = cVar.c(cVar.b() + ".purchase.last.v2_6", null);
                            ((!TextUtils.isEmpty(c2) && c2.startsWith("subs") || jSONObject.has("autoRenewing") ? "subs"
                                    : "inapp").equals("subs") ? cVar.f : cVar.e).i(string, stringExtra, stringExtra2);
                            c.c_2 cVar2 = cVar.g;
                            // cVar.g may be null; when set, it receives the product id together
                            // with the purchase data and signature.
                            if (cVar2 != null) {
                                h.d.a.a.a.e eVar = new h.d.a.a.a.e(stringExtra, stringExtra2);
                                cVar2.d(string, new h.d.a.a.a.g(eVar));
                            }
                        } else {
                            // A signature mismatch and a JSON or other failure each report through
                            // cVar.l with their own code; neither one stops z from becoming true.
                            Log.e("iabv3", "Public key signature doesn't match!");
                            cVar.l(102, null);
                        }
                    } catch (Exception e2) {
                        Log.e("iabv3", "Error in handleActivityResult", e2);
                        cVar.l(110, e2);
                    }
                    // Runs after every RESULT_OK reply with response 0, whether or not the
                    // purchase passed the check.
                    cVar.m(null);
                } else {
                    // A cancel or error result passes on the response code read from the extra.
                    cVar.l(intExtra, null);
                }
                z = true;
            }
            if (!z) {
                super.onActivityResult(i2, i3, intent);
            }
        }
        // This check runs whatever the billing branch above decided.
        if (i2 == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropUtils.getCropResult(intent);
            // Only RESULT_OK is handled; a cancelled crop does nothing here.
            if (i3 == RESULT_OK) {
                Uri uri = result.getUri();
                if (uri != null) {
                    SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // apply() writes to disk asynchronously, but later reads of the same
                    // preferences see the new URI at once.
                    edit.putString("KEY_CUSTOM_STICKER_URI", uri.toString());
                    edit.apply();
                    startActivity(new Intent(this, HighlightEditorActivity.class));
                } else {
                    Toast.makeText(this, "Image crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
        // With a billing processor the parent already ran above, unless the purchase was handled.
        if (cVar == null) {
            super.onActivityResult(i2, i3, intent);
        }
    }

    /**
     * Three cases, checked in order: on another tab, it returns to the story maker tab; on tab 0
     * with exitPending set, it closes as usual; otherwise it arms exitPending, shows a hint and
     * clears the flag later. Two presses 1.5 s apart exit, while presses 2.5 s apart only show the
     * hint twice.
     */
    @Override
    public void onBackPressed() {
        if (this.selectedTab != 0) {
            ((TextView) findCachedView(R.id.viewStoryMaker)).performClick();
        } else if (this.exitPending) {
            super.onBackPressed();
        } else {
            this.exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Runnable is not cancelled if the activity finishes before the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MainActivity.this.exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Update errors are ignored; no message or retry follows.
     */
    @Override
    public void onInAppUpdateError(int code, Throwable error) {
    }

    /**
     * Order matters here: requestWindowFeature must come before setContentView or Android throws.
     * The ad view, the counter and the layout listener all need the inflated layout.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        PrefUtils.Companion prefs = PrefUtils.Companion;
        // KEY_PURCHESED, read through PrefUtils, decides between loading the banner and hiding
        // adView.
        if (!prefs.getBoolean("KEY_PURCHESED", false)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            ((AdView) findCachedView(R.id.adView)).loadAd(adRequest);
        } else {
            findCachedView(R.id.adView).setVisibility(View.GONE);
        }
        // the in-house ad screen is shown on every third start
        int parseInt = Integer.parseInt(prefs.getString("KEY_INHOUSE_AD_COUNTER", "0"));
        // The counter is read before it is raised, so starts that read 0, 3, 6 and so on open
        // AdActivity; a first start reads 0, shows the screen and then stores 1.
        if (parseInt % 3 == 0) {
            startActivity(new Intent(this, AdActivity.class));
        }
        // The counter is kept as a string; a non-numeric stored value would make Integer.parseInt
        // above throw.
        prefs.putString("KEY_INHOUSE_AD_COUNTER", "" + (parseInt + 1));
        // The listener runs on every layout pass of rootMaster and never removes itself, so
        // onKeyboardHidden can be called many times while the keyboard stays closed.
        findCachedView(R.id.rootMaster).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect rect = new Rect();
                MainActivity.this.findCachedView(R.id.rootMaster).getWindowVisibleDisplayFrame(rect);
                int height = MainActivity.this.findCachedView(R.id.rootMaster).getRootView().getHeight();
                // Example: with a height of 2000 and rect.bottom of 1800, the covered area is 200,
                // which is not more than 300, so the keyboard counts as hidden.
                // the soft keyboard is considered hidden when it covers at most 15% of the screen
                if (!(height - rect.bottom > height * 0.15d)) {
                    MainActivity.this.onKeyboardHidden();
                }
            }
        });
        // On API levels below 21 no update check runs and updateManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            InAppUpdateManager manager = InAppUpdateManager.Builder(this, 7890);
            manager.resumeUpdates = true;
            manager.mode = Constants.UpdateMode.IMMEDIATE;
            manager.snackBarMessage = "An update has just been downloaded.";
            manager.setupSnackbar();
            manager.snackBarAction = "RESTART";
            manager.setupSnackbar();
            // Registers this activity so that onInAppUpdateStatus() receives update state changes.
            manager.handler = this;
            this.updateManager = manager;
            // The update check is asynchronous: UpdateCheckListener runs on the main thread once
            // AppUpdateInfo arrives, while setupViews below proceeds at once.
            Task<AppUpdateInfo> updateInfo = manager.appUpdateManager.getAppUpdateInfo();
            updateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateCheckListener(manager, true));
        }
        setupViews();
    }

    /**
     * Before calling super, the billing service connection is unbound, but only when cVar.g() is
     * true and a connection exists. An unbind failure is logged and ignored, and cVar.b is cleared
     * only on that path.
     */
    @Override
    public void onDestroy() {
        c cVar = this.billingProcessor;
        if (cVar != null) {
            Intrinsics.checkNotNull(cVar);
            if (cVar.g()) {
                ServiceConnection serviceConnection = cVar.i;
                if (serviceConnection != null) {
                    try {
                        cVar.a_4.unbindService(serviceConnection);
                    } catch (Exception e2) {
                        Log.e("iabv3", "Error in release", e2);
                    }
                    cVar.b = null;
                }
            }
        }
        super.onDestroy();
    }
    /**
     * Uses the same lazy id-to-view cache as AdActivity; after the first layout pass, the keyboard
     * listener gets rootMaster from the map.
     */
    public View findCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }
}
