package com.valrera.android.xsbusi;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Runs the SDK against the game-server stand-in: each test is a new install (a new user on the
 * server) whose services start afresh, as in a new process, with a bridge that records callbacks.
 */
public abstract class SdkTestSupport {

    private static GameServer server;

    protected final BlockingQueue<String[]> bridgeCalls = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            try {
                server = new GameServer(GameServer.DEFAULT_PORT).start();
            } catch (BindException alreadyRunning) {
                // Another test class of this JVM started it.
            }
        }
    }

    @Before
    public void startSdk() throws Exception {
        Field services = ServiceManager.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        BridgeHelper.setBridge((type, json) -> bridgeCalls.add(new String[]{type, json}));
        if (loadConfigs()) {
            XSBusi.init(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 500 && !(redPacket().isConfigReady()
                    && ServiceManager.getService(InitConfigService.class).getCombineRules() != null); i++) {
                Thread.sleep(10);
            }
            assertTrue(redPacket().isConfigReady());
        }
    }

    /**
     * False for tests that start without the server's configs.
     */
    protected boolean loadConfigs() {
        return true;
    }

    protected static RedPacketServiceV3 redPacket() {
        return ServiceManager.getService(RedPacketServiceV3.class);
    }

    /**
     * The next bridge callback of this type; the others before it are passed over.
     */
    protected JSONObject bridge(String type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        String[] call;
        while ((call = bridgeCalls.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (call[0].equals(type)) {
                return JSON.parseObject(call[1]);
            }
        }
        fail("no " + type + " through the bridge");
        return null;
    }

    /**
     * Idles the main looper until done holds, for up to five seconds.
     */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("no " + what);
    }

    protected static <T> T await(BlockingQueue<T> answers) throws InterruptedException {
        T answer = answers.poll(5, TimeUnit.SECONDS);
        if (answer == null) {
            fail("no answer");
        }
        return answer;
    }
}
