/*
 * Reads a PCDiffEntry by first finding the object's "event" field and then handing the object to
 * the adapter for the matching concrete entry type. The factory answers only when asked for
 * PCDiffEntry, and at that point it fetches five subtype adapters from the Transformer. The
 * adapter scans for "event" on a peeking reader, picks a branch from the event name and passes the
 * original reader to that branch's adapter. For share events it then sets flags on the share from
 * the event name. Writing is not supported and always throws.
 */
package com.jallevo.networking.serialization;

import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.library.model.BusinessShareDiffEntry;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.GeneralDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.model.ShareDiffEntry;
import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.SerializationException;
import com.jallevo.networking.protocol.UnserializableTypeException;

import java.io.IOException;
import java.lang.reflect.Type;

public class PCDiffEntryTypeAdapterFactory implements TypeAdapterFactory{
    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        // Stays null for any type other than PCDiffEntry, so this factory yields no adapter for
        // those types.
        TypeAdapter<?> pcDiffAdapter = null;
        if(PCDiffEntry.class == type){
            // Each subtype adapter is looked up once, when the dispatching adapter is built, and
            // kept in it, so deserialize does no lookups of its own.
            TypeAdapter<AccountDiffEntry> userInfoDiffEntryTypeAdapter =
                    transformer.getTypeAdapter(AccountDiffEntry.class);
            TypeAdapter<FileOperationDiffEntry> fileOperationDiffEntryTypeAdapter =
                    transformer.getTypeAdapter(FileOperationDiffEntry.class);
            TypeAdapter<GeneralDiffEntry> generalDiffEntryTypeAdapter =
                    transformer.getTypeAdapter(GeneralDiffEntry.class);
            TypeAdapter<ShareDiffEntry> shareDiffEntryTypeAdapter =
                    transformer.getTypeAdapter(ShareDiffEntry.class);
            TypeAdapter<BusinessShareDiffEntry> businessShareDiffEntryTypeAdapter =
                    transformer.getTypeAdapter(BusinessShareDiffEntry.class);
            pcDiffAdapter = new PCDiffEntryAdapter(userInfoDiffEntryTypeAdapter, fileOperationDiffEntryTypeAdapter,
                    generalDiffEntryTypeAdapter, shareDiffEntryTypeAdapter, businessShareDiffEntryTypeAdapter);

        }
        return pcDiffAdapter;
    }

    /**
     * Holds one adapter per concrete entry type and only reads; each deserialize call chooses one
     * of them by event name.
     */
    private static class PCDiffEntryAdapter extends TypeAdapter<PCDiffEntry>{
        private TypeAdapter<AccountDiffEntry> userInfoDiffEntryTypeAdapter;
        private TypeAdapter<FileOperationDiffEntry> fileOperationDiffEntryTypeAdapter;
        private TypeAdapter<GeneralDiffEntry> generalDiffEntryTypeAdapter;
        private TypeAdapter<ShareDiffEntry> shareDiffEntryTypeAdapter;
        private TypeAdapter<BusinessShareDiffEntry> businessShareDiffEntryTypeAdapter;

        private PCDiffEntryAdapter(TypeAdapter<AccountDiffEntry> userInfoDiffEntryTypeAdapter,
                                   TypeAdapter<FileOperationDiffEntry> fileOperationDiffEntryTypeAdapter,
                                   TypeAdapter<GeneralDiffEntry> generalDiffEntryTypeAdapter,
                                   TypeAdapter<ShareDiffEntry> shareDiffEntryTypeAdapter,
                                   TypeAdapter<BusinessShareDiffEntry> businessShareDiffEntryTypeAdapter) {
            this.userInfoDiffEntryTypeAdapter = userInfoDiffEntryTypeAdapter;
            this.fileOperationDiffEntryTypeAdapter = fileOperationDiffEntryTypeAdapter;
            this.generalDiffEntryTypeAdapter = generalDiffEntryTypeAdapter;
            this.shareDiffEntryTypeAdapter = shareDiffEntryTypeAdapter;
            this.businessShareDiffEntryTypeAdapter = businessShareDiffEntryTypeAdapter;
        }

        @Override
        public PCDiffEntry deserialize(ProtocolReader protocolReader) throws IOException {
            String event =  null;
            // The lookahead happens on a peeking reader so that the chosen subtype adapter can
            // still read the whole object from protocolReader, "event" included.
            ProtocolReader peekingReader = protocolReader.newPeekingReader();
            peekingReader.beginObject();
            // Each pass reads a key and then reads or skips its value, stopping at the first
            // "event"; for {"diffid":5,"event":"reset"} the value 5 is skipped and event becomes
            // "reset".
            while (peekingReader.hasNext()){
                if("event".equals(peekingReader.readString())){
                    event  = peekingReader.readString();
                    break;
                }else {
                    peekingReader.skipValue();
                }
            }
            // Reached when the object ends without an "event" key, for example {}; the entry type
            // cannot be chosen, so this throws.
            if(event == null){
                throw new SerializationException("Cannot deserialize entry of type '%s', missing 'event' field.",
                        PCDiffEntry.class, "event");
            }
            // An event that matches none of the branches below is read as a GeneralDiffEntry, which
            // no handler acts on.
            PCDiffEntry diffEntry = null;
            // The tests run in this order and the first one that matches wins, so an event name
            // that satisfies two predicates takes the earlier branch.
            if(PCDiffEntry.isFileOperation(event)){
                diffEntry = fileOperationDiffEntryTypeAdapter.deserialize(protocolReader);
            }else if(event.equals("reset")){
                diffEntry =  generalDiffEntryTypeAdapter.deserialize(protocolReader);
            }else if(PCDiffEntry.isRegularShareOperation(event)){
                ShareDiffEntry shareEntry = shareDiffEntryTypeAdapter.deserialize(protocolReader);
                PCShareRequest shareRequest = shareEntry.share();
                // share() can be null here; the pending and incoming flags come from the event
                // name, not from the body, and are set only when a share exists.
                if(shareRequest != null) {
                    shareRequest.isPending = ShareDiffEntry.isPendingShare(event);
                    shareRequest.isIncoming = ShareDiffEntry.isIncomingShare(event);
                }
                diffEntry = shareEntry;
            }else if(event.equals("modifyuserinfo")){
                diffEntry =  userInfoDiffEntryTypeAdapter.deserialize(protocolReader);
            }else if(PCDiffEntry.isBusinessShareOperation(event)){
                BusinessShareDiffEntry businessShareDiffEntry =
                        businessShareDiffEntryTypeAdapter.deserialize(protocolReader);
                // The incoming flag is taken from the event name and is written after the body has
                // been read, so it replaces any value the body set.
                businessShareDiffEntry.share().setIncoming(BusinessShareDiffEntry.isIncomingShare(event));
                diffEntry = businessShareDiffEntry;
            }else {
                diffEntry = generalDiffEntryTypeAdapter.deserialize(protocolReader);
            }

            return diffEntry;
        }

        @Override
        public void serialize(ProtocolWriter protocolWriter, PCDiffEntry pcDiffEntry) throws IOException {
            // This adapter only reads; writing a PCDiffEntry always throws.
            throw new UnserializableTypeException(PCDiffEntry.class);
        }
    }

}
