/*
 * Calls PastClassListPresenter.getPastList for a signed-in user against the StubServer and counts
 * calls to its three view callbacks. The third callback also keeps a copy of the class list. A
 * full load makes three view calls, which the tests take as the sign that the answer arrived. The
 * second test destroys one presenter right after its request. A second presenter's answer shows
 * that the server has replied, and 300 ms more of idling gives a late call to the destroyed one
 * time to be counted.
 */
package unnamed;

import static com.evdanix.duiabang.MineTestSupport.idleFor;
import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.duiabang.MineTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import kotlin.Unit;
import stubserver.StubServer;

/** The signed-in user's past classes: only courseType 0 reaches the view; a destroyed presenter stays silent. */
@RunWith(RobolectricTestRunner.class)
public class PastClassListPresenterTest {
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
        LoginUserInfoHelper.getInstance().resetUserInfo();
        server.store().reset();
    }

    /**
     * The three lambdas go in constructor order and each adds to one counter. Only the third
     * receives the list, which is copied, with null kept as null.
     */
    private static PastClassListPresenter presenter(AtomicInteger viewCalls, AtomicReference<List<ClassListBean>> classes) {
        return new PastClassListPresenter(() -> {
            viewCalls.incrementAndGet();
            return Unit.INSTANCE;
        }, () -> {
            viewCalls.incrementAndGet();
            return Unit.INSTANCE;
        }, list -> {
            viewCalls.incrementAndGet();
            classes.set(list == null ? null : new ArrayList<>(list));
            return Unit.INSTANCE;
        });
    }

    @Test
    public void onlyCourseTypeZeroPastClassesArePassedOn() throws Exception {
        login("13800000001", "pass1234");
        AtomicInteger calls = new AtomicInteger();
        AtomicReference<List<ClassListBean>> classes = new AtomicReference<>();
        presenter(calls, classes).getPastList();
        // Three view calls in all mark a finished load.
        waitFor("past classes", () -> calls.get() == 3);
        assertEquals(1, classes.get().size());
        // Exactly one class, 401, passes the courseType filter.
        assertEquals(401, classes.get().get(0).getClassId());
    }

    @Test
    public void aDestroyedPresenterDoesNotCallTheView() throws Exception {
        login("13800000001", "pass1234");
        AtomicInteger calls = new AtomicInteger();
        PastClassListPresenter destroyed = presenter(calls, new AtomicReference<>());
        destroyed.getPastList();
        // Called right after the request, before the server can answer.
        destroyed.destory();
        AtomicInteger aliveCalls = new AtomicInteger();
        // This presenter only marks when the server has replied; its own results are not checked.
        presenter(aliveCalls, new AtomicReference<>()).getPastList();
        waitFor("the live presenter's answer", () -> aliveCalls.get() == 3);
        idleFor(300);
        assertEquals(1, calls.get());   // only the loading shown before destory
    }
}
