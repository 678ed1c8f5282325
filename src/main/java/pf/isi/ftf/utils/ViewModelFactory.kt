package pf.isi.ftf.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import pf.isi.ftf.services.RestAPI

/**
 * Gives the SharedViewModel the API it loads its feeds from.
 */
class ViewModelFactory(private val api: RestAPI) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SharedViewModel(api) as T
}
