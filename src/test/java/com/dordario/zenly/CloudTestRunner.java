package com.dordario.zenly;

import java.io.IOException;
import java.net.URI;

import localcloud.LocalCloudServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for all tests: one backend stand-in for the whole run, started before the
 * first test's application (which connects to it at once), on the port the zenly.server property
 * (set by surefire) points the app at. The server and this runner stay in the test JVM's own class
 * loader, so tests reach the one server from inside Robolectric's sandbox.
 */
public class CloudTestRunner extends RobolectricTestRunner {
    private static LocalCloudServer server;

    public CloudTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Starting the server here means it runs before the first application connects.
            server();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Synchronized so runners created concurrently start only one server.
     */
    public static synchronized LocalCloudServer server() throws IOException {
        if (server == null) {
            // Throws if zenly.server is unset, because URI.create needs a string.
            server = LocalCloudServer.start(URI.create(System.getProperty(MyApplication.SERVER_URL_PROPERTY)).getPort());
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // These classes stay in the parent class loader, so every sandbox sees the same static
        // server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("localcloud")
                .doNotAcquireClass(CloudTestRunner.class)
                .build();
    }
}
