/*
 * Stand-in for the backend's image and media hosting: makes in code what StubServer serves. Images are
 * solid-colour PNGs (one colour per path), payment codes are QR PNGs, videos are PCM WAV tones.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Media {

    private static final int[] PALETTE = {
            0x4E79A7, 0xF28E2B, 0xE15759, 0x76B7B2, 0x59A14F, 0xEDC948,
            0xB07AA1, 0xFF9DA7, 0x9C755F, 0x3A7DC9, 0x2CA58D, 0xD4A017};
    private static final int RATE = 8000;

    private final Map<String, byte[]> cache = new HashMap<String, byte[]>();

    byte[] image(String path) {
        byte[] png = cache.get(path);
        if (png == null) {
            int[] px = new int[320 * 180];
            Arrays.fill(px, PALETTE[Math.floorMod(path.hashCode(), PALETTE.length)]);
            png = png(320, 180, px);
            cache.put(path, png);
        }
        return png;
    }

    byte[] qr(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
            int[] px = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    px[y * m.getWidth() + x] = m.get(x, y) ? 0x000000 : 0xFFFFFF;
                }
            }
            return png(m.getWidth(), m.getHeight(), px);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16-bit mono PCM WAV of a sine tone whose pitch follows the path. */
    byte[] tone(String path, int seconds) {
        byte[] wav = cache.get(path);
        if (wav == null) {
            double hz = 330 + 55 * Math.floorMod(path.hashCode(), 8);
            int samples = RATE * seconds;
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVEfmt "))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put(ascii("data")).putInt(samples * 2);
            for (int i = 0; i < samples; i++) {
                b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE)));
            }
            wav = b.array();
            cache.put(path, wav);
        }
        return wav;
    }

    /** Sends media whole, or the part a "Range: bytes=from-[to]" header asks for (players seek so). */
    void sendRange(HttpExchange ex, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            StubServer.send(ex, 200, "audio/wav", body);
            return;
        }
        String[] r = range.substring(6).split("-", -1);
        int from = Integer.parseInt(r[0]);
        int to = r[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(r[1]));
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        byte[] part = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(body, from, part, 0, part.length);
        StubServer.send(ex, 206, "audio/wav", part);
    }

    private static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int p = rgb[y * w + x];
                    z.write(p >> 16);
                    z.write(p >> 8);
                    z.write(p);
                }
            }
            z.close();
            ByteBuffer header = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        out.writeInt(data.length);
        out.write(ascii(type));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
