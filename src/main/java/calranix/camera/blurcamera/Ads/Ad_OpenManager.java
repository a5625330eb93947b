package calranix.camera.blurcamera.Ads;

import calranix.camera.blurcamera.MainApplication;

/**
 * App-open ad manager that MainApplication starts when the network is up. Ads are a plain
 * stand-in in this build: no ad network is reached, so no app-open ad is ever loaded or shown.
 */
public class Ad_OpenManager {
    private final MainApplication application;

    public Ad_OpenManager(MainApplication application) {
        this.application = application;
    }
}
