// Stand-in for Huq's SourceKit SDK (plain stand-in, written for this project): records nothing.
package io.huq.sourcekit;

import android.app.Application;

public class HISourceKit {
    private static final HISourceKit INSTANCE = new HISourceKit();

    public static HISourceKit getInstance() {
        return INSTANCE;
    }

    public void recordWithAPIKey(String apiKey, Application application) {
    }
}
