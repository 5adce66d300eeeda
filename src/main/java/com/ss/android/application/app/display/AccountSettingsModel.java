/*
 * Keeps account login settings in a preference store named account_settings. It holds the ordered
 * login platform list, which defaults to facebook, google, twitter, and a flag to force fetching
 * user info, which defaults to true. saveLoginSettings writes both values in one bulk edit and
 * skips any null argument, so a caller can update just one of them.
 */
package com.ss.android.application.app.display;

import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AccountSettingsModel extends PreferenceStore implements AccountSettings {

    public ObjectProperty<List<String>> loginPlatformOrder = new ObjectProperty<>(
            "login_platform_order", Arrays.asList("facebook", "google", "twitter"),
            new Lazy() {
                // The Lazy returns a Gson TypeToken so that the generic List<String> type is
                // available when the stored value is deserialized.
                @Override
                public final Object create() {
                    return new TypeToken<List<String>>() {
                    };
                }

            }
    );
    public BooleanProperty forceFetchUserInfo = new BooleanProperty(
            "force_fetch_user_info", true);

    @Override
    public final List<String> getLoginPlatformOrder() {
        return loginPlatformOrder.getValue();
    }

    @Override
    public final void saveLoginSettings(final Boolean forceFetchUserInfo,
            final List<String> loginOrderModel) {
        bulk(
                new BulkAction() {
                    @Override
                    public final void run(BulkEdit edit) {
                        if (forceFetchUserInfo != null) {
                            (AccountSettingsModel.this.forceFetchUserInfo).addToBulk
                                    (forceFetchUserInfo, edit);
                        }
                        // Names are lowercased before storing, so Facebook and Google are saved as
                        // facebook and google, matching the casing of the default list.
                        if (loginOrderModel != null) {
                            List<String> list = new ArrayList<>();
                            for (String platform : loginOrderModel) {
                                list.add(platform.toLowerCase());
                            }
                            (AccountSettingsModel.this.loginPlatformOrder).addToBulk(list, edit);
                        }
                    }

                }
        );
    }

    @Override
    public final int getMigrationVersion() {
        // Version 0 and an empty onMigrate mean no migration steps run for this store.
        return 0;
    }

    @Override
    public final String getPrefName(){
        return "account_settings";
    }

    @Override
    public final void onMigrate(int version){}
}
