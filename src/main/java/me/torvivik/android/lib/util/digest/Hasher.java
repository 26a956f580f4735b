/*
 * Computes message digests such as MD5, SHA-1, SHA-256, SHA-512 or any named algorithm over byte
 * arrays, strings, ByteBuffers, files and streams, returning raw bytes or hex through HexUtils.
 * The static update methods feed data into a caller's MessageDigest and return it so a digest call
 * can finish it. The static shortcut methods get a new MessageDigest on every call. A Hasher
 * instance wraps one MessageDigest, and each instance method updates and then finishes it, which
 * resets it for the next call; because that digest is shared state, calls on one instance must not
 * overlap across threads.
 */
package me.torvivik.android.lib.util.digest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A wrapper for messageDigest.
 * <p>
 * Usage:
 * <pre>
 *   {@code
 *   Hasher h = new Hasher("MD5");
 *   String md5hex = h.digestFileHex(file);
 *   }
 * </pre>
 * </p>
 */
public class Hasher {
    /**
     * Bytes read per loop in updateStream; for example, a 3000-byte stream is fed as chunks of
     * 1024, 1024 and 952.
     */
    private static final int bufferSize = 1024;

    /**
     * Returns a {@code MessageDigest} for the given {@code algorithm}.
     *
     * @param algorithm the message digest algorithm name.
     * @return A digest instance for the algorithm.
     * @throws IllegalArgumentException when a {@link NoSuchAlgorithmException} is caught.
     */
    public static MessageDigest getDigestInstance(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so the Hasher(String) constructor
            // needs no throws clause and an unknown name fails at construction.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Catches any exception, not only NoSuchAlgorithmException, so a null or unknown name returns
     * defaultDigest, which may itself be null.
     */
    public static MessageDigest getDigestOrDefault(@Nullable String algorithm,
                                                   @Nullable MessageDigest defaultDigest) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            return defaultDigest;
        }
    }

    /**
     * The fixed-algorithm getters each return a new instance per call and, if the algorithm is
     * missing, print the stack trace and throw IllegalArgumentException.
     */
    public static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Never run");
        }
    }

    public static MessageDigest getSha1Digest() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("");
        }
    }

    public static MessageDigest getSha256Digest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("");
        }
    }

    public static MessageDigest getSha512Digest() {
        try {
            return MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("");
        }
    }

    @Deprecated
    public static MessageDigest getDefaultDigest() {
        // Resolves to SHA-1.
        return getSha1Digest();
    }

    //region digest updates with {@code MessageDigest}
    public static MessageDigest updateBytes(MessageDigest digest, byte[] data) {
        // Returns the same digest so calls can be chained and finished with digest().
        digest.update(data);
        return digest;
    }

    public static MessageDigest updateBuffer(MessageDigest digest, ByteBuffer buffer) {
        // Consumes the buffer's remaining bytes and moves its position to its limit, so hashing
        // the same buffer again needs a rewind first.
        digest.update(buffer);
        return digest;
    }

    public static MessageDigest updateFile(MessageDigest digest, File file)
            throws IOException {
        // The stream is opened here and closed in finally, even when reading throws.
        InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        try {
            return updateStream(digest, inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * The stream is left open; the caller must close it.
     */
    public static MessageDigest updateStream(MessageDigest digest, InputStream inputStream)
            throws IOException {
        byte[] bytes = new byte[bufferSize];
        int n = inputStream.read(bytes, 0, bufferSize);
        // Reading stops only when read returns -1; a read of 0 bytes passes a zero-length update,
        // which changes nothing.
        while (n > -1) {
            digest.update(bytes, 0, n);
            n = inputStream.read(bytes, 0, bufferSize);
        }
        return digest;
    }

    public static MessageDigest updateString(MessageDigest digest, String str) {
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on it;
        // on Android that is UTF-8.
        digest.update(str.getBytes());
        return digest;
    }
    //endregion

    //region digests

    public static byte[] digestBytes(MessageDigest digest, byte[] data) {
        // digest(data) adds data after any pending updates on this digest, then finishes and
        // resets it.
        return digest.digest(data);
    }

    public static byte[] digestBuffer(MessageDigest digest, ByteBuffer data) {
        digest.update(data);
        return digest.digest();
    }

    public static byte[] digestFile(MessageDigest digest, File file)
            throws IOException {
        // The digest is reset after finishing, so the same object can hash another file.
        return updateFile(digest, file).digest();
    }

    public static byte[] digestStream(MessageDigest digest, InputStream inputStream)
            throws IOException {
        return updateStream(digest, inputStream).digest();
    }

    //region MD5
    public static byte[] md5(byte[] data) {
        // MD5 output is 16 bytes; SHA-1 gives 20, SHA-256 gives 32 and SHA-512 gives 64.
        return getMd5Digest().digest(data);
    }

    public static byte[] md5(InputStream inputStream) throws IOException {
        return digestStream(getMd5Digest(), inputStream);
    }

    public static byte[] md5(String str) {
        // The String overloads go through getBytes with the default charset, as updateString does.
        return md5(str.getBytes());
    }

    public static String md5Hex(byte[] data) {
        return HexUtils.toHexString(md5(data));
    }

    public static String md5Hex(InputStream inputStream) throws IOException {
        return HexUtils.toHexString(md5(inputStream));
    }

    public static String md5Hex(String str) {
        return HexUtils.toHexString(md5(str));
    }
    //endregion

    //region SHA1
    @Deprecated
    public static byte[] sha(byte[] data) {
        // Deprecated aliases that delegate to the sha1 overloads.
        return sha1(data);
    }

    @Deprecated
    public static byte[] sha(InputStream inputStream) throws IOException {
        return sha1(inputStream);
    }

    @Deprecated
    public static byte[] sha(String str) {
        return sha1(str);
    }

    public static byte[] sha1(byte[] data) {
        return getSha1Digest().digest(data);
    }

    public static byte[] sha1(InputStream inputStream) throws IOException {
        return digestStream(getSha1Digest(), inputStream);
    }

    public static byte[] sha1(String str) {
        return sha1(str.getBytes());
    }

    public static String sha1Hex(byte[] data) {
        return HexUtils.toHexString(sha1(data));
    }

    public static String sha1Hex(InputStream inputStream) throws IOException {
        return HexUtils.toHexString(sha1(inputStream));
    }

    public static String sha1Hex(String str) {
        return HexUtils.toHexString(sha1(str));
    }
    //endregion

    //region SHA256
    public static byte[] sha256(byte[] data) {
        return getSha256Digest().digest(data);
    }

    public static byte[] sha256(InputStream inputStream) throws IOException {
        return digestStream(getSha256Digest(), inputStream);
    }

    public static byte[] sha256(String str) {
        return sha256(str.getBytes());
    }

    public static String sha256Hex(byte[] data) {
        return HexUtils.toHexString(sha256(data));
    }

    public static String sha256Hex(InputStream inputStream) throws IOException {
        return HexUtils.toHexString(sha256(inputStream));
    }

    public static String sha256Hex(String str) {
        return HexUtils.toHexString(sha256(str));
    }
    //endregion

    //region SHA512
    public static byte[] sha512(byte[] data) {
        return getSha512Digest().digest(data);
    }

    public static byte[] sha512(InputStream inputStream) throws IOException {
        return digestStream(getSha512Digest(), inputStream);
    }

    public static byte[] sha512(String str) {
        return sha512(str.getBytes());
    }

    public static String sha512Hex(byte[] data) {
        return HexUtils.toHexString(sha512(data));
    }

    public static String sha512Hex(InputStream inputStream) throws IOException {
        return HexUtils.toHexString(sha512(inputStream));
    }

    public static String sha512Hex(String str) {
        return HexUtils.toHexString(sha512(str));
    }
    //endregion

    @Deprecated
    public static String shaHex(byte[] data) {
        // The deprecated hex aliases delegate to the sha1Hex overloads.
        return sha1Hex(data);
    }

    @Deprecated
    public static String shaHex(InputStream inputStream) throws IOException {
        return sha1Hex(inputStream);
    }

    @Deprecated
    public static String shaHex(String str) {
        return sha1Hex(str);
    }
    //endregion

    /**
     * Checks whether DigestAlgorithm is supported.
     *
     * @param algorithm Message Digest Algorithm.
     * @return {@code true} if the device supports the algorithm.
     */
    public static boolean isDigestAlgorithmSupported(@NonNull String algorithm) {
        //noinspection ConstantConditions
        return getDigestOrDefault(algorithm, null) != null;
    }


    /**
     * Shared by all instance methods; getDigest hands out this same object, so an update made
     * through it is included in the next instance digest.
     */
    private final MessageDigest digest;

    public Hasher(String algorithm) {
        // An unknown name makes getDigestInstance throw IllegalArgumentException before the
        // instance is built.
        this(getDigestInstance(algorithm));
    }

    public Hasher(MessageDigest digest) {
        this.digest = digest;
    }


    public MessageDigest getDigest() {
        return digest;
    }

    /**
     * Return the hashed bytes of given.
     *
     * @param data Given data.
     */
    public byte[] digestBytes(byte[] data) {
        updateBytes(digest, data);
        // digest() finishes and resets, so hashing the same data twice on one instance gives the
        // same result both times.
        return digest.digest();
    }

    /**
     * Return the hashed bytes of given.
     *
     * @param text Given string.
     */
    public byte[] digestString(String text) {
        updateString(digest, text);
        return digest.digest();
    }

    /**
     * Return the hashed bytes of given.
     *
     * @param buffer Given bytes buffer.
     */
    public byte[] digestBuffer(ByteBuffer buffer) {
        updateBuffer(digest, buffer);
        return digest.digest();
    }

    /**
     * Return the hashed bytes of given.
     *
     * @param file Given file.
     */
    public byte[] digestFile(File file) throws IOException {
        updateFile(digest, file);
        return digest.digest();
    }

    /**
     * Return the hashed bytes of given.
     *
     * @param inputStream Given stream.
     */
    public byte[] digestStream(InputStream inputStream) throws IOException {
        updateStream(digest, inputStream);
        return digest.digest();
    }


    //region hash to Hex String
    public String digestHex(byte[] data) {
        // The hex forms wrap the byte forms in HexUtils.toHexString and share their reset
        // behaviour.
        return HexUtils.toHexString(digestBytes(data));
    }

    public String digestStringHex(String str) {
        return HexUtils.toHexString(digestString(str));
    }

    public String digestBufferHex(ByteBuffer buffer) {
        return HexUtils.toHexString(digestBuffer(buffer));
    }

    public String digestFileHex(File file) throws IOException {
        return HexUtils.toHexString(digestFile(file));
    }

    public String digestStreamHex(InputStream inputStream) throws IOException {
        return HexUtils.toHexString(digestStream(inputStream));
    }
    //endregion
}
