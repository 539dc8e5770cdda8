package com.solmero.views;

import static com.solmero.host.ExampleHost.content;
import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.HostTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** The SDK's views on the game's screen. */
public class ViewsTest extends HostTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void copyRightShowsTheGamesRegistrationAtItsSize() {
        CopyRightView view = new CopyRightView(host);
        assertTrue(view.hasCopyRightInfo());
        assertEquals("软著登记号:2024SR000000\n著作权人:Solmero", view.getText().toString());
        // The expected size is read from the same resources under the xhdpi qualifier, so it is
        // px15 at that density rather than a fixed number.
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.px15), view.getTextSize(), 0.01);
    }

    @Test
    public void privacyPopupOpensAndClosesBothPages() {
        String[][] pages = {
                {"隐私政策", "file:///android_asset/PrivacyAgreement.html"},
                {"用户协议", "file:///android_asset/ServiceAgreement.html"}};
        int[] links = {R.id.yyb_perimission_privacy_policy, R.id.yyb_perimission_user_agreement};
        // Each pass makes a new popup, since tapping a link closes it, as the next assert shows.
        for (int i = 0; i < 2; i++) {
            PrivacyPopup popup = new PrivacyPopup(host);
            popup.showAtLocation(content(host).get(0), Gravity.CENTER, 0, 0);
            popup.getContentView().findViewById(links[i]).performClick();
            assertFalse(popup.isShowing());
            // The opened page is taken as the last view content returns, the one added most
            // recently.
            View page = content(host).get(content(host).size() - 1);
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.yyb_tv_permission_title)).getText().toString());
            WebView web = page.findViewById(R.id.yyb_tv_permission_detail);
            // Robolectric's WebView shadow records the last URL loaded.
            assertEquals(pages[i][1], shadowOf(web).getLastLoadedUrl());
            page.findViewById(R.id.yyb_iv_permission_close).performClick();
            assertNull(page.getParent());
        }
    }

    /**
     * Dispatches straight to the view, so x and y need no offset. Down and event time are both
     * now. The event is recycled because obtain hands it out from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void floatIconClicksAtItsEdgeAndIsDraggedWithinTheScreenThenSnapsToAnEdge() {
        FloatIconView icon = new FloatIconView(host, 100);
        boolean[] clicked = new boolean[1];
        icon.setOnClickListener(v -> clicked[0] = true);
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(icon, new FrameLayout.LayoutParams(100, 100));
        // Touches are sent only once layout has given the icon its 100-pixel width.
        idleUntil(() -> icon.getWidth() == 100);
        touch(icon, MotionEvent.ACTION_DOWN, 50, 50);
        touch(icon, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(idleUntil(() -> clicked[0]));

        touch(icon, MotionEvent.ACTION_DOWN, 50, 50);
        touch(icon, MotionEvent.ACTION_MOVE, 110, 80);
        // A drag moves the icon by the finger's offset from the down point: 110-50 = 60 across and
        // 80-50 = 30 down.
        assertEquals(60, icon.getX(), 0.01);
        assertEquals(30, icon.getY(), 0.01);
        // The icon stays on screen: -500-50 would put it at -550, but Y stops at 0.
        touch(icon, MotionEvent.ACTION_MOVE, 110, -500);
        assertEquals(0, icon.getY(), 0.01);
        assertTrue(icon.isInTopHalf());
        touch(icon, MotionEvent.ACTION_UP, 110, -500);
        // Advancing the main looper 600 ms lets the snap after release finish, ending at x 0, the
        // left edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, icon.getX(), 0.01);
    }

    @Test
    public void groupImageLaysOutThreeImagesOrOne() {
        GroupImageLayout group = new GroupImageLayout(host);
        boolean[] shown = new boolean[1];
        group.setDisplayListener(new GroupImageLayout.DisplayListener() {
            public void onSuccess() {
                shown[0] = true;
            }

            public void onFail() {
            }
        });
        String image = server.url("/files/ad.png");
        group.setData(Arrays.asList(image, image, image));
        // Images load later, so this waits for both the success callback and the third slot's
        // drawable.
        assertTrue(idleUntil(() -> shown[0] && group.thirdImage.getDrawable() != null));
        assertEquals(3, group.getChildCount());
        assertEquals(View.VISIBLE, group.secondImage.getVisibility());

        GroupImageLayout single = new GroupImageLayout(host);
        single.setData(image);
        assertTrue(idleUntil(() -> single.firstImage.getDrawable() != null));
        // With one URL only the first slot is used, and the other two are GONE.
        assertEquals(View.GONE, single.secondImage.getVisibility());
        assertEquals(View.GONE, single.thirdImage.getVisibility());
    }
}
