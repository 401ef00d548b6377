// Stand-in for the Backendless SDK (a game's server, not to be had here): every query answers
// handleFault, since there is no server to ask.
package com.backendless;

import android.content.Context;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

public final class Backendless {
    public static void initApp(Context context, String applicationId, String secretKey, String version) {
    }

    public static final class Persistence {
        public static <E> DataStore<E> of(Class<E> entityClass) {
            return new DataStore<E>();
        }
    }

    public static final class DataStore<E> {
        public void findFirst(AsyncCallback<E> callback) {
            callback.handleFault(new BackendlessFault("no Backendless server here"));
        }
    }
}
