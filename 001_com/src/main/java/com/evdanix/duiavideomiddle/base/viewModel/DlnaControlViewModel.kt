package com.evdanix.duiavideomiddle.base.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.evdanix.duiavideomiddle.bean.VideoPlayProgressBean
import com.evdanix.duiavideomiddle.cling.ClingManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Drives the chosen TV: each command runs off the main thread and its answer comes back on the
 * matching LiveData. The position is posted as a VideoPlayProgressBean; volumeFlow takes the volume
 * (0-100) the phone's keys set.
 */
class DlnaControlViewModel : ViewModel() {
    val videoInfo = MutableLiveData<Boolean>()
    val getVolumeResponse = MutableLiveData<Int>()
    val getDurationResponse = MutableLiveData<Int>()
    val getProgressResponse = MutableLiveData<Int>()
    val stopResponse = MutableLiveData<Boolean>()
    val seekProgressResponse = MutableLiveData<Boolean>()
    val pauseResponse = MutableLiveData<Boolean>()
    val playResponse = MutableLiveData<Boolean>()
    val setVolumeResponse = MutableLiveData<Boolean>()
    val volumeFlow = MutableLiveData<Int>()

    private val disposables = CompositeDisposable()
    private val volumeObserver = Observer<Int> { setVolume(it) }

    init {
        volumeFlow.observeForever(volumeObserver)
    }

    private val manager get() = ClingManager.getInstance()

    /** Runs the command on io; a failure answers the fallback. */
    private fun <T : Any> run(fallback: T, work: () -> T, answer: (T) -> Unit) {
        disposables.add(Observable.fromCallable { work() }
            .onErrorReturnItem(fallback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { answer(it) })
    }

    /** Sends the video (url and title) to the TV and starts it. */
    fun playNew() = run(false, {
        val device = manager.selectedDevice
        if (device == null || manager.videoUrl.isNullOrEmpty() && device.avTransportURI == null) {
            false
        } else {
            if (!manager.videoUrl.isNullOrEmpty()) device.setAVTransportURI(manager.videoUrl, manager.videoTitle)
            device.play()
        }
    }) {
        videoInfo.value = it
        if (it) getDurationResponse.value = manager.selectedDevice?.duration ?: 0
        manager.checkState()
    }

    fun play() = run(false, { manager.selectedDevice?.play() ?: false }) {
        playResponse.value = it
        manager.checkState()
    }

    fun pause() = run(false, { manager.selectedDevice?.pause() ?: false }) {
        pauseResponse.value = it
        manager.checkState()
    }

    fun stop() = run(false, { manager.selectedDevice?.stop() ?: false }) {
        stopResponse.value = it
    }

    fun seekProgress(seconds: Int) = run(false, { manager.selectedDevice?.seek(seconds) ?: false }) {
        seekProgressResponse.value = it
    }

    /** The TV's position (seconds, -1 when it does not answer), also posted as VideoPlayProgressBean. */
    fun getPosition() = run(-1, { manager.selectedDevice?.position ?: -1 }) {
        getProgressResponse.value = it
        EventBus.getDefault().post(VideoPlayProgressBean(it))
        manager.checkState()
    }

    fun getVolume() = run(-1, { manager.selectedDevice?.volume ?: -1 }) {
        getVolumeResponse.value = it
    }

    fun setVolume(volume: Int) = run(false, { manager.selectedDevice?.setVolume(volume) ?: false }) {
        setVolumeResponse.value = it
    }

    override fun onCleared() {
        volumeFlow.removeObserver(volumeObserver)
        disposables.clear()
    }
}
