// Stand-in for the NTP pool (not reachable here): answers NTP requests on UDP 127.0.0.1:123 with this
// machine's clock. The packets are commons-net's. Each answer takes a permit from replies, so a test can
// hold an answer back.
package standin;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;

public class NtpServer implements AutoCloseable {
    private final DatagramSocket mSocket;
    private final Semaphore mReplies;

    public NtpServer() throws IOException {
        this(new Semaphore(Integer.MAX_VALUE));
    }

    public NtpServer(Semaphore replies) throws IOException {
        mReplies = replies;
        mSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
        Thread thread = new Thread(this::serve, "NtpServer");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        try {
            while (true) {
                NtpV3Impl request = new NtpV3Impl();
                DatagramPacket in = request.getDatagramPacket();
                mSocket.receive(in);
                mReplies.acquireUninterruptibly();
                TimeStamp received = TimeStamp.getCurrentTime();
                NtpV3Impl reply = new NtpV3Impl();
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setVersion(request.getVersion());
                // Stratum is fixed at 1 and the reference time is just the receive time, whereas a
                // pool server reports its own stratum and the time its clock was last set.
                reply.setStratum(1);
                reply.setReferenceTime(received);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReceiveTimeStamp(received);
                reply.setTransmitTime(TimeStamp.getCurrentTime());
                DatagramPacket out = reply.getDatagramPacket();
                out.setSocketAddress(in.getSocketAddress());
                mSocket.send(out);
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() {
        mSocket.close();
    }
}
