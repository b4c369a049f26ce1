/*
 * Asks an NTP server for the time over UDP and keeps the result in a process-wide singleton.
 * requestTime builds a 48-byte client request and stamps it with the local wall clock. It times
 * the exchange with the monotonic elapsedRealtime clock, then decodes the server's timestamps with
 * readTimestamp, which relies on readUnsignedInt. The stored fields change only when the exchange
 * succeeds, so the getters keep the last good sync.
 */
package com.valnetec.iap.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class NtpClient
{
  private static NtpClient instance;
  /**
   * Despite its name, this holds the estimated server wall-clock time in Unix milliseconds at the
   * moment of lastSyncTime, not a difference between two clocks.
   */
  private long offset;
  /**
   * The elapsedRealtime value when the last reply arrived, on the same monotonic scale as
   * SystemClock.elapsedRealtime().
   */
  private long lastSyncTime;
  private long roundTripDelay;

  static NtpClient instance()
  {
    if (instance == null) {
      synchronized (NtpClient.class) {
        if (instance == null) {
          instance = new NtpClient();
        }
      }
    }

    return instance;
  }

  public final long getOffset()
  {
    return this.offset;
  }

  private NtpClient()
  {
  }

  public final long getLastSyncTime() {
    return this.lastSyncTime;
  }

  public final boolean requestTime(String ipv_host)
  {
    boolean retValue = true;

    DatagramSocket socket = null;

    try {
      socket = new DatagramSocket();
      // A reply slower than 20 seconds makes receive throw, so the method returns false and the
      // fields keep their old values.
      socket.setSoTimeout(20000);
      InetAddress address = InetAddress.getByName(ipv_host);
      byte[] buffer = new byte[48];

      DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

      // Header byte 27 is 00 011 011: leap indicator 0, NTP version 3, mode 3 (client).
      buffer[0] = 27;
      long requestTime = System.currentTimeMillis();
      long requestTicks = SystemClock.elapsedRealtime();
      long seconds = requestTime / 1000L;
      long milliseconds = requestTime - seconds * 1000L;
      // Shifts from the Unix epoch to the NTP epoch of 1900; readTimestamp undoes this when
      // decoding.
      seconds += 2208988800L;
      buffer[40] = (byte)(int)(seconds >> 24);
      buffer[41] = (byte)(int)(seconds >> 16);
      buffer[42] = (byte)(int)(seconds >> 8);
      buffer[43] = (byte)(int)(seconds >> 0);

      // Milliseconds become a 32-bit binary fraction: 500 ms gives 500 * 2^32 / 1000 = 0x80000000.
      long fraction = milliseconds * 4294967296L / 1000L;
      buffer[44] = (byte)(int)(fraction >> 24);
      buffer[45] = (byte)(int)(fraction >> 16);
      buffer[46] = (byte)(int)(fraction >> 8);

      buffer[47] = (byte)(int)(Math.random() * 255.0D);

      socket.send(request);

      DatagramPacket response = new DatagramPacket(buffer, buffer.length);

      socket.receive(response);
      long responseTicks = SystemClock.elapsedRealtime();
      // Derived from the monotonic tick delta, so a wall-clock change during the exchange does not
      // skew it.
      long responseTime = requestTime + (responseTicks - requestTicks);

      // The reply overwrote the request buffer, and the server echoes the client's transmit stamp
      // into the originate field at byte 24.
      long originateTime = readTimestamp(buffer, 24);
      long receiveTime = readTimestamp(buffer, 32);
      long transmitTime = readTimestamp(buffer, 40);

      // Example: originate 1000, receive 1600, transmit 1610 and responseTime 1200 give (600 +
      // 410) / 2 + 1200 = 1705, which is transmit plus half of the 190 ms network delay.
      this.offset = (receiveTime - originateTime + (transmitTime - responseTime)) / 2L + responseTime;

      this.lastSyncTime = responseTicks;
      this.roundTripDelay = (responseTicks - requestTicks - (transmitTime - receiveTime));

    }
    catch (Exception e)
    {
      retValue = false;

      if (socket != null)
        socket.close();
    }
    finally
    {
      if (socket != null) {
        socket.close();
      }
    }

    return retValue;
  }

  private static long readUnsignedInt(byte[] buffer, int offset)
  {
    int b0 = buffer[offset];
    int b1 = buffer[(offset + 1)];
    int b2 = buffer[(offset + 2)];
    int b3 = buffer[(offset + 3)];

    // Turns the signed byte into 0..255: byte 0xFF reads as -1, so the result is 128 + (-1 & 0x7F)
    // = 255.
    b0 = (b0 & 0x80) == 128 ? 128 + (b0 & 0x7F) : b0;
    b1 = (b1 & 0x80) == 128 ? 128 + (b1 & 0x7F) : b1;
    b2 = (b2 & 0x80) == 128 ? 128 + (b2 & 0x7F) : b2;
    b3 = (b3 & 0x80) == 128 ? 128 + (b3 & 0x7F) : b3;

    return b0 << 24 & 4278190080L | b1 << 16 & 16711680L | b2 << 8 & 65280L | b3 << 0 & 255L;
  }

  private static long readTimestamp(byte[] buffer, int offset)
  {
    long seconds = readUnsignedInt(buffer, offset);
    seconds -= 2208988800L;
    long fraction = readUnsignedInt(buffer, offset + 4);

    // Converts the fraction to milliseconds: 0x80000000 * 1000 / 2^32 = 500.
    return seconds * 1000L + fraction * 1000L / 4294967296L;
  }
}
