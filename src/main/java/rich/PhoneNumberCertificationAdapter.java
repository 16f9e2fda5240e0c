/*
 * Hands certification results on to the phoneNumberCertificationCallback held on the shared
 * RichAuth object.
 */
package rich;

import com.rich.oauth.callback.PhoneNumberCertificationCallback;
import com.rich.oauth.core.RichAuth;

public class PhoneNumberCertificationAdapter implements PhoneNumberCertificationCallback {

    public final RichAuth auth;

    public PhoneNumberCertificationAdapter(RichAuth auth) {
        this.auth = auth;
    }

    @Override
    public void onPhoneNumberCertificationSuccess(String s) {
        // The callback is looked up on auth each time a result arrives, so it has to be set before
        // certification finishes.
        auth.phoneNumberCertificationCallback.onPhoneNumberCertificationSuccess(s);
    }

    @Override
    public void onPhoneNumberCertificationFailure(String s) {
        auth.phoneNumberCertificationCallback.onPhoneNumberCertificationFailure(s);
    }
}
