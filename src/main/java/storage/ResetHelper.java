package storage;

import android.content.Context;

import account.AccountStore;

/**
 * Forgets the signed-in user on logout (the tokens are cleared by the caller).
 */
public class ResetHelper {

    public static void reset(Context context) {
        AccountStore.saveUsername(context, null);
    }
}
