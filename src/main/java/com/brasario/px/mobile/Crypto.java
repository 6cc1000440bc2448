package com.brasario.px.mobile;

import java.io.InputStream;
import java.io.OutputStream;

/** Encrypts what the client keeps on disk; none() keeps it as it is. */
public abstract class Crypto {

    public abstract InputStream decrypt(InputStream in);

    public abstract OutputStream encrypt(OutputStream out);

    public static Crypto none() {
        return new Crypto() {
            @Override
            public InputStream decrypt(InputStream in) {
                return in;
            }

            @Override
            public OutputStream encrypt(OutputStream out) {
                return out;
            }
        };
    }
}
