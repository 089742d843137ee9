package app.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.syrelio.client.R;

import java.util.ArrayList;

/**
 * Static helpers shared by the screens and the service.
 */
public class AppRouter {

    /**
     * The title of an order status (current_response status, push type 2), for the notification
     * and the order tab. Below 3 the order still runs; 3 and up it has ended.
     */
    @StringRes
    public static int getStatusText(int status) {
        switch (status) {
            case 0: return R.string.order_status_0;
            case 1: return R.string.order_status_1;
            case 2: return R.string.order_status_2;
            case 3: return R.string.order_status_3;
            case 4: return R.string.order_status_4;
            default: return R.string.order_status_other;
        }
    }

    /**
     * The format of a price with its currency in the plural form the number takes (one int
     * argument): 1, 21, 31 take the first, 2-4 and 22-24 the second, 5-20 and the rest the third.
     */
    @StringRes
    public static int getPriceFormat(int price) {
        if (price % 100 < 10 || price % 100 > 20) {
            switch (price % 10) {
                case 1: return R.string.price_format_1;
                case 2: case 3: case 4: return R.string.price_format_2;
            }
        }
        return R.string.price_format_3;
    }

    /**
     * Decodes a route geometry given in the encoded polyline format (precision 5) into points. A
     * null geometry gives no points.
     */
    public static ArrayList<LatLng> decodePolyline(String geometry) {
        ArrayList<LatLng> points = new ArrayList<>();
        if (geometry == null) {
            return points;
        }
        int index = 0, lat = 0, lon = 0;
        while (index < geometry.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2 && index < geometry.length(); i++) {
                int result = 0, shift = 0, b;
                do {
                    b = geometry.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && index < geometry.length());
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += delta[0];
            lon += delta[1];
            points.add(new LatLng(lat / 1E5, lon / 1E5));
        }
        return points;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Opens the dialer with the support number; the user places the call.
     */
    public static void openSupport(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.support_phone))));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static int getLogo() {
        return R.drawable.logo;
    }
}
