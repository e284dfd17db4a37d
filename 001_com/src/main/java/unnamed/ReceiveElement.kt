package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * 表示可接收值的元素。
 *
 * @param E  元素的类型。
 */
public abstract class ReceiveElement<in E> : LockFreeLinkedListNode(), ChannelReceiver<E> {
    /**
     * 接收被取消时调用的回调，默认没有。
     */
    open fun resumeOnCancellationFun(value: E): ((cause: Throwable) -> Unit)? = null

    /**
     * offer 的结果，固定为 [OFFER_SUCCESS]。
     */
    override val offerResult: ChannelSymbol
        get() = OFFER_SUCCESS

    /**
     * 尝试恢复接收。
     */
    abstract override fun tryResumeReceive(value: E, otherOp: LockFreeLinkedListNode.PrepareOp?): ChannelSymbol?

    /**
     * 在 [tryResumeReceive] 之后完成接收的恢复。
     */
    abstract override fun completeResumeReceive(value: E)

    /**
     * 接收到关闭信号。
     */
    abstract fun resumeReceiveClosed(closed: ClosedCause<*>)
}
