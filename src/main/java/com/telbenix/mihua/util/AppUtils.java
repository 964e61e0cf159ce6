/*
 * Static helpers used across the app: a reused toast, locale setup from the system locale, DES
 * encryption and decryption of strings wrapped in a line-based Base64 text form, a keyboard layout
 * listener, and launchers for feedback and password emails. The cipher pair builds its key the
 * same way from the cipher_key resource and uses the same "DES" transformation, so decryptString
 * reverses encryptString only while both stay unchanged. Most helpers read resources through
 * App.app, so that instance must exist before they are called.
 */
package com.telbenix.mihua.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.telbenix.common.R;
import com.telbenix.mihua.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AppUtils {
    private static Toast toast;

    /**
     * Creates the toast with App.app on first use; later calls only change the text of the same
     * toast and show it again, so a message still showing is replaced rather than queued.
     */
    @SuppressLint("ShowToast")
    public static void showToast(String message) {
        if (AppUtils.toast == null) {
            AppUtils.toast = Toast.makeText(App.app, message, Toast.LENGTH_SHORT);
        } else {
            AppUtils.toast.setText(message);
        }
        AppUtils.toast.show();
    }

    /**
     * Changes the given context's resources in place to the locale from getLocale through
     * updateConfiguration; on API 24 and above it also sets the process-wide default LocaleList to
     * a one-entry list.
     */
    public static void applyLocale(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = getLocale();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            config.setLocale(locale);
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * Decodes the text back to cipher bytes, then DES-decrypts them with the cipher_key key and
     * returns the result in the platform default charset. Null input returns null; a different key
     * or altered text can make doFinal throw.
     */
    public static String decryptString(String plainText) throws IOException, Exception {
        if (plainText == null) {
            return null;
        }
        Base64Decoder decoder = new Base64Decoder();
        byte[] rawData = new byte[plainText.length()];
        // This getBytes overload keeps only the low eight bits of each char, which covers the
        // ISO-8859-1 text that encryptString returns.
        plainText.getBytes(0, plainText.length(), rawData, 0);
        ByteArrayInputStream inStream = new ByteArrayInputStream(rawData);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        PushbackInputStream inputStream = new PushbackInputStream(inStream);
        try {
            // Decodes 72-character lines until the input is exhausted
            while (true) {
                // Each pass makes 17 inner calls (totalWritten 0, 4, ... 64) and one more
                // 4-character call at 68, so it reads 72 characters. The loop has no normal exit:
                // it ends only when decodeAtom throws LimitException, and any other IOException
                // leaves the method.
                int totalWritten = 0;
                while (totalWritten + 4 < 72) {
                    decoder.decodeAtom(inputStream, outStream, 4);
                    totalWritten += 4;
                }
                if (totalWritten + 4 == 72) {
                    decoder.decodeAtom(inputStream, outStream, 4);
                } else {
                    decoder.decodeAtom(inputStream, outStream, 72 - totalWritten);
                }
            }
        } catch (LimitException e) {
            // End of input reached
        }
        byte[] cipherText = outStream.toByteArray();
        // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if there are fewer.
        byte[] key = App.app.getString(R.string.cipher_key).getBytes();
        SecureRandom sr = new SecureRandom();
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
        byte[] dRet = cipher.doFinal(cipherText);
        return new String(dRet);
    }

    /**
     * DES-encrypts the platform-default bytes of the string, then writes the cipher bytes as
     * Base64-style text in 57-byte lines and returns that text read as ISO-8859-1 ("8859_1").
     * Cipher setup errors propagate unchanged, and an exception while encoding is rethrown as an
     * Error with a fixed message.
     */
    public static String encryptString(String plainTextString) throws Exception {
        byte[] plainText = plainTextString.getBytes();
        byte[] desKey = App.app.getString(R.string.cipher_key).getBytes();
        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec desKeySpec = new DESKeySpec(desKey);
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key, secureRandom);
        byte[] cipherText = cipher.doFinal(plainText);
        Base64Encoder encoder = new Base64Encoder();
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        InputStream inputStream = new ByteArrayInputStream(cipherText);
        try {
            // Example: 20 cipher bytes give one pass with lineLength 20 and atoms at offsets 0, 3,
            // ... 18, the last holding 2 bytes. No line break follows because 20 < 57, and the
            // next pass reads 0 bytes and returns.
            int linesize = 57;
            byte[] tmpbuf = new byte[57];
            encoder.out = new PrintStream(outStream);
            while (true) {
                int lineLength = 0;
                for (int i = 0; i < linesize; i++) {
                    int c = inputStream.read();
                    if (c == -1) {
                        break;
                    }
                    tmpbuf[i] = (byte) c;
                    lineLength++;
                }
                // Since the method returns only on an empty pass, input that is an exact multiple
                // of 57 bytes ends with a line break.
                if (lineLength == 0) {
                    return outStream.toString("8859_1");
                }
                int offset = 0;
                while (offset < lineLength) {
                    if (offset + 3 <= lineLength) {
                        encoder.encodeAtom(outStream, tmpbuf, offset, 3);
                    } else {
                        encoder.encodeAtom(outStream, tmpbuf, offset, lineLength - offset);
                    }
                    offset += 3;
                }
                if (lineLength >= linesize) {
                    encoder.out.println();
                }
            }
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    /**
     * The same cipher as encryptString, under the name the login screens use.
     */
    public static String encrypt(String plainTextString) throws Exception {
        return encryptString(plainTextString);
    }

    /**
     * On API 24 and above takes the first device locale from the system resources, which the app's
     * own configuration changes do not affect; below that uses the JVM default locale.
     */
    private static Locale getLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * Registers a KeyboardLayoutListener on the decor view of the window and returns it, so the
     * caller can later remove it from the view tree observer.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity, KeyboardListener listener) {
        View contentView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(contentView, listener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void sendFeedbackEmail(Context context, String userId) {
        // The passed value is not used; the default question text is always sent
        String content = null;
        if (TextUtils.isEmpty(content)) {
            content = App.app.getString(R.string.user_question);
        }
        sendEmail(context, content);
    }

    /**
     * Opens a SENDTO chooser addressed to the mailto resource joined with the email resource. The
     * subject line comes from the email_subject resource, and the subject argument becomes the
     * body (EXTRA_TEXT).
     */
    private static void sendEmail(Context context, String subject) {
        String mailTo = App.app.getString(R.string.mailto).concat(App.app.getString(R.string.email));
        try {
            Uri uri = Uri.parse(mailTo);
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.putExtra("android.intent.extra.SUBJECT", App.app.getString(R.string.email_subject));
            intent.putExtra("android.intent.extra.TEXT", subject);
            context.startActivity(Intent.createChooser(intent, App.app.getString(R.string.choose_email_app)));
        } catch (Exception e) {
            // If starting the chooser throws, offers the launch intents of apps matching a SENDTO
            // query instead; when none has a launch intent, nothing is shown.
            ArrayList<String> appsList = new ArrayList<>();
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + mailTo)), 0);
            List<Intent> intentList = new ArrayList<>();
            for (int i = 0; i < resInfo.size(); i++) {
                String packageName = resInfo.get(i).activityInfo.packageName;
                // Removing and then re-adding keeps each package once, at the position of its last
                // match: matches A, B, A leave B, A.
                if (appsList.contains(packageName)) {
                    appsList.remove(packageName);
                }
                appsList.add(packageName);
            }
            for (int j = 0; j < appsList.size(); j++) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appsList.get(j));
                if (launchIntent != null) {
                    intentList.add(launchIntent);
                }
            }
            if (intentList.isEmpty()) {
                return;
            }
            // The first launch intent becomes the chooser target and the rest go in
            // EXTRA_INITIAL_INTENTS, so every collected app is offered.
            Intent chooserIntent = Intent.createChooser(intentList.remove(0), "Select app!");
            if (chooserIntent != null) {
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) intentList.toArray(new Parcelable[0]));
                context.startActivity(chooserIntent);
            }
        }
    }

    /**
     * The email body is the email_fetch_pwd template filled with the app label, or with the
     * movie_single resource when the label cannot be read.
     */
    public static void sendPasswordEmail(Context context) {
        String movieName = null;
        ApplicationInfo applicationInfo;
        PackageManager packageManager = null;
        try {
            packageManager = App.getApp().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(App.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo != null && packageManager != null) {
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            if (label != null) {
                movieName = label.toString();
            }
        }
        if (movieName == null) {
            movieName = App.getApp().getString(R.string.movie_single);
        }
        sendEmail(context, String.format(App.app.getString(R.string.email_fetch_pwd), new Object[]{movieName}));
    }

    /**
     * Applies the same locale steps as applyLocale, including the default LocaleList change, but
     * returns a new context from createConfigurationContext.
     */
    public static Context createLocalizedContext(Context context) {
        Resources resources = context.getResources();
        Locale locale = getLocale();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            config.setLocale(locale);
        }
        return context.createConfigurationContext(config);
    }
}
