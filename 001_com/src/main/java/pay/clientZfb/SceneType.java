package pay.clientZfb;

/**
 * The scenes a shop page is opened from; the type is sent to the shop as its "scene".
 */
public class SceneType {

    public enum Scene {
        /** The question bank (its home). */
        qBank("qbank_index");

        private final String type;

        Scene(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
