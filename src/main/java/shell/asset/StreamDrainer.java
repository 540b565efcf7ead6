/*
 * Thread that reads and discards every byte of a stream until end of stream, then closes it; a
 * null stream does nothing.
 */
package shell.asset;

import java.io.IOException;
import java.io.InputStream;

final class StreamDrainer extends Thread {
  final InputStream stream;

  StreamDrainer(InputStream in) {
    stream = in;
  }

  @Override
  public void run() {
    if (stream != null) {
      try {
        while (stream.read() != -1)  {
        }
        stream.close();
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }
  }
}
