package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import javax.crypto.Cipher;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Common string, device, network and keyboard helpers.
 */
public final class AppUtils2 {
    /**
     * Public key the WAuth requests are encrypted with (SM2Util). The real key is not in this build; this
     * placeholder names the local one.
     */
    public static final String pkey = "local-sm2-public-key";

    /** 8 to 20 characters, letters and digits both present, no blanks. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[^\\s]{8,20}$");

    private AppUtils2() {
    }

    public static boolean checkString(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean checkList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isStringSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isOKPW(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** "13812345678" becomes "138****5678"; other text is returned as it is ("" for null). */
    public static String formatMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() == 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return mobile;
    }

    public static boolean hasNetWorkConection() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void closeSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The label of the installed app with this package name ("" when not found). */
    public static String getAppName(String packageName) {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A stored file path as a full address on the file host (full addresses are kept). */
    public static String getFileUrl(String path) {
        return ImageUrlUtils.getPicUrl(path);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContextHolder.getContext(), colorRes);
    }

    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** A length in dp as pixels of this screen (rounded). */
    public static int dip2px(float dp) {
        return (int) (dp * AppContextHolder.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The height the app's window can use on this screen (the status bar included, the navigation bar not). */
    public static int getAppScreenHeight(Activity activity) {
        if (activity == null) {
            return getScreenHeight();
        }
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** A rounded rectangle: radius and stroke width in dp, stroke and fill colours as resources. */
    public static GradientDrawable setDrawable(int radiusDp, int strokeDp, int strokeColorRes, int fillColorRes) {
        Context context = AppContextHolder.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusDp * density);
        drawable.setStroke((int) (strokeDp * density), ContextCompat.getColor(context, strokeColorRes));
        drawable.setColor(ContextCompat.getColor(context, fillColorRes));
        return drawable;
    }

    /**
     * Encrypts text with an RSA public key (Base64 X.509) and gives the result in Base64 (no line breaks);
     * "" when the text is null or the key cannot be used.
     */
    public static String RSAEncrypt(String plain, String publicKey) {
        if (plain == null) {
            return "";
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
