package pf.isi.ftf.utils

/**
 * One state of a feed: its status, with the data of a success or the error of a failure.
 */
class StateData<T>(val status: DataStatus, val data: T? = null, val error: Throwable? = null) {

    enum class DataStatus { SUCCESS, ERROR, LOADING, COMPLETE }
}
