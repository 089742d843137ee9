/*
 * Declares a byte source that reads into an okio Buffer, exposes its Timeout and is closed when
 * done.
 */
package codec;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
