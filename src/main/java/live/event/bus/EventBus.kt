package live.event.bus

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * Events keyed by a string, each key backed by one MutableLiveData created on first use. Posts may
 * come from any thread; observers run on the main thread while their owner is at least started,
 * and a new observer first receives the last event of its key.
 */
object EventBus {

    private val channels = ConcurrentHashMap<String, MutableLiveData<LiveEvent>>()

    private fun channel(key: String) = channels.getOrPut(key) { MutableLiveData() }

    /** Off the main thread the value is posted, so of several quick posts only the last arrives. */
    @JvmStatic
    fun post(key: String, event: LiveEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) channel(key).value = event
        else channel(key).postValue(event)
    }

    @Suppress("UNCHECKED_CAST", "FINAL_UPPER_BOUND")
    @JvmStatic
    fun <T : LiveEvent> observe(key: String, owner: LifecycleOwner, observer: Observer<T>) {
        (channel(key) as MutableLiveData<T>).observe(owner, observer)
    }
}
