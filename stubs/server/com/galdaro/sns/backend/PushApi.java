package com.galdaro.sns.backend;

/** Push: the app's only push route, /api/appuser/remove-alias-device (the device of a user, Db.devices), is in AccountApi. */
final class PushApi {
    static void register(StubBackend b) {
    }
}
