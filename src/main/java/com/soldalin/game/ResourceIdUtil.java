package com.soldalin.game;

import android.content.Context;
import android.text.TextUtils;

import com.soldalin.game.util.provider.ProviderRegistry;

public class ResourceIdUtil {

    /**
     * The id of the app's string resource with that name; -1 when there is none.
     */
    public static int getStringId(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        Context context = ProviderRegistry.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
