/*
 * Checks LoginTask.login against a test server started before each test. A session ended by logout
 * is logged in again with a new token, and failures report the server's code or 2009 when no
 * answer arrives.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.net.CloudClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudserver.CloudServer;

/** LoginTask's error rules: a stale session (2014) is ended and logged in once more; codes of failures. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own task.
     */
    private final LoginTask task = new LoginTask(true, null);

    @Before
    public void server() {
        CloudClient.setBaseUrl(RuntimeEnvironment.getApplication(), CloudServer.start());
    }

    @Test
    public void staleTokenIsReplacedByOneRetry() throws Exception {
        User user = new User("carol", "7001", "Q7001", "T7001");
        UserApi.login(user);
        String stale = user.token;
        // After logout the saved token is stale, the case one retry must cover.
        UserApi.logout(user);

        LoginResult result = task.login(user);
        assertEquals(0, result.errorCode);
        assertNotNull(user.token);
        assertNotEquals(stale, user.token);
    }

    @Test
    public void failuresCarryTheServerCodeOr2009WithoutAnswer() {
        // Empty Q and T values are refused by the server with 2014.
        assertEquals(2014, task.login(new User("dave", "7002", "", "")).errorCode);
        // Nothing listens on port 1 of localhost, so the request gets no answer.
        CloudClient.setBaseUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1");
        assertEquals(2009, task.login(new User("dave", "7002", "Q", "T")).errorCode);
        // A mistyped port fails before any request, with no NetResult: still not a login.
        CloudClient.setBaseUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:70000");
        assertEquals(2009, task.login(new User("dave", "7002", "Q", "T")).errorCode);
    }
}
