/*
 * Binds a single match to a game_item row: team names, scores, date or live marker, venue, and
 * bold type for the winner. GameDelegateAdapter is the delegate a parent adapter calls; it builds
 * TurnsViewHolder instances and forwards every bind variant to the plain two-argument bind.
 * Clicking a row passes the game id to the listener, together with the origin value given at
 * construction. Because RecyclerView reuses rows, each branch of bind sets the visibility and
 * typeface of the views it governs rather than relying on layout defaults.
 */
package pf.isi.ftf.adapters

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Game
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate

class GameDelegateAdapter(
    private val onGameListener: OnFragmentClickListener,
    private val origin: Int
) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TurnsViewHolder(parent, onGameListener, origin)
    }

    /**
     * Casts both arguments, so the holder must come from this delegate and the item must be a
     * Game, or a ClassCastException is thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        holder.bind(item as Game)
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) {
        onBindViewHolder(holder,item)
    }

    /**
     * The position is ignored as well.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, position: Int) {
        onBindViewHolder(holder,item)

    }

    class TurnsViewHolder(parent: ViewGroup,
                          private val onGameListener: OnFragmentClickListener,
                          private val origin:Int)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.game_item)) {

        /**
         * Reads every field from item and writes it into views found by id; the lookups repeat on
         * each bind and nothing is cached.
         */
        fun bind(item: Game) = with(itemView) {
            // A new click listener replaces the one from the row's previous bind, so the captured
            // id matches the game now shown.
            setOnClickListener {
                onGameListener.onGameSelected(item.id,origin)
            }
            with(findViewById<TextView>(R.id.equipeR)) { text = item.homeTeamName }
            // A forfeit appends " (FORF)" to that side's score, so a score of 0 becomes 0 (FORF);
            // the shootout branch below may overwrite this text.
            if (item.isHomeTeamForfeit){
                with(findViewById<TextView>(R.id.equipeRScore)) { text = item.homeTeamScore.toString() + " (FORF)" }
            }else{
                with(findViewById<TextView>(R.id.equipeRScore)) { text = item.homeTeamScore.toString() }
            }

            with(findViewById<TextView>(R.id.equipeV)) { text = item.visitorTeamName }
            if (item.isVisitorTeamForfeit){
                with(findViewById<TextView>(R.id.equipeVScore)) { text = item.visitorTeamScore.toString() + " (FORF)" }
            }else{
                with(findViewById<TextView>(R.id.equipeVScore)) { text = item.visitorTeamScore.toString() }
            }


            // Played covers both finished and live matches; only finished ones show startAtInfo
            // and get winner highlighting.
            if(item.isPlayed){
                with(findViewById<TextView>(R.id.equipeRScore)) {
                    visibility = View.VISIBLE
                }
                with(findViewById<TextView>(R.id.equipeVScore)) {
                    visibility = View.VISIBLE
                }


                // A live game hides the date with INVISIBLE, which keeps its space, shows the live
                // marker and clears any bold left from a reused row; the date text is not updated
                // here.
                if (item.isOnLive){
                    with(findViewById<TextView>(R.id.date)) {
                        visibility = View.INVISIBLE
                    }
                    with(findViewById<TextView>(R.id.live)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<TextView>(R.id.equipeR)) {
                        setTypeface(null, Typeface.NORMAL)
                    }
                    with(findViewById<TextView>(R.id.equipeRScore)) {
                        setTypeface(null, Typeface.NORMAL)
                    }
                    with(findViewById<TextView>(R.id.equipeV)) {
                        setTypeface(null, Typeface.NORMAL)
                    }
                    with(findViewById<TextView>(R.id.equipeVScore)) {
                        setTypeface(null, Typeface.NORMAL)
                    }
                }else{
                    // Finished game: the live marker uses GONE so it takes no space, and the date
                    // shows startAtInfo.
                    with(findViewById<TextView>(R.id.date)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<TextView>(R.id.live)) {
                        visibility = View.GONE
                    }
                    with(findViewById<TextView>(R.id.date)) {
                        text = item.startAtInfo
                    }

                    // Winner by regular score: 3 to 1 bolds the home name and score and sets the
                    // visitor side to NORMAL, since a recycled row may still carry bold from
                    // another game.
                    if (item.homeTeamScore > item.visitorTeamScore){
                        with(findViewById<TextView>(R.id.equipeR)) {
                            setTypeface(null, Typeface.BOLD)
                        }
                        with(findViewById<TextView>(R.id.equipeRScore)) {
                            setTypeface(null, Typeface.BOLD)
                        }
                        with(findViewById<TextView>(R.id.equipeV)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                        with(findViewById<TextView>(R.id.equipeVScore)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                    }else if(item.homeTeamScore < item.visitorTeamScore){
                        with(findViewById<TextView>(R.id.equipeR)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                        with(findViewById<TextView>(R.id.equipeRScore)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                        with(findViewById<TextView>(R.id.equipeV)) {
                            setTypeface(null, Typeface.BOLD)
                        }
                        with(findViewById<TextView>(R.id.equipeVScore)) {
                            setTypeface(null, Typeface.BOLD)
                        }
                    }else if (item.homeTeamShootoutScore != item.visitorTeamShootoutScore){

                        // Reached only when regular scores are equal, so both texts start with the
                        // same score and add each side's shootout score in parentheses, such as 2
                        // (4) and 2 (3); this replaces any " (FORF)" text set above.
                        with(findViewById<TextView>(R.id.equipeRScore)) {
                            text = item.visitorTeamScore.toString() + " " + "(" + item.homeTeamShootoutScore+ ")"
                        }

                        with(findViewById<TextView>(R.id.equipeVScore)) {
                            text = item.visitorTeamScore.toString() + " " + "(" + item.visitorTeamShootoutScore+ ")"
                        }

                        // The higher shootout score is bolded as the winner; the shootout scores
                        // differ here, so one of these two branches always runs.
                        if (item.homeTeamShootoutScore > item.visitorTeamShootoutScore){
                            with(findViewById<TextView>(R.id.equipeR)) {
                                setTypeface(null, Typeface.BOLD)
                            }
                            with(findViewById<TextView>(R.id.equipeRScore)) {
                                setTypeface(null, Typeface.BOLD)
                            }
                            with(findViewById<TextView>(R.id.equipeV)) {
                                setTypeface(null, Typeface.NORMAL)
                            }
                            with(findViewById<TextView>(R.id.equipeVScore)) {
                                setTypeface(null, Typeface.NORMAL)
                            }
                        }else if(item.homeTeamShootoutScore < item.visitorTeamShootoutScore){
                            with(findViewById<TextView>(R.id.equipeR)) {
                                setTypeface(null, Typeface.NORMAL)
                            }
                            with(findViewById<TextView>(R.id.equipeRScore)) {
                                setTypeface(null, Typeface.NORMAL)
                            }
                            with(findViewById<TextView>(R.id.equipeV)) {
                                setTypeface(null, Typeface.BOLD)
                            }
                            with(findViewById<TextView>(R.id.equipeVScore)) {
                                setTypeface(null, Typeface.BOLD)
                            }
                        }
                    }else{
                        // Equal regular and shootout scores, such as 1 to 1 with 0 to 0, mark no
                        // winner, so all four views go back to NORMAL.
                        with(findViewById<TextView>(R.id.equipeR)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                        with(findViewById<TextView>(R.id.equipeRScore)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                        with(findViewById<TextView>(R.id.equipeV)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                        with(findViewById<TextView>(R.id.equipeVScore)) {
                            setTypeface(null, Typeface.NORMAL)
                        }
                    }

                }

            }else{
                // Unplayed game: both scores are removed with GONE and their typefaces are left as
                // they were, since they are not visible, while the names are reset to NORMAL.
                with(findViewById<TextView>(R.id.equipeRScore)) {
                    visibility = View.GONE
                }
                with(findViewById<TextView>(R.id.equipeVScore)) {
                    visibility = View.GONE
                }

                with(findViewById<TextView>(R.id.equipeR)) {
                    setTypeface(null, Typeface.NORMAL)
                }
                with(findViewById<TextView>(R.id.equipeV)) {
                    setTypeface(null, Typeface.NORMAL)
                }
                // The date is shown with the start info and the live marker is removed, the same
                // as for a finished game.
                with(findViewById<TextView>(R.id.date)) {
                    visibility = View.VISIBLE
                }
                with(findViewById<TextView>(R.id.live)) {
                    visibility = View.GONE
                }
                with(findViewById<TextView>(R.id.date)) {
                    text = item.startAtInfo
                }
            }

            // The venue line is written on every path, as @ followed by item.stadium.
            with(findViewById<TextView>(R.id.lieu)) { text = "@"+item.stadium }
        }
    }
}
