package com.fensatia.stub;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import stub.StubHttp;

/**
 * Stand-in for the proxy SDK's server, on this machine at the port of Gamble_ServerUrl. Calls are
 * form posts naming ct and ac; answers are {"code":1,"data":{...}} or {"code":0,"msg":...}. It
 * gives the agreements' texts, verifies logins by their sign, creates orders and answers their
 * state, and takes roles. An order stays unpaid unless a test calls markPaid.
 */
public class GambleServer {

    public static final int PORT = 18602;
    private static final String SECRET = "stand-in";
    private static final AtomicInteger nextId = new AtomicInteger(5000);
    /** Order id to the game's order id, and whether it is paid. */
    private static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
    private static final Map<String, Boolean> paid = new ConcurrentHashMap<String, Boolean>();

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
            default:
                return fail("unknown call " + call);
        }
        return new JSONObject().put("code", 1).put("data", data);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg);
    }
}
