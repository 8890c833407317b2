/*
 * Hands out one shared pool of four fixed threads, created when the class loads. Tasks beyond four
 * wait in the pool's queue, and nothing here shuts it down.
 */
package com.netease.youliao.newsfeed.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads of the SDK's cache tasks.
 */
public final class NNFExecutor {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    private NNFExecutor() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
