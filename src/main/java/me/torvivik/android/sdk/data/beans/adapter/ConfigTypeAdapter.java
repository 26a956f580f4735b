/*
 * Gson adapter that writes a JumpType as its value string and reads it back through
 * JumpType.fromValue. The raw TypeAdapter methods cast to JumpType and forward to the typed
 * methods.
 */
package me.torvivik.android.sdk.data.beans.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import me.torvivik.android.sdk.data.beans.config.JumpType;

/**
 * 以字符串值读写 {@link JumpType}
 */
public class ConfigTypeAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeJumpType(out, (JumpType) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readJumpType(in);
    }

    public void writeJumpType(JsonWriter out, JumpType value) throws IOException {
        // A null JumpType is written as JSON null instead of failing on value.value.
        out.value(value == null ? null : value.value);
    }

    public JumpType readJumpType(JsonReader in) throws IOException {
        // A JSON null must be consumed with nextNull before returning, or the reader stays
        // positioned on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return JumpType.fromValue(in.nextString());
    }
}
