/*
 * Creation callback for activities that need a signed-in user, receiving that non-null user.
 */
package com.jallevo.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface AuthenticatedActivity {

    void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user);

}
