package unnamed;

/**
 * Keys shared by the question bank's screens.
 */
public class QbankConstants {

    /** What the subject chooser does once a subject is chosen (extra QBANK_SELECT_SUBJECT_AFTER_TASK). */
    public static class SubjectKeys {
        /** Open the question-bank home with the chosen subject. */
        public static final String AFTER_TASK_OPEN_HOME = "AFTER_TASK_OPEN_HOME";
    }
}
