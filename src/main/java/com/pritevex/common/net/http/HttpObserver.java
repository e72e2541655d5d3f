/*
 * Adapts two lambdas to RxJava's Observer. Callers compose schedulers() onto a Retrofit Observable
 * and then subscribe with an HttpObserver. onNext passes on each item, onError passes on the
 * failure, and subscription and completion do nothing.
 */
package com.pritevex.common.net.http;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Hands each item to onSuccess and an error to onError.
 */
public class HttpObserver<T> implements Observer<T> {

    public interface OnSuccess<T> {
        void onSuccess(T t);
    }

    public interface OnError {
        void onError(Throwable e);
    }

    private final OnSuccess<T> onSuccess;
    private final OnError onError;

    public HttpObserver(OnSuccess<T> onSuccess, OnError onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    /** Requests on the io threads, answers on the main thread. */
    public static <T> ObservableTransformer<T, T> schedulers(Context context) {
        // The context argument is not read.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The Disposable is not kept, so nothing here can cancel the request.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Runs on the main thread when schedulers() was applied, so onSuccess may touch views.
     */
    @Override
    public void onNext(T t) {
        onSuccess.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
