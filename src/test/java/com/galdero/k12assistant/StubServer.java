package com.galdero.k12assistant;

import stubserver.BackendServer;

/**
 * Starts the stand-in backend (stubs/server) once per test JVM. The mark is a system property, so a
 * second Robolectric sandbox (another class loader) finds the server already listening. The SMS
 * codes it sends: stubserver.AppGateway.lastSmsCode(mobile).
 */
public final class StubServer {
    public static synchronized void ensureStarted() {
        // System properties are shared across the whole JVM. A static field here would be one per
        // class loader and would start the server twice.
        if (System.getProperty("stubserver.started") == null) {
            try {
                BackendServer.start();
            } catch (Exception e) {
                throw new IllegalStateException("the stand-in backend did not start", e);
            }
            // The mark is set only after a successful start, so a failed start is tried again by
            // the next caller.
            System.setProperty("stubserver.started", "true");
        }
    }
}
