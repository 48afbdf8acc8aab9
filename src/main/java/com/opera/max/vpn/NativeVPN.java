/*
 * Connects Java code to the native_vpn library. The static encode methods build command messages
 * as byte arrays. Each message is a one-byte tag followed by fields, with ints in the device's
 * native byte order and strings as default-charset bytes, most of them preceded by a four-byte
 * length. Native methods start the VPN loop and helper processes, and the UsedByNative callbacks
 * forward native events to VpnInteropBridge or VpnUsageReporter. The static initializer loads the
 * libraries on first use of the class, before any native method here can run.
 */
package com.opera.max.vpn;

import android.util.SparseArray;

import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.Keep;
import com.opera.max.util.NativeLibraryLoader;
import com.opera.max.util.UsedByNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;

import org.apache.http.HttpHost;

@UsedByNative
public class NativeVPN {

	static {
		loadLibraries();
	}

	public static void loadLibraries() {
		// When a separately installed library directory exists, both native_vpn and bspatch are
		// loaded by absolute path; otherwise only native_vpn is loaded from the default library
		// path. System.mapLibraryName turns the base name into the platform file name, such as
		// libnative_vpn.so on Android.
		boolean alt = NativeLibraryLoader.isNativeLibInstalled();
		if (alt) {
			String libsDir = NativeLibraryLoader.getLibsDir();
			System.load(libsDir + File.separator + System.mapLibraryName("native_vpn"));
			System.load(libsDir + File.separator + System.mapLibraryName("bspatch"));
		} else {
			System.loadLibrary("native_vpn");
		}
	}

