/*
 * Parses a single "latitude,longitude" string from the stream into float coordinates; writing is
 * refused with an exception.
 */
package com.jallevo.networking.serialization;

import com.jallevo.model.Coordinates;
import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.UnserializableTypeException;

import java.io.IOException;

public class CoordinatesTypeAdapter extends TypeAdapter<Coordinates> {

    @Override
    public Coordinates deserialize(ProtocolReader in) throws IOException {
        String location = in.readString();
        // Splits at the first comma, so "12.5,-3.25" gives 12.5 and -3.25. With no comma, indexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException; a second comma stays in
        // the longitude and parseFloat throws NumberFormatException.
        int commaIndex = location.indexOf(',');
        String latitude = location.substring(0, commaIndex);
        String longitude = location.substring(commaIndex + 1);
        return new Coordinates(Float.parseFloat(latitude), Float.parseFloat(longitude));
    }

    @Override
    public void serialize(ProtocolWriter out, Coordinates value) throws IOException {
        throw new UnserializableTypeException(Coordinates.class);
    }
}
