/*
 * Plays a YouTube video chosen by the navigation arguments inside a child player fragment, under a
 * toolbar titled from those same arguments. onCreateView inflates the layout once and afterwards
 * returns the cached view. onActivityCreated then finds or adds the player fragment, installs the
 * toolbar as the activity's action bar and starts player initialization. onResume uses mActivity,
 * which is only set in onActivityCreated, so that method must run first.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.utils.inflate

/**
 * Plays a YouTube video passed in through the navigation arguments.
 */
class YoutubeFragment : Fragment() {

    companion object {
        private const val API_KEY = "YOUR_YOUTUBE_API_KEY"
    }

    /**
     * Kept across view recreations so that the same inflated layout is returned again; it stays
     * unset until onCreateView first runs.
     */
    lateinit var myView: View
    private val args: YoutubeFragmentArgs by navArgs()
    private lateinit var mActivity: MainActivity


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (!::myView.isInitialized) {
            // A null container gives null here, and the non-null assertion on the next line then
            // throws.
            val view = container?.inflate(R.layout.fragment_youtube)
            myView = view!!
        }
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A recreated screen gets back the player it held, so a new one is added only when there
        // is none.
        val youTubePlayerFragment = childFragmentManager.findFragmentById(R.id.youtube_layout) as YouTubePlayerSupportFragmentX?
            ?: YouTubePlayerSupportFragmentX.newInstance().also {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.youtube_layout,
                        it
                    ).commit()
            }

        // The cast throws if the host activity is not a MainActivity; the field is read again in
        // onResume to show the up button.
        mActivity = activity as MainActivity
        mActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        val actionBar = requireView().findViewById<Toolbar>(R.id.toolbar)
        actionBar.title = args.videoTitle

        // The outcome of initialization arrives through one of the two listener methods below.
        youTubePlayerFragment.initialize(
            API_KEY,
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider,
                    youTubePlayer: YouTubePlayer,
                    wasRestored: Boolean
                ) {
                    // When wasRestored is true, the player has resumed its earlier state. Only a
                    // new player gets the style set, loads args.videoId and starts playback, so a
                    // restored player does not restart the video.
                    if (!wasRestored) {
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                        youTubePlayer.loadVideo(args.videoId)
                        youTubePlayer.play()
                    }
                }

                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider,
                    youTubeInitializationResult: YouTubeInitializationResult
                ) {
                    // The failure result's text is shown to the user in a long toast and also
                    // written to the debug log.
                    var errorMessage = youTubeInitializationResult.toString()
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
                    Log.d("errorMessage:", errorMessage)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Show the up button in the action bar
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
