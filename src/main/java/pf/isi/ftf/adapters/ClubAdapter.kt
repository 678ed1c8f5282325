/*
 * Drives the list on a club screen, which starts as a single loading row; rebuildClub replaces it
 * with titled sections of played and upcoming games, and isLoading brings the loading row back.
 * Each item's getViewType picks a delegate from the table filled in init, and that delegate both
 * creates and binds the item's holder.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup

import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.model.items.TitleItem
import pf.isi.ftf.model.tps.ClubInformation
import pf.isi.ftf.utils.OnFragmentClickListener

class ClubAdapter(listener: OnFragmentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<ViewType> = arrayListOf()
    private var delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    private val loadingItem = LoadingItem()

    init {
        this.delegateAdapters.put(AdapterConstants.TITLE, TitleDelegateAdapter(listener))
        this.delegateAdapters.put(AdapterConstants.GAME, GameWithCompetitionDelegateAdapter(listener, 3))
        this.delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())
        this.items.add(loadingItem)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The !! throws if an item reports a view type that was not registered in init; only TITLE,
     * GAME and LOADING are registered.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = delegateAdapters[viewType]!!.onCreateViewHolder(parent)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val delegateAdapter = delegateAdapters[getItemViewType(position)]!!
        delegateAdapter.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int) = items[position].getViewType()

    /**
     * The new list is built in tmp and swapped in whole before a full refresh; a null or empty
     * games list adds no heading. Example: two played games and none upcoming give three rows, one
     * title followed by two games.
     */
    fun rebuildClub(club: ClubInformation) {
        val tmp = arrayListOf<ViewType>()
        club.gamesPlayed?.let {
            if(it.isNotEmpty()){
                tmp.add(TitleItem("Dernier Résultats", null, AdapterConstants.TITLE, null))
                tmp.addAll(it)
            }
        }
        club.gamesToPlay?.let {
            if(it.isNotEmpty()){
                tmp.add(TitleItem("A venir", null, AdapterConstants.TITLE, null))
                tmp.addAll(it)
            }
        }
        items.clear()
        items.addAll(tmp)
        notifyDataSetChanged()
    }

    /**
     * Drops all current rows and shows only the shared loading item, for example while new club
     * data is fetched.
     */
    fun isLoading() {
        items.clear()
        items.add(loadingItem)
        notifyDataSetChanged()
    }

    private class LoadingItem : ViewType {
        override fun getViewType(): Int {
            return AdapterConstants.LOADING
        }
    }
}
