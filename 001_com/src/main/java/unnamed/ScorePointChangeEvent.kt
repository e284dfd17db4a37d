package unnamed

/**
 * EventBus event: the user's points changed; the mine tab reads its score again.
 */
class ScorePointChangeEvent
