package me.torvivik.android.sdk.data.beans.adapter;

import com.google.a.d.a_2;
import com.google.a.d.c_2;
import com.google.a.d.d_2;
import com.google.a.x;

import java.io.IOException;

import me.torvivik.android.sdk.data.beans.config.JumpType;

/**
 * 以字符串值读写 {@link JumpType}
 */
public class ConfigTypeAdapter extends x {

    @Override
    public void a(d_2 out, Object value) throws IOException {
        // Throws ClassCastException if this adapter is registered for any type other than
        // JumpType.
        writeConfigMode(out, (JumpType) value);
    }

    @Override
    public Object b(a_2 in) throws IOException {
        return readConfigMode(in);
    }

    public void writeConfigMode(d_2 out, JumpType value) throws IOException {
        // A null JumpType is passed on as null; otherwise only its value string is written.
        out.b(value == null ? null : value.value);
    }

    public JumpType readConfigMode(a_2 in) throws IOException {
        // A NULL token returns null here, so JumpType.fromValue never sees it.
        if (in.f() == c_2.NULL) {
            in.j();
            return null;
        }
        String jsonValue = in.h();
        return JumpType.fromValue(jsonValue);
    }
}
