/*
 * Performs one SNTP query per requestTime call: it sends a 48-byte client packet over UDP to port
 * 123 and waits up to the timeout for the reply in the same buffer. It combines the server's
 * timestamps with the local wall clock and the monotonic clock to estimate the correct time and
 * the network round-trip delay. The three result fields are meaningful only after requestTime
 * returns true. Any exception, such as a failed lookup, a timeout or a send error, turns into
 * false, and the socket is closed in every case.
 */
package com.qualevik.sdk.authenticator.time;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {

    private long ntpTimeMillis;
    private long responseElapsedRealtime;
    private long roundTripDelay;

    public boolean requestTime(String host, int timeoutMillis) {
        boolean result = false;
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            // Makes receive throw after timeoutMillis instead of blocking forever. The exception
            // lands in the catch and yields false.
            socket.setSoTimeout(timeoutMillis);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            // SNTP Request Packet.
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            // 0x1B puts leap indicator 0, version 3 and mode 3 (client) into the first byte, as
            // SNTP defines it. The rest of the packet stays zero.
            buffer[0] = 0x1B;
            long requestTimeMillis = System.currentTimeMillis();
            long requestElapsedRealtime = SystemClock.elapsedRealtime();
            // Sets the transmit timestamp field. The server echoes this field back as the
            // originate timestamp at offset 24.
            writeTimestamp(buffer, 40, requestTimeMillis);
            socket.send(request);

            // SNTP Response Packet.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // Overwrites the request bytes in the same buffer with the reply.
            socket.receive(response);

            long responseElapsedRealtime = SystemClock.elapsedRealtime();
            long roundTripMillis = responseElapsedRealtime - requestElapsedRealtime;
            // The local receive time is the send time plus monotonic elapsed time, so a wall-clock
            // change during the exchange does not distort it.
            long responseTimeMillis = requestTimeMillis + roundTripMillis;

            long ntpOriginateTime = readTimestamp(buffer, 24);
            long ntpReceiveTime = readTimestamp(buffer, 32);
            long ntpTransmitTime = readTimestamp(buffer, 40);

            // Clock offset is ((T2 - T1) + (T3 - T4)) / 2. For example, T1 = 1000, T2 = 1600, T3 =
            // 1610 and T4 = 1100 give (600 + 510) / 2 = 555, so ntpTimeMillis becomes 1655.
            long requestCorrectionMillis = ntpReceiveTime - ntpOriginateTime;
            long responseCorrectionMillis = ntpTransmitTime - responseTimeMillis;
            long timeCorrectionMillis = (requestCorrectionMillis + responseCorrectionMillis) / 2;
            ntpTimeMillis = responseTimeMillis + timeCorrectionMillis;
            this.responseElapsedRealtime = responseElapsedRealtime;
            // The round trip minus the server's processing time: in the same example, 100 - 10 =
            // 90.
            roundTripDelay = roundTripMillis - (ntpTransmitTime - ntpReceiveTime);
            result = true;

        } catch (Exception e) {
            result = false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return result;
    }

    public long getNtpTimeMillis () { return ntpTimeMillis; }

    public long getResponseElapsedRealtime () { return responseElapsedRealtime; }

    public long getRoundTripDelay () { return roundTripDelay; }

    /**
     * Reads four bytes big-endian as an unsigned value. A byte with its high bit set is mapped to
     * 128..255; for example, byte 0xFF (-1) becomes 127 + 128 = 255.
     */
    private long readUnsignedInt (byte[] data, int offset) {
        int b0 = data[offset];
        int b1 = data[offset+1];
        int b2 = data[offset+2];
        int b3 = data[offset+3];
        return ((long) ((b0 & 0x80) == 0x80 ? (b0 & 0x7f) + 0x80 : b0) << 24)
                + ((long) ((b1 & 0x80) == 0x80 ? (b1 & 0x7f) + 0x80 : b1) << 16)
                + ((long) ((b2 & 0x80) == 0x80 ? (b2 & 0x7f) + 0x80 : b2) << 8)
                + ((b3 & 0x80) == 0x80 ? (b3 & 0x7f) + 0x80 : b3);
    }

    private long readTimestamp (byte[] data, int offset) {
        // 2208988800 is the number of seconds between the NTP epoch (1900) and the Unix epoch
        // (1970). The fraction counts 2^32 units per second, so 0x80000000 becomes 500 ms.
        long timeSeconds = readUnsignedInt (data, offset) - 2208988800L;
        long timeFraction = readUnsignedInt (data, offset + 4) * 1000L / 0x100000000L;
        return timeSeconds * 1000L + timeFraction;
    }

    /**
     * The inverse of readTimestamp. For example, 1500 ms becomes NTP seconds 1 + 2208988800 and
     * fraction 500 * 2^32 / 1000 = 0x80000000.
     */
    private void writeTimestamp (byte[] data, int offset, long timeMillis) {
        long timeSeconds = timeMillis / 1000L;
        long ntpSeconds = timeSeconds + 2208988800L;
        data[offset++] = (byte) (ntpSeconds >> 24);
        data[offset++] = (byte) (ntpSeconds >> 16);
        data[offset++] = (byte) (ntpSeconds >> 8);
        data[offset++] = (byte) (ntpSeconds >> 0);
        long timeFraction = (timeMillis - timeSeconds * 1000L) * 0x100000000L / 1000L;
        data[offset++] = (byte) (timeFraction >> 24);
        data[offset++] = (byte) (timeFraction >> 16);
        data[offset++] = (byte) (timeFraction >> 8);
        // The lowest fraction byte is filled with a random value rather than the computed one.
        data[offset++] = (byte) (Math.random() * 255.0);
    }

}
