/*
 * Tests the operator SMS usage query under Robolectric. One test runs SmsManager2 through a sent
 * inquiry, a parsed reply, a send never reported and an unreadable reply, checking the last error
 * each time; the other passes single strings to parseReply. deliver turns a text into raw PDU
 * bytes and broadcasts them, so replies enter through the app's SMS_RECEIVED handling.
 */
package com.opera.max.operator.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.opera.max.sms.SmsManager2;
import com.opera.max.sms.SmsUsage;
import com.opera.max.sms.SmsUsageEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorSmsQueryTest {
    /**
     * Amounts count 1024 units per MB, so 1GB in a reply is 1024 * MB.
     */
    private static final int MB = 1024;

    @Test
    public void querySendsTheInquiryAndParsesTheReply() {
        SmsManager2 m = SmsManager2.getInstance();
        m.saveLocation("北京", "北京", "中国移动", "全球通");
        m.setOperatorPhone(m.parseCode("中国移动"));
        m.setInquiryCode("CXLL");

        m.refresh();
        ShadowLooper.idleMainLooper();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        assertEquals("CXLL", sent.getText());
        assertTrue(m.isBusy());

        // The reply's 1GB total and 724MB remaining become 1024 * MB and 724 * MB.
        deliver("10086", "您本月套餐内国内流量共1GB，已使用300MB，剩余724MB。");
        ShadowLooper.idleMainLooper();
        assertFalse(m.isBusy());
        SmsUsageEntry entry = m.getUsage().getDefaultEntry();
        assertEquals(1024 * MB, entry.totalAmount);
        assertEquals(724 * MB, entry.remainingAmount);
        assertEquals(SmsError.NO_ERROR, SmsManager2.getLastError());

        // Set by hand, then a re-query whose SMS the radio never reports sent keeps the hand-set usage.
        assertEquals(1700 * MB, m.setUsage(2048 * MB, 348 * MB).getDefaultEntry().remainingAmount);
        m.refresh();
        ShadowLooper.idleMainLooper();
        // No sent report comes, so moving the clock two minutes runs the delayed handling that
        // ends in SEND_SMS_ERROR.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(SmsError.SEND_SMS_ERROR, SmsManager2.getLastError());
        assertEquals(1700 * MB, m.getUsage().getDefaultEntry().remainingAmount);

        // A reply the parser can't read is not supported.
        m.refresh();
        ShadowLooper.idleMainLooper();
        deliver("10086", "您的话费余额为10.5元。");
        ShadowLooper.idleMainLooper();
        assertEquals(SmsError.NOT_SUPPORT_ERROR, SmsManager2.getLastError());
    }

    @Test
    public void parseRules() {
        // An unlabelled amount (4G) is skipped; the missing remaining amount is total minus used,
        // negative when the plan is exceeded.
        SmsUsage usage = OperatorSmsQuery.parseReply("4G套餐共500MB，已用700MB；闲时流量剩余1.5GB");
        assertEquals(500 * MB, usage.getDefaultEntry().totalAmount);
        // 700 used of 500 gives 500 − 700 = −200 MB.
        assertEquals(-200 * MB, usage.getDefaultEntry().remainingAmount);
        // And the total is used plus the negative remaining amount of an exceeded plan.
        assertEquals(500 * MB, OperatorSmsQuery.parseReply("已用700MB，超出200MB").getDefaultEntry().totalAmount);
        SmsUsageEntry idle = OperatorSmsQuery.parseReply("闲时流量剩余1.5GB").getDefaultEntry();
        // 1.5GB is 1.5 × 1024 = 1536 MB; with no total given, totalAmount is Integer.MIN_VALUE.
        assertEquals(1536 * MB, idle.remainingAmount);
        assertEquals(Integer.MIN_VALUE, idle.totalAmount);
        assertNull(OperatorSmsQuery.parseReply("尊敬的客户，您好"));
    }

    // An operator's SMS-DELIVER PDU in UCS2, as the radio hands it to the SMS_RECEIVED broadcast.
    public static void deliver(String from, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // An odd digit count gets an F pad so digits pair into whole bytes, e.g. 12345 becomes
        // 12345F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        // Size: 4 bytes up to the address type, one per digit pair, 10 for the two bytes after the
        // address, the 7-byte time and the length byte, then the text.
        byte[] pdu = new byte[4 + digits.length() / 2 + 10 + body.length];
        int i = 0;
        pdu[i++] = 0x00;
        pdu[i++] = 0x04;
        // The address length counts digits, so the unpadded length is used.
        pdu[i++] = (byte) from.length();
        pdu[i++] = (byte) 0x81;
        for (int d = 0; d < digits.length(); d += 2) {
            // Each pair is stored swapped, second digit in the high nibble: 12 becomes 0x21, 5F
            // becomes 0xF5.
            pdu[i++] = (byte) Integer.parseInt("" + digits.charAt(d + 1) + digits.charAt(d), 16);
        }
        pdu[i++] = 0x00;
        pdu[i++] = 0x08;
        byte[] time = {0x62, 0x21, 0x61, 0x51, 0x00, 0x00, 0x23};
        System.arraycopy(time, 0, pdu, i, 7);
        i += 7;
        pdu[i++] = (byte) body.length;
        System.arraycopy(body, 0, pdu, i, body.length);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] {pdu});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
