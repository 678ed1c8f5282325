/*
 * Holds the home screen's row list and builds it from sections that are supplied separately. Each
 * add method stores one section's data and then calls rebuildList. rebuildList recreates the whole
 * list in a fixed order and refreshes every row, so the order of the add calls never changes the
 * order of the sections. Rows are drawn by delegate adapters, looked up by each item's view type.
 * Until the first add call, the list holds only a loading row.
 */
package pf.isi.ftf.adapters

import android.util.Log
import android.view.ViewGroup

import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.model.items.TitleItem
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.model.tps.CompetitionsFeatured
import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.utils.OnFragmentClickListener

class HomeAdapter(listener: OnFragmentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * items is the only data the RecyclerView sees; getItemCount, getItemViewType and
     * onBindViewHolder all index into it.
     */
    private val items: ArrayList<ViewType>
    /**
     * Maps each view type to its delegate. An item whose type has no entry here makes the !! in
     * onCreateViewHolder or onBindViewHolder throw.
     */
    private val delegateAdapters: SparseArrayCompat<ViewTypeDelegateAdapter>

    private val loadingItem = object : ViewType {
        override fun getViewType() = AdapterConstants.LOADING
    }

    /**
     * This item carries no data; rebuildList adds it once, right after the featured competitions.
     */
    private val categoriesItem = object : ViewType {
        override fun getViewType() = AdapterConstants.CATEGORY
    }

    private var featured: CompetitionsFeatured? = null
    private var favClub: Club? = null
    private var lastEventNews: NewsItem? = null
    private var lastVideo: YoutubeItem? = null
    private val newsItemList = ArrayList<NewsItem>()

    init {
        this.delegateAdapters = SparseArrayCompat()
        delegateAdapters.put(AdapterConstants.TITLE, TitleDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.NEWS, NewsDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.CATEGORY, CompetitionTypeSectionDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.COMPETITION, FeaturedCompetitionDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.GAME, GameDelegateAdapter(listener, 0))
        delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())
        delegateAdapters.put(AdapterConstants.CLUB, ClubFavDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.YOUTUBE_VIDEO, VideoDelegateAdapter(listener,true))
        this.items = ArrayList()
        // The loading row lasts only until rebuildList first runs. rebuildList never adds it back,
        // so it is gone even when every section is empty.
        this.items.add(loadingItem)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateAdapters[viewType]!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateAdapters[getItemViewType(position)]!!.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }


    fun addNews(feed: List<NewsItem>) {
        Log.d("GEGE2","addNews()")
        newsItemList.clear()
        // Keeps at most three items: a feed of 5 gives its first 3, a feed of 2 gives both, and an
        // empty feed removes the news section.
        if (feed.size > 3) {
            newsItemList.addAll(feed.subList(0, 3))
        } else {
            newsItemList.addAll(feed)
        }
        rebuildList()
    }

    fun addFeatured(featured: CompetitionsFeatured) {
        Log.d("GEGE2","addFeatured()")
        this.featured = featured
        rebuildList()
    }

    fun addFav(club: Club?) {
        this.favClub = club
        rebuildList()
    }

    fun addLastEventNews(eventNews: NewsItem?) {
        this.lastEventNews = eventNews
        rebuildList()
    }

    fun addLastVideo(video: YoutubeItem?) {
        this.lastVideo = video
        rebuildList()
    }

    private fun rebuildList(){
        val newList = ArrayList<ViewType>()
        if (newsItemList.isNotEmpty()) {
            newList.add(TitleItem("Actualités", null, AdapterConstants.NEWS, -1))
            newList.addAll(newsItemList)
        }
        // A null club, which addFav accepts, removes this section on the next rebuild.
        favClub?.let {
            newList.add(TitleItem("Mon Club", null, AdapterConstants.CLUB, null))
            newList.add(it)
        }
        featured?.let {
            // An empty competition list hides the whole block, including the category row and the
            // recent results, even when gamesPlayed has games.
            if (it.competitions.isNotEmpty()) {
                newList.add(TitleItem("Compétitions", null, AdapterConstants.COMPETITION, null))
                newList.addAll(it.competitions)
                newList.add(categoriesItem)
                if (!it.gamesPlayed.isNullOrEmpty()) {
                    newList.add(TitleItem("Derniers Résultats", null, AdapterConstants.GAME, null))
                    newList.addAll(it.gamesPlayed)
                }
            }
        }
        lastVideo?.let {
            newList.add(TitleItem("Vidéos", null, AdapterConstants.YOUTUBE_VIDEO, -1))
            newList.add(it)
        }
        lastEventNews?.let {
            newList.add(TitleItem("Evènements", null, AdapterConstants.EVENT, -1))
            newList.add(it)
        }
        items.clear()
        items.addAll(newList)
        // Every row rebinds on each add call, because no change ranges are reported.
        notifyDataSetChanged()
    }

}
