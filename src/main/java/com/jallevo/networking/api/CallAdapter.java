/*
 * Turns a Call, or a MultiCall whose responses are of type T, into a result of type R for the
 * caller, and its Factory returns the adapter for an annotated method given an ApiComposer.
 */
package com.jallevo.networking.api;

import com.jallevo.utils.Types;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public interface CallAdapter<T, R> {

    Type responseType();

    R adapt(Call<T> call) throws IOException;

    R adapt(MultiCall<?, T> call) throws IOException;


    abstract class Factory {

        public abstract CallAdapter<?, ?> get(ApiComposer apiComposer,
                                              Method annotatedMethod);

        protected static Type getParameterUpperBound(int index, Type type) {
            return Types.getParameterUpperBound(index, type);
        }
    }
}
