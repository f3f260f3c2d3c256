/*
 * Robolectric check of application startup. The application instance must be the one
 * App.getInstance returns, and startup must log an SMS user-consent failure under the Failure tag.
 * Both showToast overloads must show the given text, and the second must also use the given
 * duration.
 */
package com.minenor.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startKeepsInstanceAsksSmsConsentAndShowsToasts() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        // Waits by running the main looper until the entry appears, rather than reading the log
        // once.
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("Failure").stream()
                .anyMatch(log -> log.msg.equals("SMS User Consent Failure")));

        App.showToast(R.string.invalid_amount);
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        App.showToast("Saved", Toast.LENGTH_LONG);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
