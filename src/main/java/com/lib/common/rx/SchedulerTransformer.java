package com.lib.common.rx;

/**
 * The name two view models use for ThreadTransformer: work on io, results on the main thread.
 */
public class SchedulerTransformer<T> extends ThreadTransformer<T> {
}
