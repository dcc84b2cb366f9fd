/*
 * Makes subscribe, error and completion no-ops, so a subclass overriding only onNext drops
 * failures silently.
 */
package com.dordario.zenly.lc;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * LeanCloud 请求回调：只需实现 onNext，其余回调默认不做处理。
 */
public abstract class LCObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
