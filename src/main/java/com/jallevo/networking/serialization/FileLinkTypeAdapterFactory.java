/*
 * Builds the adapter that reads a file link object from the protocol stream: it collects hosts, a
 * relative path and an expiry date, then joins each host with the path into full links. The
 * factory answers only for exactly FileLink.class, fetching the Date and List<String> adapters
 * from the transformer once, when the adapter is made.
 */
package com.jallevo.networking.serialization;

import com.jallevo.library.model.FileLink;
import com.jallevo.library.model.RealFileLink;
import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.UnserializableTypeException;
import com.jallevo.utils.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileLinkTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        // Uses ==, so subclasses and all other types get null here.
        if (type == FileLink.class) {
            TypeAdapter<Date> dateTypeAdapter = transformer.getTypeAdapter(Date.class);
            TypeAdapter<List<String>> hostsAdapter = transformer.getTypeAdapter(Types.newParameterizedType(
                    List.class, String.class));
            return new Adapter(dateTypeAdapter, hostsAdapter);
        }
        return null;
    }

    private static class Adapter extends TypeAdapter<FileLink> {
        private TypeAdapter<Date> dateTypeAdapter;
        private TypeAdapter<List<String>> hostsTypeAdapter;

        private Adapter(TypeAdapter<Date> dateTypeAdapter,
                        TypeAdapter<List<String>> hostsTypeAdapter) {
            this.dateTypeAdapter = dateTypeAdapter;
            this.hostsTypeAdapter = hostsTypeAdapter;
        }

        @Override
        public FileLink deserialize(ProtocolReader in) throws IOException {
            // Starts as an empty list so that a response without "hosts" yields a link with no
            // entries instead of failing in the loop.
            List<String> hosts = new ArrayList<>(5);
            String path = null;
            Date expires = null;
            in.beginObject();
            while (in.hasNext()) {
                // Keys may arrive in any order, because the path is only combined with the hosts
                // after the object closes.
                switch (in.readString()) {
                    case "hosts":
                        hosts = hostsTypeAdapter.deserialize(in);
                        break;

                    case "path":
                        path = in.readString();
                        break;

                    case "expires":
                        expires = dateTypeAdapter.deserialize(in);
                        break;

                    default:
                        // Unknown keys are skipped so the reader stays aligned on the next key.
                        in.skipValue();
                }
            }
            in.endObject();
            // Each host becomes a full link by appending the relative path
            for (int i = 0; i < hosts.size(); i++) {
                // For host "h1" and path "/f/x", the entry becomes "h1/f/x"; the list is changed
                // in place.
                hosts.set(i, hosts.get(i) + path);
            }
            return new RealFileLink(hosts, expires);
        }

        @Override
        public void serialize(ProtocolWriter out, FileLink value) throws IOException {
            throw new UnserializableTypeException(FileLink.class);
        }
    }
}
