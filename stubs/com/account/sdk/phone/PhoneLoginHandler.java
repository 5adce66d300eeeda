// Stand-in for the phone-login SDK's login handler type (not on the class path); SSOActivity keeps
// one for the "phone" platform. The SDK's own callbacks are not modelled.
package com.account.sdk.phone;

public interface PhoneLoginHandler {
}