	public static byte[] encodeStop() {
		// A one-byte message holding only tag 12; byte order has no effect on a single byte.
		byte[] rv = new byte[1];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte) 12);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeIntArray(int[] ints) {
		// Tag byte, four-byte count, then four bytes per element: {7, 9} gives 1 + 4 + 8 = 13
		// bytes, and the assert checks that this arithmetic matches what was written.
		final int length = 1 + 4 + 4 * ints.length;

		byte[] rv = new byte[length];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte) 0);
		bb.putInt(ints.length);
		for (int element : ints) {
			bb.putInt(element);
		}
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeInt(int n) {
		final int length = 1 + 4;

		byte[] rv = new byte[length];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte) 13);
		bb.putInt(n);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeStringAndInts(String str, int[] ints) {
		// The string bytes follow the tag with no length prefix, and the count comes after them:
		// "ab" with {1} gives 2 + 1 + 4 + 4 = 11 bytes.
		final int length = str.getBytes().length + 1 + 4 + 4 * ints.length;

		byte[] rv = new byte[length];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte) 6);
		bb.put(str.getBytes());
		bb.putInt(ints.length);
		for (int element : ints) {
			bb.putInt(element);
		}
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeBool(boolean value) {
		final int v = value ? 1 : 0;
		byte[] rv = new byte[2];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte) 1);
		bb.put((byte)v);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeProxy(boolean enabled, HttpHost proxy) {
		// A null proxy encodes as an empty host name and port 0, giving a ten-byte message. Host
		// "h" gives 2 + 4 + 1 + 4 = 11, where the leading 2 is the tag plus the enabled byte.
		byte[] hostBytes = new byte[0];
		int port = 0;

		if (proxy != null) {
			hostBytes = proxy.getHostName().getBytes();
			port = proxy.getPort();
		}

		final int envEnabledSize = 1 + 1;
		final int hostNameLengthSize = 4;
		final int hostNameSize = hostBytes.length;
		final int portSize = 4;
		final int rvSize = envEnabledSize + hostNameLengthSize + hostNameSize + portSize;

		byte[] rv = new byte[rvSize];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());

		bb.put((byte) 8);
		bb.put(enabled ? (byte)1 : (byte)0);
		bb.putInt(hostNameSize);
		bb.put(hostBytes);
		bb.putInt(port);
		assert(bb.remaining() == 0);

		return rv;
	}

	/**
	 * Same two-byte shape as encodeBool and encodeBoolTag5, differing only in the tag byte.
	 */
	public static byte[] encodeBoolTag4(boolean value) {
		byte[] rv = new byte[2];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte)4);
		bb.put(value ? (byte)1 : (byte)0);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeIntTag11(int value) {
		// Tag byte plus one native-order int; encodeInt and encodeIntTag3 use this five-byte
		// layout with other tags.
		byte[] rv = new byte[5];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte)11);
		bb.putInt(value);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeString(String value) {
		final byte[] bytes = value.getBytes();
		// Five bytes cover the tag and the length prefix, so "abc" gives an 8-byte message;
		// encodeStringTag9 has the same layout with tag 9.
		byte[] rv = new byte[5 + bytes.length];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte)2);
		bb.putInt(bytes.length);
		bb.put(bytes);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeStringTag9(String value) {
		final byte[] bytes = value.getBytes();
		byte[] rv = new byte[5 + bytes.length];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte)9);
		bb.putInt(bytes.length);
		bb.put(bytes);
		assert(bb.remaining() == 0);

		return rv;
	}

	private static byte[] encodeLength(int n) {
		// Gives the four native-order bytes of n for the stream-built messages below.
		byte[] rv = new byte[4];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.putInt(n);
		((Buffer) bb).flip();

		return rv;
	}

	public static byte[] encodeStringList(Collection<String> list) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Layout: tag 10, the element count, then each string as its byte length followed by its
		// bytes; ["a", "bc"] gives 1 + 4 + 5 + 6 = 16 bytes.
		out.write(10);

		try {
			out.write(encodeLength(list.size()));
			for (String s : list) {
				byte[] bytes = s.getBytes();
				out.write(encodeLength(bytes.length));
				out.write(bytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out.toByteArray();
	}

	public static byte[] encodeIntTag3(int value) {
		byte[] rv = new byte[5];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte)3);
		bb.putInt(value);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeBoolTag5(boolean value) {
		byte[] rv = new byte[2];
		ByteBuffer bb = ByteBuffer.wrap(rv);
		bb.order(ByteOrder.nativeOrder());
		bb.put((byte)5);
		bb.put(value ? (byte)1 : (byte)0);
		assert(bb.remaining() == 0);

		return rv;
	}

	public static byte[] encodeStringMap(SparseArray<String> map) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// One four-byte scratch buffer is reused. Each putInt is followed by flip, which resets
		// the position to 0, so the next putInt overwrites from the start instead of overflowing
		// the full buffer.
		final byte[] b = new byte[4];
		ByteBuffer bb = ByteBuffer.wrap(b);
		bb.order(ByteOrder.nativeOrder());

		try {
			// Layout: tag 7, the entry count, then for each entry its key, the value's byte length
			// and the value bytes, in SparseArray index order.
			out.write(7);
			bb.putInt(map.size());
			((Buffer) bb).flip();
			out.write(b);

			for (int i = 0; i < map.size(); ++i) {
				int key = map.keyAt(i);
				bb.putInt(key);
				((Buffer) bb).flip();
				out.write(b);
				byte[] bytes = map.get(key).getBytes();
				bb.putInt(bytes.length);
				((Buffer) bb).flip();
				out.write(b);
				out.write(bytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Unlike encodeStringList, a write failure here yields null rather than partial
			// output.
			return null;
		}

		return out.toByteArray();
	}

	@Keep
	public static native boolean runLoop(int ipPackageInt,
	                                     int ipResolveInt,
	                                     String dnsAddress,
	                                     int dnsPort,
	                                     int utunDeviceFd,
	                                     boolean enableIPv6,
	                                     boolean usePreloadedTunman,
	                                     boolean sendDateAlways,
	                                     boolean tlsSniInversionEnabled,
	                                     String tunmanEndpoint,
	                                     String oemEndpoint,
	                                     int runId);

	@Keep
	public static native void tryStartAutoRestartProcess(String tryName,
	                                                     boolean enableLog);

	@Keep
	public static native void tryStartFeedbackProcess(String feedback,
                                                      String tryName,
                                                      boolean enableLog,
	                                                  String cacheDir);

	@UsedByNative
	public static boolean protect(final int fd) {
		// Called from native code; the answer comes entirely from VpnInteropBridge.isUidTunneled
		// for the given descriptor.
		return VpnInteropBridge.isUidTunneled(fd);
	}

	@UsedByNative
	public static void updateDataUsage(long[] info) {
		VpnUsageReporter.addUsage(info);
	}

	@UsedByNative
	public static void notifyBlocked(int[] uids) {
		VpnUsageReporter.addUids(uids);
	}

	@UsedByNative
	public static void onDirectModeHashReceived(boolean directHash) {
	}

	@UsedByNative
	public static void notifyVideoStatsPending(int[] uids) {
		VpnInteropBridge.updateAllowedUids(uids);
	}

	@UsedByNative
	public static void notifyTurboConnectionFailed() {
		// This callback and notifyTurboConnectionSucceeded set turbo availability to false and
		// true respectively.
		VpnInteropBridge.setTurboAvailable(false);
	}

	@UsedByNative
	public static void notifyTurboConnectionSucceeded() {
		VpnInteropBridge.setTurboAvailable(true);
	}

	@UsedByNative
	public static void notifyGeoIpBlocked() {
		VpnInteropBridge.enableGeoIpCheck();
	}

	@UsedByNative
	public static int getNewTUN(boolean v6) {
		// Before InteropManager is ready, the requested IPv6 flag is recorded and -1 is returned
		// to native code; once it is ready, the bridge's status for that flag is returned.
		if (!InteropManager.ready) {
			VpnInteropBridge.setEnabledFlag(v6);
			return -1;
		} else {
			return VpnInteropBridge.getVpnStatus(v6);
		}

	}

	@UsedByNative
	public static void  notifyTurboConnectionError(int error) {
		VpnInteropBridge.setOemState(error);
	}

	@UsedByNative
	public static void notifyTunmanConnectionClosed(boolean status) {
		VpnInteropBridge.disconnectTunnel(status);
	}
}
