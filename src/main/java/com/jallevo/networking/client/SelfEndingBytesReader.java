package com.jallevo.networking.client;

import com.jallevo.networking.protocol.BytesReader;

import java.io.IOException;

import okio.BufferedSource;

class SelfEndingBytesReader extends BytesReader {

    SelfEndingBytesReader(BufferedSource source) {
        super(source);
    }

    @Override
    public void endObject() throws IOException {
        super.endObject();
        // Returning to the response scope after closing an object also ends the response.
        if(currentScope() == SCOPE_RESPONSE) {
            endResponse();
        }
    }

}
