/*
 * Finds an image's orientation or type by trying a list of header parsers in order and returning
 * the first real answer. The public entry points differ only in how each parser gets its input: a
 * file descriptor is reopened as a fresh buffered stream per parser, a stream is marked once and
 * reset after each parser, and a ByteBuffer is handed over as is. Each entry point wraps that step
 * in an OrientationReader or TypeReader and passes it to getOrientationInternal or
 * getTypeInternal, which hold the shared first-match loop.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.BufferPool;
import unnamed.PooledBufferedInputStream;

/**
 * 提取器工具类
 * A utility class for various operations related to parsing images from image headers.
 */
public final class ImageHeaderParserUtils {

    /**
     * mark 的读取上限：5MB
     */
    private static final int MARK_POSITION = 5 * 1024 * 1024;

    /**
     * Returns the first orientation other than -1 found by the parsers, in list order, or -1 if
     * none gives one or the list is empty. Each parser gets its own new stream over the descriptor
     * returned by rewinder.rewindAndGet().
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
            final BufferPool byteArrayPool) throws IOException {

        // Each call of the reader below opens a new FileInputStream on the descriptor, so parsers
        // do not share a read position through one stream object.
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        // Kept outside the try so the finally block can tell whether the stream
                        // was ever built; if the constructor throws, there is nothing to close.
                        InputStream is = null;
                        try {
                            is = new PooledBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                try {
                                    // A failure while closing is swallowed so it cannot replace
                                    // the parser's result or the exception it threw.
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            // Sits in the finally block, so it runs whether the parser returned or
                            // threw, and after the stream has been closed.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * Returns -1 for a null stream without touching the parser list.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers, final InputStream is, final BufferPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }

        final InputStream markable;
        // A stream that supports mark is used directly; any other is wrapped in a
        // PooledBufferedInputStream.
        if (is.markSupported()) {
            markable = is;
        } else {
            markable = new PooledBufferedInputStream(is, byteArrayPool);
        }

        // The mark is set once, before any parser reads. Per the InputStream contract, reset may
        // fail if a parser reads past MARK_POSITION bytes (5 * 1024 * 1024 = 5,242,880).
        markable.mark(MARK_POSITION);
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markable, byteArrayPool);
                        } finally {
                            // Returns the stream to the mark even when the parser throws, so the
                            // next parser, or the caller once this method returns, starts at the
                            // same byte.
                            markable.reset();
                        }
                    }
                });
    }

    /**
     * 依次运行所有提取器，返回第一个不为 -1 的方向值。
     * Runs through all given parsers until one returns an orientation other than -1 and then returns it.
     *
     * <p> If no parser is able to determine the image's orientation, -1 will be returned.</p>
     *
     * @param parsers           The list of parsers to run.
     * @param orientationParser A class that will run the actual parser.
     */
    public static int getOrientationInternal(
            List<ImageHeaderParser> parsers, OrientationReader orientationParser) throws IOException {
        // Stops at the first parser that answers. For example, with parsers [A, B, C] where A
        // gives -1 and B gives 6, the result is 6 and C is never called; an empty list returns -1
        // straight away.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = orientationParser.getOrientation(parser);
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Same per-parser reopen, close and rewind as the descriptor version of getOrientation, but
     * the parser is called with the stream only, without the buffer pool.
     */
    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
            final BufferPool byteArrayPool)
            throws IOException {
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new PooledBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * Returns UNKNOWN for a null stream; otherwise uses the same mark and reset scheme as the
     * stream version of getOrientation.
     */
    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers, final InputStream is, final BufferPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        final InputStream markable;
        if (is.markSupported()) {
            markable = is;
        } else {
            markable = new PooledBufferedInputStream(is, byteArrayPool);
        }

        markable.mark(MARK_POSITION);
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(markable);
                        } finally {
                            markable.reset();
                        }
                    }
                });
    }

    /**
     * No marking or rewinding is done here: every parser receives the same ByteBuffer object.
     */
    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                        return parser.getType(byteBuffer);
                    }
                });
    }

    public static ImageHeaderParser.ImageType getTypeInternal(
            List<ImageHeaderParser> parsers, TypeReader typeParser) throws IOException {
        // UNKNOWN plays the role that -1 plays for orientation. The first other value wins, and
        // UNKNOWN is returned when every parser gives UNKNOWN or the list is empty.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = typeParser.getType(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback run once per parser by getOrientationInternal. It returns -1 when the parser gives no orientation.
     */
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Callback run once per parser by getTypeInternal. It returns UNKNOWN when the parser gives no type.
     */
    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }
}
