package views;

import app.data.VehicleInfo;

import android.app.Activity;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

/**
 * The drawer's header: the user's name and phone from the user info, as a single profile.
 */
public class UserHeader extends AccountHeader {

    public UserHeader(Activity activity) {
        super(build(activity));
    }

    /**
     * AccountHeader only wraps its builder, so the header built here is the builder's own.
     */
    private static AccountHeaderBuilder build(Activity activity) {
        AccountHeaderBuilder builder = new AccountHeaderBuilder()
                .withActivity(activity)
                .withProfileImagesVisible(false)
                .withSelectionListEnabledForSingleProfile(false);
        builder.build();
        return builder;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        ProfileDrawerItem profile = new ProfileDrawerItem().withIdentifier(1L)
                .withName(vehicleInfo.name).withEmail(vehicleInfo.phone);

        if (getActiveProfile() == null)
            addProfiles(profile);
        else
            updateProfile(profile);
    }
}
