package com.opera.max.operator.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.opera.max.BoostApplication;
import com.opera.max.sms.EventListener;
import com.opera.max.sms.QueryCallback;
import com.opera.max.sms.SmsQueryTask;
import com.opera.max.sms.SmsUsage;
import com.opera.max.sms.SmsUsageEntry;
import com.opera.max.util.PreferenceStore;
import com.opera.max.util.SmsCallback;
import com.opera.max.util.SmsSender;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the operator for the data plan by SMS: the inquiry code goes to the operator's number, and
 * the reply SMS from that number is parsed into usage entries counted in KB.
 */
public final class OperatorSmsQuery extends SmsQueryTask implements SmsCallback {
	private static final long REPLY_TIMEOUT = TimeUnit.MINUTES.toMillis(2);
	private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(GB|G|MB|M|KB|K)", Pattern.CASE_INSENSITIVE);
	private static OperatorSmsQuery instance;

	private final PreferenceStore fields = new PreferenceStore("operator_sms");
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			finish(null, SmsError.RECV_SMS_TIMEOUT_ERROR);
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BroadcastReceiver replyReceiver;
	private SmsState state = SmsState.IDLE;
	private QueryCallback callback;
	private String number;
	private String inquiry;
	private String reply;
	private int requestId;

	private OperatorSmsQuery(EventListener listener) {
		super(listener);
	}

	public static synchronized OperatorSmsQuery getInstance(EventListener listener) {
		if (instance == null) instance = new OperatorSmsQuery(listener);
		return instance;
	}

	/**
	 * The service number of an operator name, null for any other name.
	 */
	public static String operatorToNumber(String operator) {
		if ("中国移动".equals(operator)) return "10086";
		if ("中国联通".equals(operator)) return "10010";
		if ("中国电信".equals(operator)) return "10001";
		return null;
	}

	public final String getValue(OperatorField field) {
		return fields.getString(field.name(), null);
	}

	public final void setValue(OperatorField field, String value) {
		fields.putString(field.name(), value);
		fields.commit();
	}

	/**
	 * Starts a query with the stored inquiry code; its result goes to the callback. Ignored while a
	 * query runs.
	 */
	public final void setListener(QueryCallback callback) {
		if (state != SmsState.IDLE && state != SmsState.DONE) return;
		this.callback = callback;
		this.inquiry = getValue(OperatorField.OPERATOR_INQUIRY_CODE);
		setState(SmsState.SENDING);
		dispatch(SmsState.SENDING);
	}

	/**
	 * Repeats the query of an earlier usage, unless its inquiry code has since been changed.
	 */
	public final void checkInquiry(String code, QueryCallback callback) {
		if (!code.equals(getValue(OperatorField.OPERATOR_INQUIRY_CODE))) {
			callback.onResult(null, SmsError.INQUIRY_CODE_CHANGED_ERROR);
		} else {
			setListener(callback);
		}
	}

	/**
	 * A wrong result was reported for this inquiry code: the stored code is dropped, so the next
	 * query asks for a new one.
	 */
	public final void correctInquiry(String code, ResultListener listener) {
		if (code.equals(getValue(OperatorField.OPERATOR_INQUIRY_CODE))) {
			setValue(OperatorField.OPERATOR_INQUIRY_CODE, "");
		}
		listener.onResult(SmsError.NO_ERROR);
	}

	@Override
	protected final void execute() {
		if (state == SmsState.SENDING) {
			send();
		} else if (state == SmsState.PARSING) {
			SmsUsage usage = parseReply(reply);
			if (usage != null) usage.setName(inquiry);
			finish(usage, usage == null ? SmsError.NOT_SUPPORT_ERROR : SmsError.NO_ERROR);
		}
	}

