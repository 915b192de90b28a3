package com.galdaro.sns.backend;

final class PushApi {
    static void register(StubBackend b) {
    }
}
