// Stand-in for the Kuaishou ad SDK (kssdk-ad 3.3.x, a local AAR with no Maven coordinates), not served by the build's Maven repository.
package com.kwad.sdk.api;

public interface KsAdVideoPlayConfig {
    void setVideoSoundEnable(boolean enable);
}
