// Stands in for the device's su daemon, the side that asks InternalSuRequestActivity: it listens on
// a UNIX socket path, writes one request (from.uid, from.pid, pid, command, eof lines) to the
// activity that connects, and reads back its socket:ALLOW / socket:DENY answer.
package com.lansavik.superuser.host;

import java.io.File;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class SuDaemonClient {
    private final ServerSocketChannel server;
    private final CompletableFuture<String> answer = new CompletableFuture<>();

    /** Listens on path and serves one request from uid in a background thread. */
    public SuDaemonClient(File path, int uid, int pid, String command) throws IOException {
        path.delete();
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(path.toPath()));
        String request = "from.uid=" + uid + "\nfrom.pid=" + pid + "\npid=" + pid + "\ncommand=" + command + "\neof\n";
        Thread thread = new Thread(() -> serve(request), "su-daemon");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(String request) {
        try (ServerSocketChannel s = server; SocketChannel ch = s.accept()) {
            ch.write(ByteBuffer.wrap(request.getBytes(StandardCharsets.UTF_8)));
            StringBuilder got = new StringBuilder();
            ByteBuffer buf = ByteBuffer.allocate(64);
            while (!got.toString().matches(".*socket:(ALLOW|DENY).*") && ch.read(buf) > 0) {
                got.append(new String(buf.array(), 0, buf.position(), StandardCharsets.UTF_8));
                buf.clear();
            }
            answer.complete(got.toString());
        } catch (IOException e) {
            answer.completeExceptionally(e);
        }
    }

    /** The answer the activity wrote (socket:ALLOW or socket:DENY), or what it wrote before closing. */
    public String awaitAnswer(long millis) throws Exception {
        return answer.get(millis, TimeUnit.MILLISECONDS);
    }
}
