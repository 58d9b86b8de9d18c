// Stand-in for the app's backend: checkVer, which announces the newest app release and its APK address.
package backend;

import java.util.Map;

/** Actions of the "checkVer" controller. */
final class ReleaseActions {
    private ReleaseActions() {
    }

    static void addTo(Map<String, Action> routes) {
        // "/checkVer/os/android" parses as action "checkVer/os" with an empty parameter "android".
        routes.put("checkVer/os", ReleaseActions::checkVersion);
    }

    /**
     * GET /checkVer/os/android: the latest release (see BackendServer.releaseVersion). The app
     * offers an update when version is numerically above its own versionName.
     */
    static Object checkVersion(Request req) {
        return Answer.ok()
                .set("version", State.releaseVersion)
                .set("url", State.releaseUrl);
    }
}
