/*
 * Lists a competition's rounds as one flat sequence of rows. Each round becomes a TITLE row, then
 * its played games, then its games to play, and each row is drawn by the delegate registered for
 * its type. The adapter starts with a single loading row. rebuildRounds replaces all rows with
 * content, and isLoading returns to the single loading row. Every change calls
 * notifyDataSetChanged, so the whole list rebinds.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.model.items.TitleItem
import pf.isi.ftf.model.tps.CompetitionInformation
import pf.isi.ftf.utils.OnFragmentClickListener

class RoundsAdapter(listener: OnFragmentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<ViewType>
    /**
     * Keyed by view-type id. Every item's getViewType() needs an entry, otherwise the !! lookups
     * below throw.
     */
    private var delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    /**
     * One shared instance, reused each time the list returns to the loading state.
     */
    private val loadingItem = LoadingItem()

    init {
        this.items = ArrayList()
        delegateAdapters.put(AdapterConstants.TITLE, TitleDelegateAdapter(listener))
        // Keys must match getViewType() of the items: title rows are built with TITLE in
        // rebuildRounds.
        delegateAdapters.put(AdapterConstants.GAME, GameDelegateAdapter(listener, 2))
        delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())

        // Add the initial loading item
        items.add(loadingItem)

        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateAdapters[viewType]!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateAdapters[getItemViewType(position)]!!.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    fun rebuildRounds(competition: CompetitionInformation){
        // This local list shadows the field, so the adapter's rows change only after the new list
        // is fully built.
        val items = mutableListOf<ViewType>()
        // Example: round A with 2 played games and 1 game to play, plus round B with no games,
        // gives 5 rows: title A, 2 played, 1 to play, title B. A null rounds list leaves no rows
        // at all, not even the loading row.
        competition.competition.rounds?.sorted()?.forEach { round ->
            items.add(TitleItem(round.name, null, AdapterConstants.TITLE))
            // Null and empty game lists add nothing, but the round still keeps its title row.
            if(round.gamesPlayed != null && round.gamesPlayed.isNotEmpty())
                items.addAll(round.gamesPlayed)
            if(round.gamesToPlay != null && round.gamesToPlay.isNotEmpty())
                items.addAll(round.gamesToPlay)
        }
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun isLoading(){
        this.items.clear()
        this.items.add(loadingItem)
        notifyDataSetChanged()
    }

    private class LoadingItem : ViewType {
        override fun getViewType() = AdapterConstants.LOADING
    }
}
