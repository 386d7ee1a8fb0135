package com.soldalix.accompanying.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the attached view and the disposables of its requests, which are
 * disposed when the view detaches.
 */
public abstract class BasePresenter<V> {

    private V mView;
    protected CompositeDisposable mCompositeDisposable;

    public void attachView(V view) {
        mView = view;
        mCompositeDisposable = setCompositeDisposable();
    }

    public void detachView() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public abstract CompositeDisposable setCompositeDisposable();

    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
}
