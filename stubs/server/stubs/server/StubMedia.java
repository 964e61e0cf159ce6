// Stand-in helper for the media hosts the app plays from and the cover-picture hosts Glide loads from: small
// valid WAV sounds and PNG pictures made in code, different for each name. Test code only.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

final class StubMedia {
    static final int WAV_SECONDS = 3;
    static final int WAV_RATE = 8000;
    static final int PIC_WIDTH = 90;
    static final int PIC_HEIGHT = 120;

    private StubMedia() {
    }

    /** A mono 8-bit PCM WAV of WAV_SECONDS seconds: a tone whose pitch follows the name. */
    static byte[] wav(String name) {
        int samples = WAV_SECONDS * WAV_RATE;
        double freq = 300 + Math.floorMod(name.hashCode(), 500);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        writeAscii(out, "RIFF");
        writeLe(out, 36 + samples, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2); // PCM
        writeLe(out, 1, 2); // mono
        writeLe(out, WAV_RATE, 4);
        writeLe(out, WAV_RATE, 4); // bytes per second
        writeLe(out, 1, 2); // block align
        writeLe(out, 8, 2); // bits per sample
        writeAscii(out, "data");
        writeLe(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) Math.round(60 * Math.sin(2 * Math.PI * freq * i / WAV_RATE)));
        }
        return out.toByteArray();
    }

    /** An RGB PNG of PIC_WIDTH x PIC_HEIGHT: a colour that follows the name, with a lighter band across it. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 60 + Math.floorMod(h, 160);
        int g = 60 + Math.floorMod(h >> 8, 160);
        int b = 60 + Math.floorMod(h >> 16, 160);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9));
            for (int y = 0; y < PIC_HEIGHT; y++) {
                z.write(0); // filter: none
                boolean band = y > PIC_HEIGHT * 2 / 3 && y < PIC_HEIGHT * 5 / 6;
                for (int x = 0; x < PIC_WIDTH; x++) {
                    z.write(band ? (r + 255) / 2 : r);
                    z.write(band ? (g + 255) / 2 : g);
                    z.write(band ? (b + 255) / 2 : b);
                }
            }
            z.close();
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(PIC_WIDTH);
            d.writeInt(PIC_HEIGHT);
            d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter set, no interlace
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }
}
