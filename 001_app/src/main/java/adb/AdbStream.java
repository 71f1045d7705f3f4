/*
 * Opens an ADB "sync:" service stream on a shared AdbConnection and exchanges data with it. The
 * constructor sends OPEN and keeps the peer's id from the OKAY reply. write sends data in chunks
 * and waits for each chunk to be acknowledged, while processNextMessage buffers and acknowledges
 * incoming WRTE payloads for readBytes to drain. close sends CLSE and keeps reading until the
 * peer's CLSE arrives.
 */
package adb;

import shared.AdbMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

public final class AdbStream {
  private static final int MAX_BUFFER = 1 << 16;
  public final AdbConnection connection;
  public final int localId;
  public final int remoteId;
  /**
   * Holds received payload bytes that readBytes has not yet taken, capped at MAX_BUFFER (65536) by
   * processNextMessage.
   */
  public final ArrayDeque<Byte> buffer = new ArrayDeque<>();

  /**
   * Set by close so processNextMessage does not answer the peer's CLSE with a second CLSE.
   */
  public boolean closeSent;
  public boolean remoteClosed;

  public AdbStream(AdbConnection connection) throws IOException {
    this.connection = connection;
    // Shares the id counter with execShell, so every stream opened on this connection gets a
    // distinct local id.
    localId = connection.nextLocalId++;
    // OPEN
    connection.writeMessage(1313165391, localId, 0, "sync:\0".getBytes(StandardCharsets.UTF_8));
    AdbMessage response = connection.waitForMessage(localId);
    // OKAY
    if (response.command != 1497451343 || response.arg1 != localId) {
      throw new IOException("无法打开 ADB 文件传输服务");
    }
    remoteId = response.arg0;
  }

  public final void write(byte[] data) throws IOException {
    int offset = 0;
    chunks:
    while (offset < data.length) {
      if (remoteClosed) {
        throw new IOException("ADB 文件传输提前关闭");
      }
      int end = Math.min(data.length, offset + connection.maxPayload);
      // WRTE
      connection.writeMessage(1163154007, localId, remoteId, Arrays.copyOfRange(data, offset, end));
      int command;
      do {
        command = processNextMessage().command;
        // OKAY：本块已被确认
        if (command == 1497451343) {
          // Adds maxPayload instead of end minus offset, so the last step can pass data.length and
          // still end the loop. For example, 10000 bytes with maxPayload 4096 are sent as chunks
          // ending at 4096, 8192 and 10000, and offset then reaches 12288.
          offset += connection.maxPayload;
          continue chunks;
        }
        if (remoteClosed) {
          throw new IOException("ADB 文件传输提前关闭");
        }
        // 收到 WRTE 时继续等待确认
      } while (command == 1163154007);
      // Reached only for a reply that is neither OKAY nor WRTE nor CLSE, because CLSE already
      // throws above.
      throw new IOException("ADB 文件传输响应不兼容");
    }
  }

  public final byte[] readBytes(int count) throws IOException {
    byte[] result = new byte[count];
    for (int i = 0; i < count; i++) {
      // A CLSE that arrives while the buffer is empty ends the read with an error instead of
      // waiting for more data.
      while (buffer.isEmpty()) {
        if (remoteClosed) {
          throw new IOException("ADB 文件响应不完整");
        }
        processNextMessage();
      }
      result[i] = buffer.remove();
    }
    return result;
  }

  public final AdbMessage processNextMessage() throws IOException {
    AdbMessage message = connection.waitForMessage(localId);
    if (message.arg0 != remoteId || message.arg1 != localId) {
      throw new IOException("ADB 文件流编号不匹配");
    }
    // WRTE
    if (message.command == 1163154007) {
      if (buffer.size() + message.payload.length > MAX_BUFFER) {
        throw new IOException("ADB 文件响应过长");
      }
      for (byte value : message.payload) {
        buffer.add(value);
      }
      // OKAY
      connection.writeMessage(1497451343, localId, remoteId, new byte[0]);
    // CLSE
    } else if (message.command == 1163086915) {
      remoteClosed = true;
      if (!closeSent) {
        connection.writeMessage(1163086915, localId, remoteId, new byte[0]);
      }
    }
    return message;
  }

  public final void close() throws IOException {
    if (remoteClosed) {
      return;
    }
    closeSent = true;
    // CLSE
    connection.writeMessage(1163086915, localId, remoteId, new byte[0]);
    // Any WRTE that arrives before the peer's CLSE is still buffered and acknowledged.
    while (!remoteClosed) {
      processNextMessage();
    }
  }
}
