/*
 * Runs only AppSession.launch through JUnit and exits with 0 on success or 1 on failure, so a
 * calling script can check the result.
 */
package com.bellabex.cloudwarehouse;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric as Android would from the manifest's launcher activity:
 * prints each screen's visible texts and, with -Dapp.screenshot=FILE.png, saves a screenshot of each.
 */
public class RunApp {
    public static void main(String[] args) {
        // Both properties are set only when absent, so a value given with -D takes precedence over
        // the default and over the first argument.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0 && System.getProperty("app.screenshot") == null) {
            System.setProperty("app.screenshot", args[0]);
        }
        Result result = new JUnitCore().run(Request.method(AppSession.class, "launch"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
