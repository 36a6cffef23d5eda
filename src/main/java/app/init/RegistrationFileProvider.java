/*
 * Shared zero-argument provider. Its b method wraps the current AppConstants.registrationFile
 * value in a new ChannelFailoverRegistration on each call, so later changes to that value are
 * picked up.
 */
package app.init;

import app.box.api.ChannelFailoverRegistration;
import app.login.flow.AppConstants;

import k5.Intrinsics;

public final class RegistrationFileProvider extends k5.i_2 implements j5.a_2 {
    public static final RegistrationFileProvider INSTANCE = new RegistrationFileProvider();

    public RegistrationFileProvider() {
        super(0);
    }

    @Override
    public final Object b() {
        String string = AppConstants.registrationFile;
        Intrinsics.e(string, "registrationFile");
        return new ChannelFailoverRegistration(string);
    }
}
