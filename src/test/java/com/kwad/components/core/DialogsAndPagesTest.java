/*
 * Tests a BaseDialog subclass, the FinishActivity proxy and the timing report of PageMonitor under
 * Robolectric. The paused main looper is idled wherever posted work must run before an assertion.
 */
package com.kwad.components.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.kwad.components.core.dialog.BaseDialog;
import com.kwad.components.core.dialog.FinishActivity;
import com.kwad.components.core.dialog.kwai.PageMonitor;
import com.kwad.components.core.dialog.kwai.PageReport;
import com.kwad.components.core.monitor.MonitorReporter;
import com.solmero.Ads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Kuaishou dialog, the proxy page that finishes at once, and the page timer. */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndPagesTest {

    /** A dialog of the own-ad detail layout, its title set on creation. */
    static class DetailDialog extends BaseDialog {
        /**
         * BaseDialog is built on an activity, which the tests create with Robolectric.
         */
        DetailDialog(Activity activity) {
            super(activity);
        }

        @Override
        protected int getLayoutId() {
            // The layout that BaseDialog is given for its content.
            return R.layout.mob_game_privacy_detail_ly;
        }

        @Override
        protected void initViews(View contentView) {
            ((TextView) findViewById(R.id.yyb_tv_permission_title)).setText("详情");
        }
    }

    @Test
    public void dialogShowsItsContentAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailDialog dialog = new DetailDialog(activity);
        dialog.show();
        // Idling runs the work that show posted, so the views are attached before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.findViewById(R.id.yyb_tv_permission_title);
        assertTrue(title.isAttachedToWindow());
        assertEquals("详情", title.getText().toString());
        // Replacing the content view brings in the views of the other layout.
        dialog.setContentView(R.layout.mob_own_detail_layout);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.findViewById(R.id.own_detail_img).isAttachedToWindow());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishActivityFinishesItsPageAtOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FinishActivity page = new FinishActivity();
        page.setActivity(host);
        // Creating the proxy page finishes, in onCreate, the host activity it was given.
        page.onCreate(null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void pageMonitorReportsItsTimingsOnce() {
        MonitorReporter.getInstance().reports.clear();
        // Moves the paused clock forward before the start mark is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageMonitor monitor = new PageMonitor();
        monitor.setPageName("reward");
        // The start lies 100 ms before this call, and the call itself marks the resume.
        monitor.markStart(SystemClock.uptimeMillis() - 100);
        // 300 ms pass between the resume and the report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        monitor.scheduleReport();
        // The second call adds no report.
        monitor.scheduleReport();
        assertEquals(1, MonitorReporter.getInstance().reports.size());
        PageReport report = (PageReport) MonitorReporter.getInstance().reports.get(0);
        assertEquals("reward", report.pageName);
        assertEquals(100, report.startToResumeDuration);
        assertEquals(300, report.resumeToEndDuration);
        // The total is 100 + 300 = 400 ms, from start to end.
        assertEquals(400, report.totalDuration);
    }
}
