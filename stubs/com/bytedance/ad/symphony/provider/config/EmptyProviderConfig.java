// Stand-in for the ad SDK's default provider config (a placement with no ad network set up).
package com.bytedance.ad.symphony.provider.config;

public class EmptyProviderConfig implements ProviderConfig {
}
