/*
 * Checks three small screens under CloudTestRunner without the CloudTestBase helpers. The feedback
 * form refuses empty text and thanks the user and closes on any text. The web page screen sets its
 * title, loads the url, tracks progress, walks back through history and clears its cache when
 * destroyed. The test screen shows its switch and checks radio buttons. Each test builds its
 * activity directly and drives it by clicks or by calling the WebView callbacks itself.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordario.zenly.CloudTestRunner;
import com.dordario.zenly.R;
import com.perfectgames.ui.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 14, 15 and 20: the feedback form, the web page screen and the test screen. */
@RunWith(CloudTestRunner.class)
public class SimpleScreensTest {

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() {
        AdviseActivity a = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        a.findViewById(R.id.advise_submit).performClick();
        // Empty content is refused with a toast and the form stays open; any text is accepted and
        // closes it.
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.advise_content)).setText("希望能显示好友的步数");
        a.findViewById(R.id.advise_submit).performClick();
        assertEquals("感谢您的建议！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageShowsTitleLoadsUrlTracksProgressAndBackWalksHistory() {
        String url = PrivacyDialog.getUserUrl();
        // The intent carries the same title and url extras that the settings screen puts on it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "用户协议").putExtra("url", url);
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity a = c.get();
        TextView title = a.findViewById(R.id.title_text);
        ProgressBar bar = a.findViewById(R.id.web_progressBar);
        WebView web = a.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("用户协议", title.getText().toString());
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // What the WebView reports while a page loads.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, bar.getProgress());
        // A title reported by the page replaces the one passed in the intent.
        shadow.getWebChromeClient().onReceivedTitle(web, "用户服务协议");
        assertEquals("用户服务协议", title.getText().toString());
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, bar.getVisibility());

        // While the WebView can go back, back steps through its history; the screen finishes only
        // when no history is left.
        shadow.setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadow.setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Destroying the screen makes it clear the WebView's cache.
        c.destroy();
        assertTrue(shadow.wasClearCacheCalled());
    }

    @Test
    public void testScreenShowsItsSwitchAndChoices() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(a.findViewById(R.id.sw_test).isShown());
        // Clicking a radio button makes it the checked one in its group.
        a.findViewById(R.id.rb_2).performClick();
        assertEquals(R.id.rb_2, ((RadioGroup) a.findViewById(R.id.rb_group)).getCheckedRadioButtonId());
    }
}
