package com.fensatia.stub;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.StubHttp;

/**
 * Stand-in for the proxy SDK's server, on this machine at the port of Gamble_ServerUrl. Calls are
 * form posts naming ct and ac; answers are {"code":1,"data":{...}} or {"code":0,"msg":...}. It
 * gives the agreements' texts, verifies logins by their sign, creates orders and answers their
 * state, and takes roles. An order stays unpaid unless a test calls markPaid. For the official
 * channel it starts the game (Reyun reporting on), logs devices in (a stable user per device,
 * registered on its first login) and keeps each user's red bags and friends' share red bags.
 */
public class GambleServer {

    public static final int PORT = 18602;
    private static final String SECRET = "stand-in";
    private static final AtomicInteger nextId = new AtomicInteger(5000);
    /** Order id to the game's order id, and whether it is paid. */
    private static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
    private static final Map<String, Boolean> paid = new ConcurrentHashMap<String, Boolean>();
    private static final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    /** Each user's red bags, by id: own ones ("r") with status 0 not yet, 1 claimable, 2 claimed;
     * friends' ("s") with 0 claimed, 1 not yet, 2 claimable. */
    private static final Map<String, Map<String, JSONObject>> redBags = new ConcurrentHashMap<String, Map<String, JSONObject>>();

    public static void start() throws IOException {
        StubHttp.serve(PORT, new StubHttp.Api() {
            @Override
            public JSONObject answer(String path, Map<String, String> params) throws Exception {
                return GambleServer.answer(params.get("ct") + "/" + params.get("ac"), params);
            }
        });
    }

    /** A test's own call: the player has paid the game's order. */
    public static void markPaid(String gameOrderId) {
        for (Map.Entry<String, String> order : orders.entrySet()) {
            if (order.getValue().equals(gameOrderId)) {
                paid.put(order.getKey(), true);
            }
        }
    }

    /** A test's own call: the server forgets its devices, orders and red bags. */
    public static void reset() {
        devices.clear();
        orders.clear();
        paid.clear();
        redBags.clear();
    }

    public static String sign(String userId, String time) {
        return Integer.toHexString((userId + time + SECRET).hashCode());
    }

    private static JSONObject answer(String call, Map<String, String> params) throws Exception {
        JSONObject data = new JSONObject();
        switch (call) {
            case "agreement/info":
                if ("1".equals(params.get("type"))) {
                    return new JSONObject().put("code", 1).put("content", "隐私协议：我们只为提供游戏服务收集设备标识与账号信息。");
                }
                if ("2".equals(params.get("type"))) {
                    return new JSONObject().put("code", 1).put("content", "用户协议：请遵守游戏规则，文明游戏。");
                }
                return fail("协议不存在");
            case "user/verify":
                String uid = params.get("uid");
                if (uid == null || !sign(uid, params.get("time")).equals(params.get("sign"))) {
                    return fail("登录验证失败");
                }
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                data.put("user_id", uid).put("timestamp", timestamp).put("sign", sign(uid, timestamp))
                        .put("gid", params.get("game_id"));
                break;
            case "order/create":
                if (params.get("user_id") == null) {
                    return fail("未登录");
                }
                String orderId = String.valueOf(nextId.incrementAndGet());
                orders.put(orderId, params.get("game_order_id"));
                paid.put(orderId, false);
                data.put("order_id", orderId).put("pay_url", "http://127.0.0.1:" + PORT + "/pay?order_id=" + orderId);
                break;
            case "order/query":
                Boolean isPaid = paid.get(String.valueOf(params.get("order_id")));
                if (isPaid == null) {
                    return fail("订单不存在");
                }
                data.put("status", isPaid ? "1" : "0");
                break;
            case "role/submit":
                if (params.get("role_id") == null) {
                    return fail("角色信息不全");
                }
                break;
            case "center/init":
                data.put("reyun", "1");
                break;
            case "center/login":
                String device = params.get("device");
                if (device == null) {
                    return fail("设备信息缺失");
                }
                boolean isRegister = !devices.containsKey(device);
                if (isRegister) {
                    devices.put(device, String.valueOf(nextId.incrementAndGet()));
                }
                String user = devices.get(device);
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                data.put("uid", user).put("time", time).put("sign", sign(user, time))
                        .put("isRegister", String.valueOf(isRegister)).put("real_name", "玩家" + user)
                        .put("real_idcard", "110101********0011").put("real_age", "20");
                break;
            case "center/role":
                if (params.get("role_id") == null) {
                    return fail("角色信息不全");
                }
                break;
            case "redbag/list":
            case "redbag/claim":
                if (params.get("uid") == null) {
                    return fail("未登录");
                }
                return redBag(call, params.get("uid"), params.get("id"));
            default:
                return fail("unknown call " + call);
        }
        return new JSONObject().put("code", 1).put("data", data);
    }

    private static synchronized JSONObject redBag(String call, String uid, String id) throws Exception {
        Map<String, JSONObject> bags = redBags.get(uid);
        if (bags == null) {
            bags = new LinkedHashMap<String, JSONObject>();
            for (int status = 0; status < 3; status++) {
                bags.put("r" + status, new JSONObject().put("id", "r" + status).put("nums", String.valueOf(status + 1))
                        .put("content", "累计登录" + (status + 1) * 3 + "天可领").put("status", status));
                bags.put("s" + status, new JSONObject().put("id", "s" + status).put("friends_id", "88" + status)
                        .put("lv", String.valueOf(10 * status + 5)).put("money", "0.5").put("content", "好友达到30级可领")
                        .put("status", status));
            }
            redBags.put(uid, bags);
        }
        if (call.equals("redbag/claim")) {
            JSONObject bag = bags.get(String.valueOf(id));
            boolean own = bag != null && id.startsWith("r");
            if (bag == null || bag.getInt("status") != (own ? 1 : 2)) {
                return fail("该红包不可领取");
            }
            bag.put("status", own ? 2 : 0);
            return new JSONObject().put("code", 1);
        }
        JSONArray own = new JSONArray();
        JSONArray shares = new JSONArray();
        for (JSONObject bag : bags.values()) {
            (bag.getString("id").startsWith("r") ? own : shares).put(bag);
        }
        return new JSONObject().put("code", 1).put("redbags", own).put("shares", shares);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg);
    }
}
