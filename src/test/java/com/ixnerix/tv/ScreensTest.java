/*
 * Starts every activity of the app, one after another, each with the extras its callers put, built
 * as alternating key and value strings. After a second of idling, each must have a child under its
 * content view and must not be destroyed. A crash or an early finish during creation therefore
 * fails with the screen's simple name as the message.
 */
package com.ixnerix.tv;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixnerix.tv.ui.AboutUs;
import com.ixnerix.tv.ui.CollectionRecord;
import com.ixnerix.tv.ui.CoocaaVIP;
import com.ixnerix.tv.ui.Details;
import com.ixnerix.tv.ui.HistoricalRecord;
import com.ixnerix.tv.ui.HistoricalRecordNew;
import com.ixnerix.tv.ui.HistoryEarlier;
import com.ixnerix.tv.ui.Login;
import com.ixnerix.tv.ui.MyCollection;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.ui.OpenVIP;
import com.ixnerix.tv.ui.OtherVIP;
import com.ixnerix.tv.ui.PlayVideo;
import com.ixnerix.tv.ui.RecordsOfConsumption;
import com.ixnerix.tv.ui.ScreeningVideo;
import com.ixnerix.tv.ui.SearchActivity;
import com.ixnerix.tv.ui.UserAgreement;
import com.ixnerix.tv.ui.VipProtocol;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Every screen opens by intent, with the extras its callers put, and inflates its layout. */
public class ScreensTest extends AppCase {

    @Test
    public void everyScreenOpens() {
        open(HomeActivity.class);
        open(MyVideoPlay.class, "id", "1", "type", "1");
        open(PlayVideo.class, "id", "1", "type", "1");
        open(Details.class, "title", "t", "text", "d", "name", "n", "professor", "p", "hospital_name", "h");
        // HistoryEarlier is opened once for each type value its callers put, history and
        // collection.
        open(HistoryEarlier.class, "type", "history", "title", "更早观看历史", "start", "0", "end", "0");
        open(HistoryEarlier.class, "type", "collection", "title", "更早收藏", "start", "0", "end", "0");
        open(MyWebView.class, "id", "16");
        open(HistoricalRecordNew.class);
        open(CollectionRecord.class);
        open(HistoricalRecord.class);
        open(MyCollection.class);
        open(SearchActivity.class);
        open(ScreeningVideo.class);
        open(OpenVIP.class);
        open(CoocaaVIP.class);
        open(OtherVIP.class);
        open(RecordsOfConsumption.class);
        open(Login.class);
        open(AboutUs.class);
        open(VipProtocol.class);
        open(UserAgreement.class);
    }

    /**
     * extras alternate key, value, key, value, as intent pairs them. Each screen is started on its
     * own, without a back stack of caller screens.
     */
    private void open(Class<? extends Activity> screen, String... extras) {
        Activity activity = tv.start(screen, intent(screen, extras));
        tv.idle(1000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        // A screen that finishes itself during create would be destroyed after the idle, so this
        // assert catches it as well as a missing layout.
        assertFalse(screen.getSimpleName(), activity.isDestroyed());
    }
}
