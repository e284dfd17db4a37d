package duia.living.sdk.living.play.playerkit;

/**
 * The live room's player kit.
 */
public interface IDuiaLivingKit {

    /** What to do when the room is left for good (close the screen, report). */
    interface FinishImpl {
        void finishAction();
    }
}
