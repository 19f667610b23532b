/*
 * Routes each item through a predicate. When it holds, onMatch runs and the item is emitted
 * downstream; otherwise onMismatch runs and the emitter is completed, so that item goes no
 * further. Each callback runs before the emitter call, so its side effects are in place when
 * downstream sees the item or the completion.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.branch;

import com.talrolio.mpos.sdk.pipeline.Emitter;
import com.talrolio.mpos.sdk.pipeline.FlowHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class BranchStep<K> implements FlowHandler<K> {

    private final Function1<K, Boolean> predicate;
    private final Function1<K, Unit> onMatch;
    private final Function1<K, Unit> onMismatch;

    @Override
    public void handle(@NotNull Emitter<? super K> emitter, K t) {
        if (((Boolean)predicate.invoke(t)).booleanValue()) {
            onMatch.invoke(t);
            emitter.emit(t);
        } else {
            onMismatch.invoke(t);
            emitter.complete();
        }
    }


    public BranchStep(@NotNull Function1<? super K, Boolean> predicate, @NotNull Function1<? super K, Unit> onMatch, @NotNull Function1<? super K, Unit> onMismatch) {
        // The unchecked casts only fix the parameter type; a function that accepts a supertype of
        // K still accepts every K.
        this.predicate = (Function1<K, Boolean>) predicate;
        this.onMatch = (Function1<K, Unit>) onMatch;
        this.onMismatch = (Function1<K, Unit>) onMismatch;
    }
}
