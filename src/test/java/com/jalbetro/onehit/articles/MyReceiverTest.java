/*
 * Sends the broadcasts the push service sends and checks what the app's receiver does with them.
 * For an opened notification, the key in the extra JSON picks the screen: "6" carries a news id,
 * and "4" a page URL with an optional subtitle. A custom message makes the app fetch the named
 * item and store it in the database. setUp resets the stored user and starts the server, so each
 * test logs in only if it needs to.
 */
package com.jalbetro.onehit.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalbetro.onehit.Notice;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.runescape.ui.NewsDetailActivity;
import com.jalbetro.onehit.widget.browser.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(OneHitTestRunner.class)
public class MyReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends the broadcast the push service sends, to the receiver the manifest declares. */
    private void push(String action, String key, String value) {
        // setPackage keeps delivery to this app's receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(key, value));
        // A condition that is already true still idles the main looper once, so the broadcast is
        // handled before this returns.
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void openedNotificationOpensItsScreen() {
        // Key "6" opens NewsDetailActivity for news 101, marked with "backtype" as started from a
        // push.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"6\":\"101\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("newsId"));
        assertEquals("backtype", started.getStringExtra("MyReceiver"));

        // Key "4" opens the browser, and the subtitle becomes its title.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"4\":\"http://127.0.0.1:18080/pages/event\",\"subtitle\":\"一招武术节\"}");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("一招武术节", started.getStringExtra(BrowserActivity.INTRE_TITLE));
    }

    @Test
    public void openedLinkWithoutSubtitleOpensTheBrowser() {
        // Without a subtitle the URL still goes to the browser unchanged.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"4\":\"http://127.0.0.1:18080/pages/event\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pages/event", started.getStringExtra(BrowserActivity.INTRE_URL));
    }

    @Test
    public void customMessagesAreFetchedAndStored() {
        // A stored user is needed before the messages are fetched.
        TestSupport.loginAs(app, "13800000001");
        // Type "2" names letter 501; it is fetched and stored under that id.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"2\",\"content\":\"501\"}");
        TestSupport.waitFor(() -> DataBaseManager.getInstance(app).getLetterById("501") != null);
        assertEquals("周末一起练拳吗？", DataBaseManager.getInstance(app).getLetterById("501").getLetter_content());

        // Type "1" names item 201, stored as a notice with that commentId.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"1\",\"content\":\"201\"}");
        TestSupport.waitFor(() -> DataBaseManager.getInstance(app).getAllNotice().stream()
                .anyMatch(n -> "201".equals(n.getCommentId())));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Across both messages exactly one system notification is posted.
        assertEquals(1, shadowOf(manager).size());
    }
}
