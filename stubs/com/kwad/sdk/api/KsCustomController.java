// Stand-in for the Kuaishou ad SDK (kssdk-ad 3.3.x, a local AAR with no Maven coordinates), not served by the build's Maven repository.
package com.kwad.sdk.api;

/** Privacy switches the app gives the SDK; each allows by default, as in the SDK. */
public abstract class KsCustomController {
    public KsCustomController() {
    }

    public boolean canReadLocation() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canReadInstalledPackages() {
        return true;
    }
}
