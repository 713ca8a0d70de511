/*
 * Dagger module that supplies one singleton Transformer with the custom adapters and adapter
 * factories registered. This covers share requests, coordinates, client data, timestamps, file
 * links, subscribe responses and diff entries.
 */
package com.jallevo.networking.serialization;

import com.jallevo.library.model.ClientData;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.model.Coordinates;
import com.jallevo.networking.serialization.adapters.TimestampDateTypeAdapterFactory;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SerializationModule {

    @Provides
    @Singleton
    Transformer provideTransformer(){
        // The diff-entry and subscribe-response factories fetch their subtype adapters from this
        // same Transformer when it asks them for their type.
        return Transformer.create()
                       .addTypeAdapter(PCShareRequest.class, new PCShareRequestTypeAdapter())
                       .addTypeAdapter(Coordinates.class, new CoordinatesTypeAdapter())
                       .addTypeAdapter(ClientData.class, new ClientDataTypeAdapter())
                       .addTypeAdapterFactory(new TimestampDateTypeAdapterFactory())
                       .addTypeAdapterFactory(new FileLinkTypeAdapterFactory())
                       .addTypeAdapterFactory(new SubscribeResponseTypeAdapterFactory())
                       .addTypeAdapterFactory(new PCDiffEntryTypeAdapterFactory())
                       .build();
    }
}
