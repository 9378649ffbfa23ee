// Part of the replacement cloud server (see CloudServer): e-mailing a share link. There is no mail
// service here, so the server checks the addresses and keeps each mail in the sender's record
// ("mails", newest last), where a mail service would pick it up.
// - POST /share/email token, to (comma list of addresses), link, password (may be empty), nids
//   -> {} (3006: an address that is not one; 3010: no address or no link).
package cloudserver;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailArea {
    static void register() {
        CloudServer.route("/share/email", call -> {
            Store.User u = call.user();
            JSONArray to = new JSONArray();
            for (String address : call.need("to").split(",")) {
                if (!address.trim().matches("[^@\\s,;]+@[^@\\s,;]+\\.[^@\\s,;]+")) {
                    throw new CloudServer.Failure(3006, "邮箱地址不对：" + address);
                }
                to.put(address.trim());
            }
            JSONObject mail = new JSONObject().put("to", to).put("link", call.need("link"))
                    .put("password", call.get("password") == null ? "" : call.get("password"))
                    .put("nids", call.get("nids") == null ? "" : call.get("nids"))
                    .put("time", System.currentTimeMillis());
            JSONArray mails = u.json.optJSONArray("mails");
            u.json.put("mails", (mails == null ? new JSONArray() : mails).put(mail));
            return new JSONObject();
        });
    }
}
