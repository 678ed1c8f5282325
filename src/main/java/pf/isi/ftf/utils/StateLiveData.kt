package pf.isi.ftf.utils

import androidx.lifecycle.MutableLiveData

/**
 * A feed whose value is its latest StateData. The posts may come from any thread.
 */
class StateLiveData<T> : MutableLiveData<StateData<T>>() {

    fun postLoading() = postValue(StateData(StateData.DataStatus.LOADING))

    fun postSuccess(data: T) = postValue(StateData(StateData.DataStatus.SUCCESS, data))

    fun postError(throwable: Throwable) = postValue(StateData(StateData.DataStatus.ERROR, error = throwable))
}
