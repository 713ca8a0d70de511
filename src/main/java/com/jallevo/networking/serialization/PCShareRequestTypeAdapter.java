/*
 * Reads one share request object from the protocol stream into a new PCShareRequest, key by key,
 * and skips any keys it does not know. Some wire keys fill the same field, so the order of keys in
 * the object decides the final value. Writing is not supported.
 */
package com.jallevo.networking.serialization;

import com.jallevo.library.model.PCShareRequest;
import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.TypeToken;
import com.jallevo.networking.protocol.UnserializableTypeException;

import java.io.IOException;

public class PCShareRequestTypeAdapter extends TypeAdapter<PCShareRequest> {

    @Override
    public PCShareRequest deserialize(ProtocolReader reader) throws IOException {
        PCShareRequest result = new PCShareRequest();
        reader.beginObject();
        while (reader.hasNext()){
            String key = reader.readString();
            // A field whose key is absent keeps the value PCShareRequest starts with.
            switch (key){
                case "sharerequestid":
                    result.sharerequestid = reader.readNumber();
                    break;
                case "shareid":
                    result.shareid = reader.readNumber();
                    break;
                case "canread":
                    result.canRead = reader.readBoolean();
                    break;
                case "canmodify":
                    result.canModify = reader.readBoolean();
                    break;
                case "cancreate":
                    result.canCreate = reader.readBoolean();
                    break;
                case "candelete":
                    result.canDelete = reader.readBoolean();
                    break;
                // Both mail keys fill the one field; when both are present, the one read later
                // wins.
                case "tomail":
                case "frommail":
                    result.mail = reader.readString();
                    break;
                case "sharename":
                case "foldername":
                    result.name = reader.readString();
                    break;
                case "created":
                    result.created = reader.readNumber();
                    break;
                case "expires":
                    result.expires = reader.readNumber();
                    break;
                case "touserid":
                    result.userid = reader.readNumber();
                    break;
                case "fromuserid":
                    // "fromuserid" sets both userid and ownerId. A later "touserid" or
                    // "owneruserid" overwrites one of them: {"fromuserid":7,"owneruserid":9} gives
                    // userid 7 and ownerId 9.
                    result.userid = result.ownerId = reader.readNumber();
                    break;
                case "folderid":
                    result.folderId = reader.readNumber();
                    break;
                case "owneruserid":
                    // ownerId is taken only from a number token; any other token is skipped, so
                    // ownerId keeps its earlier value, for example one set by "fromuserid".
                    if(reader.peek() == TypeToken.NUMBER){
                        result.ownerId = reader.readNumber();
                    }else {
                        reader.skipValue();
                    }
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        // Consumes the closing of the object so the reader is left after it.
        reader.endObject();
        return result;
    }

    @Override
    public void serialize(ProtocolWriter protocolWriter, PCShareRequest pcShareRequest) throws IOException {
        throw new UnserializableTypeException(PCShareRequest.class);
    }
}
