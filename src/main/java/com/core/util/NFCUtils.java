/*
 * Routes NFC tag intents to the activity in front while it is shown, and reads a Bluetooth address
 * from the NDEF messages such an intent carries. startNfcDetect and stopNfcDetect are called as a
 * pair around the time the activity is visible. parseAddress checks the records in order and
 * returns on the first match: it reads a Bluetooth out-of-band record's address bytes directly,
 * and otherwise looks for text shaped like six hex pairs.
 */
package com.core.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a printer's Bluetooth address from an NFC tag while a screen is in front.
 */
public final class NFCUtils {
    /**
     * Six hex pairs joined by colons or hyphens, for example 00:11:22:aa:bb:cc or
     * 00-11-22-AA-BB-CC; the separators may also be mixed.
     */
    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");
    private static final String BT_OOB_MIME = "application/vnd.bluetooth.ep.oob";

    private NFCUtils() {
    }

    public static void startNfcDetect(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        // SINGLE_TOP makes a tag that arrives while this activity is on top come back to the same
        // instance instead of starting a new one.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent must be mutable because the system fills the tag data into it.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Null filters and tech lists send every tag to this activity.
        adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    public static void stopNfcDetect(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null && adapter.isEnabled()) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * The Bluetooth address (upper case, colon separated) on the tag that started this intent;
     * null when the intent carries none.
     */
    public static String parseAddress(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return null;
        }
        for (Parcelable parcelable : messages) {
            for (NdefRecord record : ((NdefMessage) parcelable).getRecords()) {
                byte[] payload = record.getPayload();
                String mime = record.toMimeType();
                // At least 8 bytes are required because bytes 2 to 7 are read.
                if (BT_OOB_MIME.equals(mime) && payload.length >= 8) {
                    // OOB data: 2 length bytes, then the address least significant byte first
                    StringBuilder sb = new StringBuilder();
                    // Bytes are read from 7 down to 2; for example, bytes 2..7 of CC BB AA 22 11
                    // 00 give "00:11:22:AA:BB:CC".
                    for (int i = 7; i >= 2; i--) {
                        sb.append(String.format(Locale.US, "%02X", payload[i] & 0xFF));
                        if (i > 2) {
                            sb.append(':');
                        }
                    }
                    return sb.toString();
                }
                // Other records, and out-of-band records shorter than 8 bytes, are searched as
                // UTF-8 text. Hyphens become colons and letters are upper-cased, so both paths
                // return the same form.
                Matcher matcher = MAC.matcher(new String(payload, StandardCharsets.UTF_8));
                if (matcher.find()) {
                    return matcher.group().replace('-', ':').toUpperCase(Locale.US);
                }
            }
        }
        return null;
    }
}
