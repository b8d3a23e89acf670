package com.ixnerix.tv.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry: runs the Robolectric session in this JVM, so it reads the terminal's standard input. */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Remote.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
