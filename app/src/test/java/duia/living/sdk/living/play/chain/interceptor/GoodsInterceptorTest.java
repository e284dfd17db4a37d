/*
 * Tests GoodsInterceptor's step in the start chain and its memory of closed goods. intercept
 * passes the chain on with state 10, then the server's reply fills the shared DataBean. For a
 * course with goods that means menuComplexType 2 with a goodsUrl and a display duration; for a
 * course without goods it means 0. reset clears the DataBean, the course id and the goods_shop
 * preferences, so closed ids and panel state do not leak between tests.
 */
package duia.living.sdk.living.play.chain.interceptor;

import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdanix.duiabang.MineTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import stubserver.StubServer;

/**
 * The goods step of the live room's start chain passes the chain on (state 10) and takes the course's goods
 * panel from the classroom server; closed goods are remembered (the last five) and not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsInterceptorTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void reset() {
        LVDataTransfer.getInstance().resetDataBean();
        LVDataTransfer.getInstance().getLvData().courseId = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("goods_shop", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * douyinShowDuration starts at 60 so the test can see the server's 180 replace it.
     */
    private static void start(int courseId, AtomicInteger proceeded) {
        LVDataTransfer.getInstance().getLvData().courseId = courseId;
        LVDataTransfer.getInstance().getDataBean().douyinShowDuration = 60;
        // The lambda is the next link in the chain; it records the state of the message passed on.
        new GoodsInterceptor(new BaseViewBuilder()).intercept(message -> proceeded.set(message.getState()), new StateMessage());
    }

    @Test
    public void theCoursesGoodsPanelIsTakenFromTheServer() throws Exception {
        AtomicInteger proceeded = new AtomicInteger();
        start(7, proceeded);
        // Read as soon as intercept returns, without waiting, so the chain is passed on before the
        // goods reply is awaited.
        assertEquals(10, proceeded.get());
        LVDataTransfer.DataBean room = LVDataTransfer.getInstance().getDataBean();
        waitFor("goods panel", () -> room.menuComplexType == 2);
        assertTrue(room.goodsUrl.endsWith("goods/7.png"));
        assertEquals(180, room.douyinShowDuration);
    }

    @Test
    public void aCourseWithoutGoodsShowsNoPanel() throws Exception {
        // Starting from 2 shows that course 8's reply resets the panel type to 0 rather than
        // leaving the old value.
        LVDataTransfer.getInstance().getDataBean().menuComplexType = 2;
        start(8, new AtomicInteger());
        waitFor("no goods panel", () -> LVDataTransfer.getInstance().getDataBean().menuComplexType == 0);
    }

    @Test
    public void closedGoodsStayHiddenAndOnlyTheLastFiveAreKept() {
        GoodsInterceptor goods = new GoodsInterceptor(new BaseViewBuilder());
        // Six ids are closed in order and five are kept, so a1 drops out. a6 and a2 stay hidden,
        // while a1 can be shown again.
        for (String id : new String[]{"a1", "a2", "a3", "a4", "a5", "a6"}) goods.reTagGoodsShow(id);
        assertFalse(goods.ifShowGoods("a6"));
        assertFalse(goods.ifShowGoods("a2"));
        assertTrue(goods.ifShowGoods("a1"));
    }
}
