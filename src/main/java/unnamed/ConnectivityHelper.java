/*
 * Reports whether the device has an active network that is connected, using the system
 * ConnectivityManager. getInstance builds a new helper on each call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a connected network.
 */
public class ConnectivityHelper {

    private final ConnectivityManager manager;

    private ConnectivityHelper(Context context) {
        // The application context is used so the helper keeps no reference to an activity.
        manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectivityHelper getInstance(Context context) {
        return new ConnectivityHelper(context);
    }

    public boolean isAvailable() {
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false.
        return info != null && info.isConnected();
    }
}
