// Stand-in for the ad SDK's provider config (how a placement's ad network is set up); the ad SDK
// is not rebuilt.
package com.bytedance.ad.symphony.provider.config;

public interface ProviderConfig {
}
