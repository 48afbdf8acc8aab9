/*
 * Keeps the last 30 samples of this process's CPU share, its total PSS memory, and mobile and
 * total network traffic in ring buffers, and exports them as JSON from oldest to newest. sample
 * reads /proc and system services, writes one value per buffer at sampleIndex and advances the
 * index. start clears the buffers and hands work to a one-thread scheduled executor. sample,
 * toJson and reset are synchronized on the instance, so an export never sees a half-written
 * sample.
 */
package com.opera.max.report;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;

import com.opera.max.BoostApplication;
import com.opera.max.util.ExceptionUtils;
import com.opera.max.util.IoUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMonitor {
	/**
	 * Size of each ring buffer; sample also divides byte deltas by this value.
	 */
	static final int LENGTH = 30; 
	private static SystemMonitor instance;
	ScheduledExecutorService executor;
	/**
	 * Counters from the previous sample, each new sample storing the difference from them. They
	 * start at 0, so the first sample measures totals since boot rather than a delta.
	 */
	long lastProcessCpu;
	long lastTotalCpu;
	long lastMobileBytes;
	long lastTotalBytes;
	Runnable sampler = new SamplerTask(this);

	private SystemMonitor(){}
	public static SystemMonitor getInstance() {
		if (instance == null) instance = new SystemMonitor();
		return instance;
	}

	/**
	 * Slot the next sample writes. After each write it points at the oldest value, which
	 * toJsonArray relies on.
	 */
	private int sampleIndex = 0;
	private float[] cpuSamples = new float[LENGTH];
	private int[] memSamples = new int[LENGTH];
	private float[] mobileNetSamples = new float[LENGTH];
	private float[] netSamples = new float[LENGTH];

	public final void start() {
		// A new executor is created only when none exists or the old one was shut down, so
		// repeated start calls while running do not clear the buffers.
		if (executor == null || executor.isShutdown()) {
			reset();
			sampleIndex = 0;
			executor = Executors.newScheduledThreadPool(1);
			executor.submit(new SampleTask(this));
		}
	}

	// Returns the ring buffer's values ordered from the oldest sample to the newest.
	private JSONArray toJsonArray(Object array) {
		// Works on any primitive array through reflection, so the float and int buffers share one
		// loop.
		assert array.getClass().isArray();

		JSONArray a = new JSONArray();
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			// Reading starts at the oldest slot and wraps: with length 30 and sampleIndex 28 it
			// reads 28, 29, 0, 1, …, 27.
			a.put(Array.get(array, (sampleIndex + i + length) % length));
		}
		return a;
	}

	/**
	 * Returns null instead of a partial object if any put throws JSONException.
	 */
	public final synchronized  JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("cpu", toJsonArray(cpuSamples));
			json.put("mem", toJsonArray(memSamples));
			json.put("mobile.net", toJsonArray(mobileNetSamples));
			json.put("net", toJsonArray(netSamples));
		} catch (JSONException e) {
			ExceptionUtils.printStackTrace(e);
			json = null;
		}

		return  json;
	}

	/**
	 * Each call fills the same slot in all four buffers, so the buffers stay aligned by index.
	 */
	final synchronized void sample() {
		long pcpu, tcpu;
		int process = android.os.Process.myPid();
		tcpu = readTotalCpuTime(); 
		pcpu = readProcessCpuTime(process); 
		// If the process gained 5 ticks while the system gained 100, the slot gets 0.05. When the
		// total did not advance, the float division gives NaN or infinity rather than throwing. A
		// failed read returns 0, which makes the delta negative.
		cpuSamples[sampleIndex] = ((float) pcpu - lastProcessCpu) / (tcpu - lastTotalCpu);
		lastProcessCpu = pcpu;
		lastTotalCpu = tcpu;

		ActivityManager activityManager = (ActivityManager)BoostApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		android.os.Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
		// getTotalPss reports kilobytes.
		memSamples[sampleIndex] = meminfo[0].getTotalPss();

		long nbytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
		// Bytes moved since the last sample are divided by LENGTH rather than by elapsed time:
		// 3000 new bytes store 100.
		mobileNetSamples[sampleIndex] = ((float) nbytes - lastMobileBytes) / (float) LENGTH;
		lastMobileBytes = nbytes;

		nbytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		netSamples[sampleIndex] = ((float) nbytes - lastTotalBytes) / (float) LENGTH;
		lastTotalBytes = nbytes;

		// Wraps 29 back to 0, so the next sample overwrites the oldest one.
		sampleIndex = (sampleIndex + 1) % LENGTH;
	}

	private static long readProcessCpuTime(int process) {
		long pcpu = 0;

		String[] cpuInfo = null;
		BufferedReader reader = null;

		try {
			// If the file is empty, readLine's null makes split throw, which is caught like any
			// read failure and leaves the result 0.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + process + "/stat")), 1000);
			cpuInfo = reader.readLine().split(" ");
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		} finally {
			IoUtils.closeQuietly(reader);
		}

		// Fields 13 to 16 are utime, stime, cutime and cstime of the process.
		if (cpuInfo != null && cpuInfo.length > 16) {
			// pcpu is assigned only after all four fields parse, so one bad field makes the whole
			// result 0.
			try {
				pcpu = Long.parseLong(cpuInfo[13]) + Long.parseLong(cpuInfo[14]) 
						+ Long.parseLong(cpuInfo[15]) + Long.parseLong(cpuInfo[16]);
			} catch(Exception e) {
				ExceptionUtils.printStackTrace(e);
			}
		}
		return pcpu;
	}

	static long readTotalCpuTime() {
		long cpu  = 0;
		String[] cpuInfo = null;
		BufferedReader reader = null;

		try {
			// The first line of /proc/stat is the aggregate line for all CPUs.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
			cpuInfo = reader.readLine().split(" ");
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		} finally {
			IoUtils.closeQuietly(reader);
		}

		// The aggregate "cpu" label is followed by two spaces, so the time values start at index 2.
		if (cpuInfo != null && cpuInfo.length > 8) {
			try {
				// Sums the seven counters from user to softirq, idle included, so this is total
				// elapsed CPU time. A parse failure anywhere returns 0.
				cpu = Long.parseLong(cpuInfo[2]) + Long.parseLong(cpuInfo[3]) + Long.parseLong(cpuInfo[4])
						+ Long.parseLong(cpuInfo[6]) + Long.parseLong(cpuInfo[5]) + Long.parseLong(cpuInfo[7]) 
						+ Long.parseLong(cpuInfo[8]);
			} catch(Exception e) {
				ExceptionUtils.printStackTrace(e);
			}
		}

		return cpu;
	}

	/**
	 * Clears only the buffers. The last-counter fields and sampleIndex keep their values, and
	 * start resets the index itself.
	 */
	private synchronized void reset() {
		Arrays.fill(cpuSamples, 0);
		Arrays.fill(memSamples, 0);
		Arrays.fill(mobileNetSamples, 0);
		Arrays.fill(netSamples, 0);
	}
}
