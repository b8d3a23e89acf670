package com.ixnerix.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnerix.tv.BuildConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Utils {
    /** The build's channel, e.g. "dangbei_apk"; every getChannel* reads it. */
    static String flavor = BuildConfig.FLAVOR;

    /** Day of the stamp, "yyyy-MM-dd" in local time; dateToStamp turns it back into that day's midnight. */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Milliseconds of a "yyyy-MM-dd" date's local midnight, as a decimal string. */
    public static String dateToStamp(String date) throws ParseException {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows the no-network notice when offline. */
    public static boolean isNetWork(Context context) {
        boolean connected = hasNetwork(context);
        if (!connected) {
            showToast("网络连接失败，请检查网络设置", context, Toast.LENGTH_SHORT);
        }
        return connected;
    }

    public static void showToast(String text, Context context, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        showToast(text, context, duration);
    }

    /** A toast of a string resource with an icon on its left. */
    public static void showToast(Context context, int stringRes, int drawableRes) {
        TextView view = new TextView(context);
        view.setText(stringRes);
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** The channel's name, the "source" the server is told: the flavor before "_apk". */
    public static String getChannelName(Context context) {
        return flavor.split("_")[0];
    }

    /** True on the Coocaa channel, which buys VIP through the Coocaa pay center. */
    public static boolean getChannel(Context context) {
        return "coocaa".equals(getChannelName(context));
    }

    /** True on the Changhong channel. */
    public static boolean getChannelCH(Context context) {
        return "changhong".equals(getChannelName(context));
    }

    /** The "com" an order names: "jmgo" on the JMGO channel, otherwise empty. */
    public static String getChannelJMGO(Context context) {
        return "jmgo".equals(getChannelName(context)) ? "jmgo" : "";
    }

    /** The clock, hours and minutes around the separator, e.g. "09:05". */
    public static String getStringTime(String separator) {
        return new SimpleDateFormat("HH" + separator + "mm").format(new Date());
    }

    /** Today's date and weekday, e.g. "2024年03月05日 星期二". */
    public static String getStringData() {
        return new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date());
    }

    /** A QR code of the content, or null when it cannot be encoded. */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
