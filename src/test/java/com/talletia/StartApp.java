package com.talletia;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README runs it (mvn test -Dtest=StartApp): the stand-in server, then the
 * manifest's launcher activity under Robolectric; its screen is saved to target/start.png and
 * named on standard output, and so is a screen it opens over itself. Not part of the test suite (no *Test name).
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        String server = AppTests.server();
        System.out.println("stand-in server: " + server);
        Class<?> type = Class.forName(AppTests.launcherIntent().getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<Activity>) type, AppTests.launcherIntent()).setup().get();
        AppTests.screenshot(screen, "target/start.png");
        System.out.println("screen: " + screen.getClass().getName() + " (saved: target/start.png)");
        // a first start also opens the guide over it
        Activity guide = AppTests.next(screen);
        if (guide != null) {
            AppTests.screenshot(guide, "target/start-guide.png");
            System.out.println("over it: " + guide.getClass().getName() + " (saved: target/start-guide.png)");
        }
    }
}
