package live.event.bus

/**
 * An event posted through [EventBus]. Every observer of its key receives it, and LiveData hands it
 * again to an observer that subscribes later, but [consume] runs its block at most [times] times in
 * all, so work done there happens once however many observers or replays see the event.
 */
class LiveEvent(val content: Any, times: Int) {

    private var remaining = times

    fun consume(block: (Any) -> Unit) {
        if (take()) block(content)
    }

    @Synchronized
    private fun take(): Boolean = remaining > 0 && remaining-- > 0
}
