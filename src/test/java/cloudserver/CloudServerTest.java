/*
 * Drives the app's own cloud client against a local test server to check the file tree rules end
 * to end. Before each test the server is started, the client's base URL points at it and the test
 * user logs in. Helpers upload a temp file to a path, join node names from a listing, and assert
 * that a call fails with a given error code.
 */
package cloudserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.NetResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The replacement server's file tree rules, through the app's own client. */
@RunWith(RobolectricTestRunner.class)
public class CloudServerTest {
    private final User user = new User("erin", "7101", "Q", "T");

    @Before
    public void login() throws Exception {
        // The base URL is set before login, so every later call reaches the local server.
        CloudClient.setBaseUrl(RuntimeEnvironment.getApplication(), CloudServer.start());
        UserApi.login(user);
    }

    private JSONObject upload(String path, String content) throws Exception {
        File f = File.createTempFile("upload", ".bin");
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        JSONObject node = CloudClient.upload("/file/upload", f, null, "token", user.token, "path", path);
        f.delete();
        return node;
    }

    private String names(JSONObject data) {
        JSONArray nodes = data.optJSONArray("nodes");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodes.length(); i++) {
            sb.append(sb.length() > 0 ? "," : "").append(nodes.optJSONObject(i).optString("name"));
        }
        return sb.toString();
    }

    /**
     * Passes only when the call throws NetResult with exactly this code; a normal return fails the
     * test.
     */
    private void refused(int errno, String path, String... kv) {
        try {
            CloudClient.call(path, kv);
            fail(path + " passed");
        } catch (NetResult e) {
            assertEquals(errno, e.error.code);
        }
    }

    @Test
    public void treeListsPagesMovesAndDeletes() throws Exception {
        String a = upload("/photos/a.jpg", "aaa").getString("nid");
        // The pause gives the two photos different times; the category listing then returns c.jpg
        // at offset 0 and a.jpg at offset 1.
        Thread.sleep(1100);
        upload("/photos/c.jpg", "cc");
        JSONObject b = upload("/docs/b.txt", "b");
        assertEquals("/docs/b.txt", b.getString("path"));
        // The uploads created both folders at the root, listed here in name order.
        assertEquals("docs,photos", names(CloudClient.call("/file/list", "token", user.token, "pid", "0")));
        assertEquals("c.jpg", names(CloudClient.call("/file/category", "token", user.token, "category", "1",
                "offset", "0", "count", "1")));
        assertEquals("a.jpg", names(CloudClient.call("/file/category", "token", user.token, "category", "1",
                "offset", "1", "count", "5")));
        // Uploading to an existing path keeps the node id and raises version to 2.
        JSONObject again = upload("/photos/a.jpg", "aaaa");
        assertEquals(a, again.getString("nid"));
        assertEquals(2, again.getInt("version"));
        // 7 = new a.jpg (4 bytes) + c.jpg (2) + b.txt (1); the replaced 3-byte version no longer
        // counts.
        assertEquals(7, CloudClient.call("/user/info", "token", user.token).getLong("usedSize"));

        // A name equal to docs apart from case gives 3003; a slash in the name gives 3004.
        refused(3003, "/file/mkdir", "token", user.token, "pid", "0", "name", "DOCS");
        refused(3004, "/file/mkdir", "token", user.token, "pid", "0", "name", "a/b");
        String photos = again.getString("pid");
        String sub = CloudClient.call("/file/mkdir", "token", user.token, "pid", photos, "name", "sub").getString("nid");
        // Moving photos into its own child sub is refused and listed in failed, while b.txt is
        // moved.
        JSONObject move = CloudClient.call("/file/move", "token", user.token, "nids", photos + "," + b.getString("nid"),
                "dest", sub);
        assertEquals("[\"" + photos + "\"]", move.getJSONArray("failed").toString());
        assertEquals("b.txt", names(CloudClient.call("/file/list", "token", user.token, "pid", sub)));

        // Deleting photos also removes sub and the b.txt moved into it, so used size drops to 0
        // and only the empty docs stays.
        CloudClient.call("/file/delete", "token", user.token, "nids", photos);
        assertEquals("docs", names(CloudClient.call("/file/list", "token", user.token, "pid", "0")));
        assertEquals(0, CloudClient.call("/user/info", "token", user.token).getLong("usedSize"));
        // A deleted folder gives 3002; after logout the old token gives 2014.
        refused(3002, "/file/list", "token", user.token, "pid", photos);
        UserApi.logout(user);
        refused(2014, "/file/list", "token", user.token, "pid", "0");
    }
}
