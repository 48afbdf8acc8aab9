/*
 * Returns the internal buffer without copying; only the first size() bytes hold data.
 */
package com.opera.max.util;

import java.io.ByteArrayOutputStream;

final class ExposedByteArrayStream extends ByteArrayOutputStream {

    public final byte[] getBuffer() {
        return buf;
    }

}
