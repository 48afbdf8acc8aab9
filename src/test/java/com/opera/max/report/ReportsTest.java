package com.opera.max.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.opera.max.util.HttpMethod;
import com.opera.max.util.HttpTask;
import com.opera.max.util.ResponseListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** The stand-in server on a loopback port, reached through the JVM's proxy properties. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    static File root;
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        root = Files.createTempDirectory("standin").toFile();
        server = new StandInServer(0, root);
        useProxyPort(server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void useProxyPort(int port) {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until the condition holds (at most 60 s), then what follows at once. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /** The bodies posted to http://hostAndPath, oldest first. */
    static File[] posted(String hostAndPath) {
        File[] files = new File(root, "posted/" + hostAndPath).listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void inviteCodeCheckIsRefused() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final int[] code = {0};
        new HttpTask(RuntimeEnvironment.getApplication(), "https://invitecode.example//check")
                .setMethod(HttpMethod.POST).setBody("uid=1&code=ABC").setListener(new ResponseListener() {
                    public void onResponseCode(int c) { code[0] = c; }
                    public void onData(byte[] buffer, int offset, int length) { done.countDown(); }
                    public void onComplete() { done.countDown(); }
                }).start();
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(403, code[0]);
        assertFalse(new File(root, "posted/invitecode.example").exists());
    }
}
