/*
 * Converts a string to hex and back by mixing rounds over 64-bit words. Message and key are
 * NUL-padded to at least 32 characters, UTF-8 encoded and packed little-endian into longs. Encrypt
 * runs the rounds forward and prints each word as 16 hex digits. Decrypt parses those digits, runs
 * the rounds backward and strips trailing zero bytes.
 */
package com.opera.max.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class XxteaCipher {
	private static long delta = 0x9e3779b9L;
	private static int blockSize = 32;
	private static char padChar = '\0';

	public static String encrypt(String message, String key) {
		long[] v = toLongArray(padRight(message, blockSize).getBytes(Charset.forName("UTF8")));
		// The padded key is at least 32 bytes, so k has at least four words and every index (p &
		// 3) ^ e, which lies in 0..3, is in bounds.
		long[] k = toLongArray(padRight(key, blockSize).getBytes(Charset.forName("UTF8")));
		int n = v.length;
		long z = v[n - 1], y, sum, e;
		// A 32-byte message gives n = 4 and q = 6 + 52/4 = 19 rounds.
		long p, q = 6 + 52 / n;

		if (n > 0) {
			sum = 0;
			while (q-- > 0) {
				sum += delta;
				e = sum >> 2 & 3;
				for (p = 0; p < n - 1; p++) {
					y = v[(int) p + 1];
					z = v[(int) p] += (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[(int) (p & 3 ^ e)] ^ z);
				}
				y = v[0];
				z = v[n - 1] += (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[(int) (p & 3 ^ e)] ^ z);
			}
		}

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < v.length; ++i) {
			// Long.toHexString treats the word as unsigned. Padding to 16 digits keeps every word
			// a fixed-width chunk that decrypt can split.
			builder.append(padLeft16(Long.toHexString(v[i])));
		}
		return builder.toString();
	}

	public static String decrypt(String message, String key) {
		// A null message, or one shorter than 32 characters, is returned unchanged; characters
		// beyond a multiple of 16 are ignored.
		if (message != null && message.length() >= blockSize) {
			int n = message.length() / 16;
			long[] v = new long[n];
			for (int i = 0; i < n; ++i) {
				String s = message.substring(i * 16, i * 16 + 16);
				// BigInteger accepts values above Long.MAX_VALUE, and longValue keeps their low 64
				// bits, restoring the signed word that was printed.
				BigInteger lin = new BigInteger(s, 16);
				long x = lin.longValue();
				v[i] = x;
			}
			v = decryptBlocks(v, toLongArray(padRight(key, blockSize).getBytes(Charset.forName("UTF8"))));

			byte[] bytes = toByteArray(v);
			message = new String(bytes, Charset.forName("UTF8"));
		}
		return message;
	}

	private static long[] decryptBlocks(long[] v, long[] k) {
		int n = v.length;
		if (n > 0) {
			long z, y = v[0], sum, e;
			long p, q = 6 + 52 / n;

			// Starting at q times the step and subtracting one step per pass runs exactly q
			// rounds, undoing encrypt's rounds in reverse.
			sum = q * delta;
			while (sum != 0L) {
				e = sum >> 2 & 3;
				for (p = n - 1; p > 0; p--) {
					z = v[(int) p - 1];
					y = v[(int) p] -= (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[(int) (p & 3 ^ e)] ^ z);
				}
				z = v[n - 1];
				y = v[0] -= (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[(int) (p & 3 ^ e)] ^ z);
				sum -= delta;
			}
		}
		return v;
	}

	private static long[] toLongArray(byte[] data) {
		int n = data.length / 8 + (data.length % 8 == 0 ? 0 : 1);
		long[] v = new long[n];
		for (int i = 0; i < n - 1; ++i) {
			v[i] = readLong(data, i * 8);
		}
		byte[] temp = new byte[8];
		int i = 0;
		for (int k = (n - 1) * 8; k < data.length; ++k) {
			temp[i++] = data[k];
		}
		// The last, possibly partial chunk is copied into a zeroed buffer, so missing bytes read
		// as zero.
		v[n - 1] = readLong(temp, 0);
		return v;
	}

	private static byte[] toByteArray(long[] v) {
		List<Byte> list = new ArrayList<Byte>();
		for (int i = 0; i < v.length; ++i) {
			long x = v[i];
			ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
			buffer.putLong(x);
			byte[] bytes = buffer.array();
			for (int k = 0; k < 8; ++k) {
				list.add(bytes[k]);
			}
		}
		// Removes trailing zero bytes, the padding added before encryption, including any zero
		// bytes the plaintext itself ended with.
		while (!list.isEmpty() && list.get(list.size() - 1) == (byte) padChar) {
			list.remove(list.size() - 1);
		}

		byte[] bytes = new byte[list.size()];
		for (int i = 0; i < bytes.length; ++i) {
			bytes[i] = list.get(i);
		}
		return bytes;
	}

	private static long readLong(byte[] data, int offset) {
		ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(data, offset, 8);
		return buffer.getLong(0);
	}

	private static String padRight(final String s, final int n) {
		String result = s;
		while (result.length() < n) result += padChar;
		return result;
	}

	private static String padLeft16(final String s) {
		String result = s;
		while (result.length() < 16) result = "0" + result;
		return result;
	}
}
