/*
 * Reads an object of string pairs from the protocol stream into ClientData; writing is refused
 * with an exception.
 */
package com.jallevo.networking.serialization;

import com.jallevo.library.model.ClientData;
import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.UnserializableTypeException;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class ClientDataTypeAdapter extends TypeAdapter<ClientData> {

    @Override
    public ClientData deserialize(ProtocolReader in) throws IOException {
        // TreeMap keeps the keys sorted, and a repeated key keeps its last value.
        Map<String, String> data = new TreeMap<>();
        in.beginObject();
        while (in.hasNext()){
            // Java evaluates arguments left to right, so the first readString is the key and the
            // second is its value.
            data.put(in.readString(), in.readString());
        }
        in.endObject();
        return new ClientData(data);
    }

    @Override
    public void serialize(ProtocolWriter out, ClientData value) throws IOException {
        throw new UnserializableTypeException(ClientData.class);
    }
}
