// Stand-in for PermissionX's request chain (init/permissions/onRationale/onForwardToSettings/request) over the
// framework's runtime permissions: asks the system, and when the activity comes back from the system dialog
// (its next resume) re-checks, explains and asks again, or forwards to the settings page, then reports the result.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final Activity activity;
    private List<String> permissions = new ArrayList<>();
    private RationaleListener rationaleListener;
    private DeniedListener deniedListener;
    private ResultListener resultListener;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest init(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    public PermissionRequest onRationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionRequest onForwardToSettings(DeniedListener listener) {
        this.deniedListener = listener;
        return this;
    }

    public void request(ResultListener listener) {
        this.resultListener = listener;
        List<String> denied = denied();
        if (denied.isEmpty()) {
            finish();
        } else {
            ask(denied);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    /**
     * Learns the outcome by waiting for the activity's next resume instead of a permission-result
     * callback. PermissionX receives the result through its hidden fragment's
     * onRequestPermissionsResult.
     */
    private void ask(List<String> list) {
        activity.requestPermissions(list.toArray(new String[0]), 0x5E01);
        whenResumed(new Runnable() {
            @Override
            public void run() {
                afterAsk();
            }
        });
    }

    private void afterAsk() {
        List<String> denied = denied();
        List<String> canAsk = new ArrayList<>();
        List<String> forever = new ArrayList<>();
        for (String p : denied) {
            (activity.shouldShowRequestPermissionRationale(p) ? canAsk : forever).add(p);
        }
        if (!canAsk.isEmpty() && rationaleListener != null) {
            // Always passes false as the before-request flag. PermissionX passes true when
            // explainReasonBeforeRequest() asks for the explanation ahead of the first system
            // prompt.
            rationaleListener.onExplain(new RationaleRequest(this), canAsk, false);
        } else if (!forever.isEmpty() && deniedListener != null) {
            deniedListener.onForward(new DeniedRequest(this), forever);
        } else {
            finish();
        }
    }

    void showDialog(String message, String positiveText, String negativeText, final List<String> list, final boolean toSettings) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!toSettings) {
                            ask(list);
                            return;
                        }
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                        whenResumed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });
        if (negativeText != null) {
            b.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        b.show();
    }

    private void whenResumed(final Runnable next) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    next.run();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    private void finish() {
        List<String> denied = denied();
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        resultListener.onResult(denied.isEmpty(), granted, denied);
    }
}
