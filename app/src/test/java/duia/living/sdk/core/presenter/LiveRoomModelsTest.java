/*
 * Calls the live room's QuestionPresenter, RedpacketPresenter and ScorePersenter against the
 * StubServer. Each test waits on every reply through Answer, which keeps the data, a refusal code
 * or just the fact that an error came. The store is reset before every test so red-packet shares
 * and ratings start fresh. The tests chain calls: an id returned by one call feeds the next, so a
 * change in the seeded data shows up in the later assertions.
 */
package duia.living.sdk.core.presenter;

import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.model.RedpacketReceiveEntity;
import duia.living.sdk.core.model.RedpacketRecordDetailEntity;
import duia.living.sdk.core.model.RedpacketStatusEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.net.LivingBaseModel;
import duia.living.sdk.core.net.LivingMVPModelCallbacks;
import stubserver.StubServer;

/**
 * The live room's server models against the stand-in: room questions (ask, similar ones, answers), red packets
 * (one share per user until they run out) and teacher ratings (one per student and lesson).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomModelsTest {
    private static StubServer server;

    /** What one call answered: its data, or the server's refusal (state / code). */
    static final class Answer<T> extends MVPModelCallbacks<T> implements LivingMVPModelCallbacks<T> {
        volatile boolean done;
        T data;
        Integer refused;

        @Override
        public void onSuccess(T t) {
            data = t;
            done = true;
        }

        /**
         * A transport error leaves both data and refused null, so a test that reads data then
         * fails with a NullPointerException instead of hanging.
         */
        @Override
        public void onError(Throwable e) {
            done = true;
        }

        @Override
        public void onException(BaseModel model) {
            refused = model.getState();
            done = true;
        }

        @Override
        public void onException(LivingBaseModel model) {
            refused = model.getCode();
            done = true;
        }

        /**
         * Blocks until any of the four callbacks sets done, and returns this so the caller can
         * read data or refused in the same expression.
         */
        Answer<T> await() throws InterruptedException {
            waitFor("answer", () -> done);
            return this;
        }
    }

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void seed() {
        server.store().reset();
    }

    @Test
    public void roomQuestionsAreListedMatchedAndAnswered() throws Exception {
        QuestionPresenter questions = new QuestionPresenter();
        Answer<List<LivingQuestionEntity>> hot = new Answer<>();
        // The ids are compared as a list, so the server's order matters: 903 must come before 902.
        questions.getQuestionPosts(5001, 1, 0, 0, 0, 77, hot);
        List<Long> ids = new ArrayList<>();
        for (LivingQuestionEntity q : hot.await().data) ids.add(q.getId());
        assertEquals(List.of(901L, 903L, 902L), ids);

        Answer<SameQuestionEntity> same = new Answer<>();
        // Question 903 is matched to 901 as a similar one, and 901's answers are fetched next.
        questions.bbsSameQuestion("分录", 31, 903, same);
        assertEquals(901, same.await().data.getId());

        Answer<List<GbbsChildsEntity>> answers = new Answer<>();
        questions.getGbbsChilds(31, 901, 5001, answers);
        assertEquals("资产增加记借方", answers.await().data.get(0).getContent());
    }

    @Test
    public void aRedPacketGivesEachUserOneShareUntilItIsEmpty() throws Exception {
        RedpacketPresenter packets = new RedpacketPresenter();
        Answer<RedpacketStatusEntity> status = new Answer<>();
        // The packet id returned here, 61, is used by every receive call and by the record query.
        packets.getRedpacketStatus("5001", status);
        long id = status.await().data.getId();
        assertEquals(61, id);

        double[] amounts = new double[4];
        int[] states = new int[4];
        String[] users = {"学员甲", "学员甲", "学员乙", "学员丙"};
        // Four claims: the first user claims twice. Statuses come back 1, 2, 1, 3: the repeat gets
        // 2 and reports 1.88, and the fourth user gets 3 with an amount of 0 once the packet is
        // empty.
        for (int i = 0; i < users.length; i++) {
            Answer<RedpacketReceiveEntity> got = new Answer<>();
            packets.receiveRedpack(users[i], id, "5001", 1, 1, null, null, got);
            amounts[i] = got.await().data.getAmount();
            states[i] = got.data.getStatus();
        }
        assertEquals("[1, 2, 1, 3]", java.util.Arrays.toString(states));
        assertEquals(1.88, amounts[1], 0.001);
        assertEquals(0.0, amounts[3], 0.001);

        Answer<ArrayList<RedpacketRecordDetailEntity>> who = new Answer<>();
        // Only two distinct users received shares, so the detail list has two entries, the one at
        // index 1 worth 0.66.
        packets.getRecordDetail(String.valueOf(id), null, who);
        assertEquals(2, who.await().data.size());
        assertEquals(0.66, who.data.get(1).getAmount(), 0.001);
    }

    @Test
    public void aStudentRatesALessonOnce() throws Exception {
        ScorePersenter scores = new ScorePersenter();
        Answer<String> saved = new Answer<>();
        // The first rating of this student for lesson 7 is accepted, so refused stays null.
        scores.teacherScore(31, 7, 1, 7, 1, 5, "很好", "学员甲", saved);
        assertNull(saved.await().refused);

        Answer<String> again = new Answer<>();
        scores.teacherScore(31, 7, 1, 7, 1, 3, "再评", "学员甲", again);
        // The second rating for the same student and lesson is refused through onException with
        // code -2.
        assertEquals(Integer.valueOf(-2), again.await().refused);

        Answer<List<LivingScoreResultEntity>> listed = new Answer<>();
        scores.getTeachScore(31, 7, listed);
        assertEquals(2, listed.await().data.size());
        // The entry at index 1 has grade 5, the accepted rating, not the refused 3.
        assertEquals(5, listed.data.get(1).getGrade());
    }
}
