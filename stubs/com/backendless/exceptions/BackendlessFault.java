// Stand-in for the Backendless SDK's fault (no Backendless server here).
package com.backendless.exceptions;

public class BackendlessFault {
    private final String message;

    public BackendlessFault(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BackendlessFault: " + message;
    }
}
