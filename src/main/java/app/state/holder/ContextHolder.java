/*
 * Process-wide static Context plus a PublishSubject of Boolean status values; subscribers get only
 * values emitted after they subscribe.
 */
package app.state.holder;

import android.content.Context;

import io.reactivex.subjects.PublishSubject;

public final class ContextHolder {
    public static final ContextHolder INSTANCE = new ContextHolder();
    public static final PublishSubject<Boolean> statusSubject = PublishSubject.create();
    public static Context context;

    public ContextHolder() {
    }
}
