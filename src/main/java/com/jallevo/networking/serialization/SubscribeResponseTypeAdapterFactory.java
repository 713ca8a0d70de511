/*
 * Reads subscribe-channel messages and chooses the concrete response type from the object's "from"
 * field. The factory answers only when asked for SubscribeResponse, and at that point it fetches
 * four subtype adapters from the Transformer. The adapter scans "from", "result" and "error" on a
 * peeking reader. A nonzero result skips the body and gives a plain error response. A zero result
 * passes the original reader to the adapter named by "from". Subclasses can override the protected
 * type switch.
 */
package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.SerializationException;
import com.jallevo.networking.protocol.UnserializableTypeException;
import com.jallevo.networking.subscribe.responses.ClientDataSubscribeResponse;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.ExifSubscribeResponse;
import com.jallevo.networking.subscribe.responses.NotificationsSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;

import java.io.IOException;
import java.lang.reflect.Type;

public class SubscribeResponseTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        // Stays null for any type other than SubscribeResponse.
        TypeAdapter<?> typeAdapter = null;
        if (SubscribeResponse.class == type) {
            typeAdapter = new SubscribeResponseTypeAdapter(transformer.getTypeAdapter(DiffSubscribeResponse.class),
                    transformer.getTypeAdapter(NotificationsSubscribeResponse.class),
                    transformer.getTypeAdapter(ClientDataSubscribeResponse.class),
                    transformer.getTypeAdapter(ExifSubscribeResponse.class));
        }
        return typeAdapter;
    }

    protected static class SubscribeResponseTypeAdapter extends TypeAdapter<SubscribeResponse> {
        private TypeAdapter<DiffSubscribeResponse> diffTypeAdapter;
        private TypeAdapter<NotificationsSubscribeResponse> notificationsTypeAdapter;
        private TypeAdapter<ClientDataSubscribeResponse> clientTypeAdapter;
        private TypeAdapter<ExifSubscribeResponse> exifResponseTypeAdapter;

        protected SubscribeResponseTypeAdapter(TypeAdapter<DiffSubscribeResponse> diffTypeAdapter,
                                               TypeAdapter<NotificationsSubscribeResponse> notificationsTypeAdapter,
                                               TypeAdapter<ClientDataSubscribeResponse> clientTypeAdapter,
                                               TypeAdapter<ExifSubscribeResponse> exifResponseTypeAdapter) {
            this.diffTypeAdapter = diffTypeAdapter;
            this.notificationsTypeAdapter = notificationsTypeAdapter;
            this.clientTypeAdapter = clientTypeAdapter;
            this.exifResponseTypeAdapter = exifResponseTypeAdapter;
        }

        @Override
        public SubscribeResponse deserialize(ProtocolReader protocolReader) throws IOException {
            String type = null;
            // -1 marks "result not seen yet"; it stays -1 when the scan stops before a "result"
            // key.
            long result = -1;
            String error = null;
            SubscribeResponse response;

            ProtocolReader peekingReader = protocolReader.newPeekingReader();
            peekingReader.beginObject();
            // Keys other than the three of interest have their values skipped; the loop otherwise
            // runs to the end of the object.
            while (peekingReader.hasNext()) {
                String fieldName = peekingReader.readString();
                switch (fieldName) {
                    case "from":
                        type = peekingReader.readString();
                        break;
                    case "result":
                        result = peekingReader.readNumber();
                        break;
                    case "error":
                        error = peekingReader.readString();
                        break;
                    default:
                        peekingReader.skipValue();
                        break;
                }
                // The scan stops as soon as an error string is seen, or once both result and type
                // are known. For {"result":0,"from":"diff",...} only two keys are read. For
                // {"error":"x","result":2000} the scan stops at "error" and result stays -1.
                if (error != null || (result != -1 && type != null)) {
                    break;
                }
            }
            // Any nonzero result gives a plain error response and the body is skipped. That
            // includes -1 when "result" is missing: {"error":"x"} gives result -1.
            if (result != 0) {
                // The whole object is skipped on the original reader so the stream is positioned
                // after this message even though its body is not used.
                protocolReader.skipValue();
                response = new SubscribeResponse(result, error, null);
            } else {
                // A successful result requires "from", since the concrete type cannot be chosen
                // without it.
                if (type == null) {
                    throw new SerializationException("Missing 'from' field");
                }
                response = deserialize(protocolReader, type);
            }
            return response;
        }

        /**
         * Maps each of the four known "from" values to its adapter; any other value throws instead
         * of returning null.
         */
        protected SubscribeResponse deserialize(ProtocolReader protocolReader, String type) throws IOException {
            switch (type) {
                case "diff":
                    return diffTypeAdapter.deserialize(protocolReader);
                case "notifications":
                    return notificationsTypeAdapter.deserialize(protocolReader);
                case "clientdata":
                    return clientTypeAdapter.deserialize(protocolReader);
                case "exif":
                    return exifResponseTypeAdapter.deserialize(protocolReader);
            }
            throw new SerializationException("Unknown SubscribeResponse type '%s'.", type);
        }

        @Override
        public void serialize(ProtocolWriter protocolWriter, SubscribeResponse subscribeResponse) throws IOException {
            // Writing always throws, naming the runtime class of the value passed in.
            throw new UnserializableTypeException(subscribeResponse.getClass());
        }
    }
}
