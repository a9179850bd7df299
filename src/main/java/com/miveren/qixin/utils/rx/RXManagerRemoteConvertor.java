/*
 * Fans data out to one stream per Context. bindObservable creates or reuses that Context's
 * replaying subject and passes it through the subclass's transform. emit pushes each non-null
 * value to every bound subject, and unbindObservalbe removes one subject and completes it. All
 * three share the subjects map under the instance lock.
 */
package com.miveren.qixin.utils.rx;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据源与界面之间的桥：界面 bindObservable 订阅(每个 Context 一条流，保留最新一份数据)，
 * fetchData 取数后推给所有已绑定的流，unbindObservalbe 结束该 Context 的流。
 *
 * @param <T> 数据源的数据类型
 * @param <R> 界面使用的数据类型
 */
public abstract class RXManagerRemoteConvertor<T, R> {

    /**
     * Holds a reference to each Context until unbindObservalbe removes it. Binding the same
     * Context again reuses its subject, so the new subscriber first receives the latest value.
     */
    private final Map<Context, Subject<T>> subjects = new LinkedHashMap<>();

    public synchronized Observable<R> bindObservable(Context context) {
        Subject<T> subject = subjects.get(context);
        if (subject == null) {
            // Serialization lets emit be called from different threads without overlapping onNext
            // calls.
            subject = BehaviorSubject.<T>create().toSerialized();
            subjects.put(context, subject);
        }
        return transform(context, subject);
    }

    public synchronized void unbindObservalbe(Context context) {
        Subject<T> subject = subjects.remove(context);
        if (subject != null) {
            subject.onComplete();
        }
    }

    /**
     * 推送一份数据给所有已绑定的流。
     */
    protected synchronized void emit(T data) {
        // RxJava 2 subjects reject null items, so nulls are dropped here instead of failing.
        if (data == null) {
            return;
        }
        for (Subject<T> subject : subjects.values()) {
            subject.onNext(data);
        }
    }

    /**
     * 开始取数，结果通过 emit 推出。
     */
    public abstract void fetchData();

    protected abstract Observable<R> transform(Context context, Observable<T> in);
}
