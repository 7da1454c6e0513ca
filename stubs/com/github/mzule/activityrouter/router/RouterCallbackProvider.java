// Stand-in for ActivityRouter's com.github.mzule.activityrouter.router.RouterCallbackProvider (not served by any
// registry).
package com.github.mzule.activityrouter.router;

public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
