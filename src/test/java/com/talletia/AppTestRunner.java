package com.talletia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric runner for the app's tests. Hessian (com.caucho.*) stays with the normal class loader:
 * inside the sandbox its serializer classes would clash with the copies Hessian loads itself. The
 * stand-in server (stubserver.*) also runs outside the sandbox, as a plain server in the test JVM.
 * doNotAcquireClass keeps this configuration from sharing a cached sandbox with plain runners.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // MyApplication reads the stand-in server's address when it starts, before a test's @Before runs
        System.setProperty("bee2c.server", StubServer.start());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.")
                .doNotAcquireClass("com.caucho.hessian.io.Serializer")
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
