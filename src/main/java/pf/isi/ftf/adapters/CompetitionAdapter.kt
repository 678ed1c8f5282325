/*
 * Drives the list on a competition screen, which starts as a single loading row.
 * rebuildCompetition replaces that row with an optional standings table followed by titled
 * sections of played and upcoming games, and isLoading restores the loading row. Each item's view
 * type selects a delegate registered in init, and that delegate both creates and binds the item's
 * holder.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup

import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.model.items.TitleItem
import pf.isi.ftf.model.tps.CompetitionInformation
import pf.isi.ftf.utils.OnFragmentClickListener

class CompetitionAdapter (listener: OnFragmentClickListener)  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items : ArrayList<ViewType> = arrayListOf()
    private var delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    private val loadingItem = LoadingItem()
    /**
     * One header item is shared by all rebuilds; it holds no data and only reports the HEADER view
     * type.
     */
    private val headerItem = HeaderItem();

    init {
        this.delegateAdapters.put(AdapterConstants.TITLE, TitleDelegateAdapter(listener))
        this.delegateAdapters.put(AdapterConstants.HEADER, CompetitionTableHeaderAdapter())
        this.delegateAdapters.put(AdapterConstants.TEAM, CompetitionTableRowAdapter())
        this.delegateAdapters.put(AdapterConstants.GAME, GameDelegateAdapter(listener, 1))
        this.delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())
        this.items.add(loadingItem)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = delegateAdapters[viewType]!!.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val delegateAdapter = delegateAdapters[getItemViewType(position)]!!
        delegateAdapter.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int) = items[position].getViewType()

    fun rebuildCompetition(competition: CompetitionInformation) {
        val tmp = arrayListOf<ViewType>()
        // The standings block, a header followed by the teams, appears only when the competition
        // has standings and a non-null, non-empty team list. sorted() returns a new list in the
        // teams' natural order and leaves the source list unchanged.
        if(competition.competition.isWithStanding) {
            competition.competition.teams?.let {
                val sortedTeams = it.sorted()
                if (sortedTeams.isNotEmpty()) {
                    tmp.add(headerItem)
                    tmp.addAll(sortedTeams)
                }
            }
        }
        competition.gamesPlayed?.let {
            if(it.isNotEmpty()){
                // These titles pass COMPETITION_GAMES and the competition's cid to TitleItem,
                // where ClubAdapter passes TITLE and null.
                tmp.add(TitleItem("Dernier Résultats", null, AdapterConstants.COMPETITION_GAMES, competition.competition.cid))
                tmp.addAll(it)
            }
        }
        competition.gamesToPlay?.let {
            if(it.isNotEmpty()){
                tmp.add(TitleItem("A venir", null, AdapterConstants.COMPETITION_GAMES, competition.competition.cid))
                tmp.addAll(it)
            }
        }
        // items is replaced only after tmp is complete, and a full refresh follows.
        items.clear()
        items.addAll(tmp)
        notifyDataSetChanged()
    }

    fun isLoading() {
        items.clear()
        items.add(loadingItem)
        notifyDataSetChanged()
    }

    private class HeaderItem : ViewType {
        override fun getViewType(): Int {
            return AdapterConstants.HEADER
        }
    }

    private class LoadingItem : ViewType {
        override fun getViewType(): Int {
            return AdapterConstants.LOADING
        }
    }
}
