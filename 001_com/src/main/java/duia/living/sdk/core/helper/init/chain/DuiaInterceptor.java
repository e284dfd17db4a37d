package duia.living.sdk.core.helper.init.chain;

/**
 * A step of the live room's start chain: does its work and hands the message on with chain.proceed.
 */
public interface DuiaInterceptor {

    void intercept(DuiaChain chain, StateMessage message);

    /** The rest of the chain after a step. */
    interface DuiaChain {
        void proceed(StateMessage message);
    }
}
