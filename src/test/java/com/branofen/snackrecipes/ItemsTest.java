/*
 * Checks two item classes. AdsItem must fetch its image over HTTP from a local server that serves
 * a bundled asset. ApplicationItem and PromoItem must come back unchanged after both are written
 * to one Parcel and read back in the same order.
 */
package com.branofen.snackrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @Test
    public void adsItemFetchesItsImageWithVolley() throws Exception {
        byte[] png;
        // Real PNG bytes from the app's assets, so decoding the downloaded image can succeed.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("images/popcorn.png")) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, which the URL below reads back from
        // server.getAddress().
        HttpServer server = TestSupport.serve(0, "/ad.png", png);
        try {
            AdsItem item = new AdsItem(RuntimeEnvironment.getApplication());
            item.setImageUrl("http://localhost:" + server.getAddress().getPort() + "/ad.png");
            // Polls at most 100 times, 50 ms of sleep plus 10 ms of main looper each time, so
            // about 5 s at most, and stops as soon as getImage is non-null. Idling the main looper
            // runs any result posted to it.
            for (int i = 0; i < 100 && item.getImage() == null; i++) {
                Thread.sleep(50);
                TestSupport.idle(10);
            }
            assertNotNull(item.getImage());
        } finally {
            // In finally so the server's port is released even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void applicationAndPromoItemsSurviveParcel() {
        ApplicationItem app = new ApplicationItem();
        app.setName("name");
        app.setIconUrl("icon");
        app.setImageUrl("image");
        app.setLink("link");
        app.setDescription("description");
        PromoItem promo = new PromoItem();
        promo.setValue(1);
        promo.setIcon("icon");
        promo.setLink("link");
        promo.setDescription("description");
        promo.setTitle("title");

        Parcel parcel = Parcel.obtain();
        // Both objects go into one parcel, so after rewinding to position 0 they must be read in
        // write order: app first, then promo.
        app.writeToParcel(parcel, 0);
        promo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ApplicationItem appCopy = ApplicationItem.CREATOR.createFromParcel(parcel);
        PromoItem promoCopy = PromoItem.CREATOR.createFromParcel(parcel);

        // Joining the fields checks all five in one assertion; an int value of 1 prints as "1".
        assertEquals("name icon image link description", appCopy.getName() + " " + appCopy.getIconUrl() + " "
                + appCopy.getImageUrl() + " " + appCopy.getLink() + " " + appCopy.getDescription());
        assertEquals("1 icon link description title", promoCopy.getValue() + " " + promoCopy.getIcon() + " "
                + promoCopy.getLink() + " " + promoCopy.getDescription() + " " + promoCopy.getTitle());
    }
}
