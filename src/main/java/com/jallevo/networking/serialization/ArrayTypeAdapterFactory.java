/*
 * Supplies an adapter for array types by pairing the raw component class with the component's own
 * adapter, fetched from the transformer.
 */
package com.jallevo.networking.serialization;

import com.jallevo.utils.Types;

import java.lang.reflect.Type;

class ArrayTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        TypeAdapter<?> arrayAdapter = null;
        // A null component type means the requested type is not an array, and the factory returns
        // null for it.
        Type arrayComponentType = Types.arrayComponentType(type);

        if(arrayComponentType != null){
            Class rawComponentType = Types.getRawType(arrayComponentType);
            TypeAdapter<Object> componentAdapter = transformer.getTypeAdapter(arrayComponentType);
            arrayAdapter = new ArrayTypeAdapter(rawComponentType, componentAdapter);
        }

        return arrayAdapter;
    }
}
