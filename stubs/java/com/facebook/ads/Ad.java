// Stand-in for the Audience Network SDK (not served here): only the members that this project
// calls. No ad server is reachable, so every load fails as offline.
package com.facebook.ads;

public interface Ad {
}
