package pf.isi.ftf.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls func once the list is scrolled down to its last rows, at most once for each item count:
 * the next call waits until the list has grown. reset() forgets that count, as for a list
 * reloaded from its first page, and puts the listener back on the list if its last page had taken
 * it off.
 */
class InfiniteScrollListener(
    private val func: () -> Unit,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    private var requestedAt = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (dy > 0 && total != requestedAt && layoutManager.findLastVisibleItemPosition() >= total - 2) {
            requestedAt = total
            func()
        }
    }

    fun reset(list: RecyclerView) {
        requestedAt = -1
        list.removeOnScrollListener(this)
        list.addOnScrollListener(this)
    }
}
