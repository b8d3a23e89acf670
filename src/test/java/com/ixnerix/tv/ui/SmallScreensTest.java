/*
 * Checks the static screens and the paged list of consumption records against the stub server. The
 * agreement screens are checked through the URL their web view last loaded and through the bundled
 * asset behind it. The records test first sees the empty state for this MAC, then creates and pays
 * six orders through the stub and pages through them with the up and down buttons, draining toasts
 * so that each assertion sees only the new ones.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreements, about us and the consumption records against the stub server. */
public class SmallScreensTest extends AppCase {

    @Test
    public void agreementsAndAboutUs() throws Exception {
        Activity agreement = tv.start(UserAgreement.class, intent(UserAgreement.class));
        assertAsset(agreement, "useragreement.html");
        // Robolectric's WebView takes no focus, so the bottom text has it from the start.
        assertTrue(agreement.findViewById(R.id.protocol_bot).isFocused());
        // The protocol_iv view is set invisible on this screen.
        assertEquals(View.INVISIBLE, agreement.findViewById(R.id.protocol_iv).getVisibility());

        assertAsset(tv.start(VipProtocol.class, intent(VipProtocol.class)), "vipprotocol.html");

        tv.start(AboutUs.class, intent(AboutUs.class));
        tv.idle(200);
        // The list of texts is the failure message, so a mismatch shows what was on screen.
        assertTrue(tv.texts().toString(), tv.texts().contains("健康TV") && tv.texts().contains("版本 2.5.9"));
    }

    private void assertAsset(Activity screen, String name) throws Exception {
        WebView web = screen.findViewById(R.id.web_text);
        assertEquals("file:///android_asset/" + name, shadowOf(web).getLastLoadedUrl());
        // open() throws when the asset is missing, and available() > 0 shows that it is not empty.
        assertTrue(screen.getAssets().open(name).available() > 0);
    }

    @Test
    public void consumptionRecordsPaged() {
        Activity empty = tv.start(RecordsOfConsumption.class, intent(RecordsOfConsumption.class));
        // With no orders for this MAC the empty image shows, a toast says so, and the next-page
        // button is hidden.
        assertTrue(tv.until(() -> empty.findViewById(R.id.image_gone).isShown(), 15000));
        assertTrue(tv.newToasts().contains("暂无消费记录"));
        assertEquals(View.GONE, empty.findViewById(R.id.next_ll).getVisibility());
        // The empty screen is finished so that the next start builds a fresh one that fetches
        // again.
        empty.finish();
        tv.idle(100);

        // Six paid orders: the first is for business 3 and the rest for business 1. Five records
        // fit a page, so page one holds five and page two holds one, the 158.00 order created
        // first.
        for (int i = 0; i < 6; i++) {
            String order = get("http://api.tvapp.example/pay/create?business=business_vip&v=2&user_mac=" + mac()
                    + "&business_id=" + (i == 0 ? 3 : 1));
            // The regex keeps only the digits of order_no from the JSON reply, which markPaid
            // takes.
            server.orders().markPaid(order.replaceAll(".*\"order_no\":\"(\\d+)\".*", "$1"));
        }
        Activity records = tv.start(RecordsOfConsumption.class, intent(RecordsOfConsumption.class));
        RecyclerView list = records.findViewById(R.id.user_order_list);
        assertTrue(tv.until(() -> list.getAdapter() != null && tv.texts().contains("月度会员"), 15000));
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(tv.texts().contains("18.00元"));

        records.findViewById(R.id.order_list_down).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.texts().contains("158.00元"), 15000));
        assertEquals(1, list.getAdapter().getItemCount());
        // Drains the toasts so the check below sees only those from the next press.
        tv.newToasts();
        tv.press("CENTER");
        // CENTER again on the last page stays there and toasts instead.
        assertTrue(tv.until(() -> tv.newToasts().contains("已经到最后一页了"), 15000));
        assertTrue(tv.texts().contains("年度会员"));

        records.findViewById(R.id.order_list_up).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.until(() -> list.getAdapter().getItemCount() == 5, 15000));
        // On page one the up button toasts and leaves the five records in place.
        tv.press("CENTER");
        List<String> toasts = tv.newToasts();
        assertTrue(toasts.toString(), toasts.contains("已经到第一页了"));
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