	private void send() {
		number = getValue(OperatorField.OPERATOR_PHONE_NUMBER);
		if (TextUtils.isEmpty(number)) number = operatorToNumber(getValue(OperatorField.OPERATOR_NAME));
		if (TextUtils.isEmpty(inquiry) || TextUtils.isEmpty(number)) {
			finish(null, SmsError.INQUIRY_CODE_NOT_FOUND_ERROR);
			return;
		}
		Context context = BoostApplication.getAppContext();
		replyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onSmsReceived(intent);
			}
		};
		context.registerReceiver(replyReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
		handler.postDelayed(timeout, REPLY_TIMEOUT);
		SmsSender sender = SmsSender.getInstance(context);
		requestId = sender.nextRequestId();
		setState(SmsState.RECEIVING);
		sender.sendSms(requestId, number, inquiry, this);
	}

	// The sent status of the inquiry SMS: 0 is sent, anything else fails the query.
	@Override
	public final void onResult(int id, int result) {
		if (id == requestId && state == SmsState.RECEIVING && result != 0) {
			finish(null, SmsError.SEND_SMS_ERROR);
		}
	}

	final void onSmsReceived(Intent intent) {
		if (state != SmsState.RECEIVING) return;
		StringBuilder text = new StringBuilder();
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			String address = message.getOriginatingAddress();
			if (address != null && address.endsWith(number)) text.append(message.getMessageBody());
		}
		if (text.length() > 0) {
			reply = text.toString();
			setState(SmsState.PARSING);
			dispatch(SmsState.PARSING);
		}
	}

	private void finish(SmsUsage usage, SmsError error) {
		handler.removeCallbacks(timeout);
		if (replyReceiver != null) {
			BoostApplication.getAppContext().unregisterReceiver(replyReceiver);
			replyReceiver = null;
		}
		setState(SmsState.DONE);
		QueryCallback cb = callback;
		callback = null;
		if (cb != null) cb.onResult(usage, error);
	}

	private void setState(SmsState state) {
		this.state = state;
		notifyListener(state);
	}

	/**
	 * Each sentence of the reply that labels amounts makes one entry: "共"/"总"/"套餐" marks the
	 * total, "已用"/"使用" the used and "剩余" the remaining amount, "超出" an exceeded one (negative
	 * remaining). A missing one of the three follows from the other two, else it stays
	 * Integer.MIN_VALUE. The first entry is the primary one. Null when no sentence has an amount.
	 */
	static SmsUsage parseReply(String text) {
		SmsUsage usage = null;
		for (String sentence : text.split("[。；;！!\\n]")) {
			int total = Integer.MIN_VALUE, used = Integer.MIN_VALUE, remain = Integer.MIN_VALUE;
			String code = null;
			Matcher m = AMOUNT.matcher(sentence);
			int labelStart = 0;
			while (m.find()) {
				String label = sentence.substring(labelStart, m.start());
				labelStart = m.end();
				int kb = toKb(Double.parseDouble(m.group(1)), m.group(2).toUpperCase().charAt(0));
				if (label.contains("剩")) remain = kb;
				else if (label.contains("超出")) remain = -kb;
				else if (label.contains("已用") || label.contains("使用")) used = kb;
				else if (label.contains("共") || label.contains("总") || label.contains("套餐")) total = kb;
				else continue;
				if (code == null) code = label.trim();
			}
			if (code == null) continue;
			if (remain == Integer.MIN_VALUE && total != Integer.MIN_VALUE && used != Integer.MIN_VALUE) remain = total - used;
			if (used == Integer.MIN_VALUE && total != Integer.MIN_VALUE && remain != Integer.MIN_VALUE) used = total - remain;
			if (total == Integer.MIN_VALUE && used != Integer.MIN_VALUE && remain != Integer.MIN_VALUE) total = used + remain;
			if (usage == null) usage = new SmsUsage();
			usage.addEntry(new SmsUsageEntry(code, usage.getDefaultEntry() == null, total, used, remain, 0, null));
		}
		return usage;
	}

	private static int toKb(double amount, char unit) {
		if (unit == 'G') amount *= 1024 * 1024;
		else if (unit == 'M') amount *= 1024;
		return (int) Math.round(amount);
	}
}
