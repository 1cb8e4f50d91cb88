/*
 * Stand-in for the game server, which is not rebuilt: it answers every action the SDK posts,
 * keeps each user's gates, offered packets, balance and 2048 count in memory (users are told
 * apart by the "uid" header), and computes amounts and balances from the requests.
 * Start: java -cp <classpath> gameserver.GameServer [port]   (default port 18765)
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class GameServer {

    public static final int DEFAULT_PORT = 18765;

    /** Each task's reward in yuan and its goal in gates; tasks from index 2 on go through huanChong. */
    private static final String[] TASK_REWARDS = {"0.50", "1.00", "0.00", "2.00"};
    private static final int[] TASK_GOALS = {1, 2, 3, 4};
    private static final int HC_TASK_FROM = 2;

    private static final String RED_PACKET_CONFIG = "{\"fullvideo\":0,\"playTime\":15,"
            + "\"achiveTaskReward\":[0.5,1.0,0,2.0],\"achiveTaskNum\":[1,2,3,4]}";
    private static final String INIT_CONFIG = "{\"voiceIndex\":3,\"qtsOpen\":false,\"floatRed\":true,"
            + "\"forceCfgs\":[{\"times\":[1,-1],\"rate\":[2,3]}],\"insertionConfig\":\"10_2,30_5\","
            + "\"combineRules\":[{\"times\":[-1,4],\"rate\":3},{\"times\":[8,10],\"rate\":4},{\"times\":[11,-1],\"rate\":5}],"
            + "\"uwPop\":false,\"uwNum\":[2,5,9,14],\"hwPop\":3,\"taskInsertion\":false,\"interAd\":true,"
            + "\"coopChannel\":false,\"attr\":true,\"answerInsertion\":false,\"forecast\":false,"
            + "\"firstWithdraw\":3,\"withdrawSecondLimit\":5}";

    private static class User {
        int gates;
        int count2048;
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        final Map<String, BigDecimal> offered = new HashMap<>();
        final Map<Integer, Boolean> tasksPaid = new HashMap<>();
    }

    private static class Refused extends Exception {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public GameServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new GameServer(port).start();
        System.out.println("game server stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        String uid = exchange.getRequestHeaders().getFirst("uid");
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject params = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        User user = users.computeIfAbsent(uid == null ? "" : uid, key -> new User());
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            JsonObject data;
            synchronized (user) {
                data = answer(action, params, user);
            }
            if (data == null) {
                status = 404;
            } else {
                answer.addProperty("code", "0");
                answer.addProperty("msg", "");
                answer.add("data", data);
            }
        } catch (Refused refused) {
            answer.addProperty("code", refused.code);
            answer.addProperty("msg", refused.getMessage());
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The answer's data, or null for an action this server does not know.
     */
    private JsonObject answer(String action, JsonObject params, User user) throws Refused {
        JsonObject data = new JsonObject();
        switch (action) {
            case "base/tv/config/v4":
                return JsonParser.parseString(RED_PACKET_CONFIG).getAsJsonObject();
            case "base/init/config":
                return JsonParser.parseString(INIT_CONFIG).getAsJsonObject();
            case "xigua/user/account":
                data.addProperty("balance", user.balance.toPlainString());
                return data;
            case "xigua/gate/reportV1": {
                int gate = params.get("gateNumber").getAsInt();
                if (gate <= user.gates) {
                    throw new Refused("1002", "第" + gate + "关的红包已发放");
                }
                user.gates = gate;
                BigDecimal amount = gate == 1 ? new BigDecimal("0.30")
                        : new BigDecimal("0.10").add(new BigDecimal(gate % 10).movePointLeft(2));
                return offer(user, "gate:" + gate, amount, false, gate);
            }
            case "xigua/redpack/info/show/v1":
                return offer(user, "type:" + params.get("redPackType").getAsInt(), new BigDecimal("0.20"), false, user.gates);
            case "xigua/redpack/task/show": {
                int task = params.get("taskId").getAsInt();
                if (task < 0 || task >= TASK_GOALS.length) {
                    throw new Refused("1004", "任务不存在");
                }
                if (user.gates < TASK_GOALS[task]) {
                    throw new Refused("1006", "任务未完成");
                }
                if (user.tasksPaid.containsKey(task)) {
                    throw new Refused("1005", "任务奖励已领取");
                }
                return offer(user, "task:" + task, new BigDecimal(TASK_REWARDS[task]), task >= HC_TASK_FROM, user.gates);
            }
            case "xigua/gate/rewardV1":
                return pay(user, "gate:" + params.get("gateNumber").getAsInt(), params);
            case "xigua/redpack/info/draw":
                return pay(user, "type:" + params.get("redPackType").getAsInt(), params);
            case "xigua/redpack/task/reward": {
                int task = params.get("taskId").getAsInt();
                data = pay(user, "task:" + task, params);
                user.tasksPaid.put(task, true);
                return data;
            }
            case "xigua/reportSpecialGateCount":
                user.count2048++;
                data.addProperty("count", user.count2048);
                return data;
            case "xigua/withdraw/config/v5":
                data.addProperty("balance", user.balance.toPlainString());
                return data;
            default:
                return null;
        }
    }

    private static JsonObject offer(User user, String key, BigDecimal amount, boolean huanChong, int gates) {
        user.offered.put(key, amount);
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount.toPlainString());
        data.addProperty("antiTag", 0);
        data.addProperty("videoMultipleTag", gates % 2 == 0 ? 1 : 0);
        data.addProperty("huanChongStatus", huanChong);
        data.addProperty("level", 1 + gates / 10);
        data.addProperty("nextLevelTitleCount", 10 - gates % 10);
        return data;
    }

    /**
     * Pays an offered packet once; a claim after a watched video (rewardType 1) pays double.
     */
    private static JsonObject pay(User user, String key, JsonObject params) throws Refused {
        BigDecimal amount = user.offered.remove(key);
        if (amount == null) {
            throw new Refused("1003", "没有可领取的红包");
        }
        if (params.has("rewardType") && params.get("rewardType").getAsInt() == 1) {
            amount = amount.multiply(new BigDecimal(2));
        }
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        user.balance = user.balance.add(amount);
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount.toPlainString());
        data.addProperty("balance", user.balance.toPlainString());
        return data;
    }
}
