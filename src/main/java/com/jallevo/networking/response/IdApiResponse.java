/*
 * Pairs a result with an integer id, and orders and compares responses by that id alone.
 */
package com.jallevo.networking.response;

import android.support.annotation.NonNull;

import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

/**
 * Simple {@link ApiResponse} containing the API response result code, and an id value.
 */
public class IdApiResponse extends ApiResponse implements Comparable<IdApiResponse> {

    @ParameterValue("id")
    private int id;

    /**
     * The no-argument constructor leaves id at 0 until something assigns the annotated field.
     */
    protected IdApiResponse(){}

    public IdApiResponse(long resultCode,
                         String errorMessage,
                         int id) {
        super(resultCode, errorMessage);
        this.id = id;
    }

    public int id() {
        return id;
    }


    @Override
    public int compareTo(@NonNull IdApiResponse another) {
        // Compares instead of subtracting, so ids such as Integer.MIN_VALUE against 1 still give
        // -1 rather than an overflowed sign; ids 3 and 7 give -1.
        if (this.id > another.id) return 1;
        else if (this.id < another.id) return -1;
        else return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean comparison;
        boolean sameObject = this == o;
        // Null or any non-IdApiResponse is unequal; otherwise equality rests on id only, so two
        // responses with different result codes but id 5 are equal.
        if (!sameObject && !(o instanceof IdApiResponse)) {
            comparison = false;
        } else if (o instanceof IdApiResponse) {
            if (this == o) {
                comparison = true;
            } else {
                comparison = ((IdApiResponse) o).id == this.id;
            }
        } else comparison = true;

        return comparison;
    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }

}
