package core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import java.util.List;

/**
 * Start screen helpers: the actions a notification or an update dialog asks for, and the device
 * check.
 */
public class AppUtils {

    /**
     * Action 1 opens this app's page in the store (the update buttons of the start screen). Action
     * 0, no action, and any other value do nothing.
     */
    public static void handleAction(Activity activity, int action) {
        if (action == 1) {
            String pkg = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        }
    }

    /**
     * The app works from the device's position, so a device that can find it neither by GPS nor by
     * network is not supported.
     */
    public static boolean isDeviceSupported(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        List<String> providers = manager.getAllProviders();
        return providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER);
    }
}
