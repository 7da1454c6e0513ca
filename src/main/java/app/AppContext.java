/*
 * Static holder for the Application; getApplication returns null until setApplication has run.
 */
package app;

import android.app.Application;

public class AppContext {
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }

}
