package com.telbenix.mihua.search

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.net.VideoNetViewModel
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the paging state for one search. page starts at 1, and while noMore is set, load-more
 * calls are ignored.
 */
class SearchResultModel : VideoNetViewModel() {
	private val disposables = CompositeDisposable()
	private var page = 1
	private var noMore = false
	
	override fun onCleared() {
		disposables.dispose()
	}
	
	fun search(refresh: Boolean, content: String, success: (data: ArrayList<VideoEntity>, noMore: Boolean) -> Unit,
	           fail: (error: String?) -> Unit) {
		if (refresh) {
			page = 1
			noMore = false
			// A request is sent only when the active network reports connected. Otherwise only a
			// toast is shown and neither success nor fail is called.
			var cm = App.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			var activeNetInfo: NetworkInfo? = cm.activeNetworkInfo
			if (activeNetInfo != null && activeNetInfo.isConnected
					&& activeNetInfo.state == NetworkInfo.State.CONNECTED) {
				searchVideos(content, page, SearchResultSuccessCallback(this, success),
						SearchFailForwarder(fail))
			} else {
				AppUtils.showToast(App.app.resources.getString(R.string.no_net_error))
			}
		} else {
			// The noMore flag is changed only through setNoMore, so a caller that never clears
			// it blocks every later load-more.
			if (!noMore) {
				// page advances only when the request is sent; without a network the load-more fails.
				var cm = App.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
				var activeNetInfo: NetworkInfo? = cm.activeNetworkInfo
				if (activeNetInfo != null && activeNetInfo.isConnected
						&& activeNetInfo.state == NetworkInfo.State.CONNECTED) {
					searchVideos(content, ++page, SearchFilterSuccessCallback(this, success),
							SearchResultFailForwarder(fail))
				} else {
					AppUtils.showToast(App.app.resources.getString(R.string.no_net_error))
					fail(null)
				}
			}
		}
	}

	companion object {
		// False when the video's category, id or area is on one of the stored "&"-separated block lists
		@JvmStatic
		fun shouldShow(model: SearchResultModel, vod: VideoEntity): Boolean {
			var blackClass = PrefsStore.getInstance().blackClass
			var blackMovie = PrefsStore.getInstance().blackMovie
			var blackArea = PrefsStore.getInstance().blackArea
			// Each list is split on "&" and matched by exact string equality, and a null or empty
			// list is skipped. The class list is compared with vod_cid, the movie list with vod_id.
			if (!TextUtils.isEmpty(blackClass)) {
				var classArray = blackClass!!.split("&")
				if (classArray.isNotEmpty()) {
					for (sp in classArray) {
						if (sp == vod.vod_cid.toString()) {
							return false
						}
					}
				}
			}
			if (!TextUtils.isEmpty(blackMovie)) {
				var movieArray = blackMovie!!.split("&")
				if (movieArray.isNotEmpty()) {
					for (sp in movieArray) {
						if (sp == vod.vod_id.toString()) {
							return false
						}
					}
				}
			}
			if (!TextUtils.isEmpty(blackArea)) {
				var movieArray = blackArea!!.split("&")
				if (movieArray.isNotEmpty()) {
					for (sp in movieArray) {
						if (sp == vod.vod_area) {
							return false
						}
					}
				}
			}
			return true
		}
		
		/**
		 * Exposes the private noMore flag to code outside this class.
		 */
		@JvmStatic
		fun isNoMore(model: SearchResultModel): Boolean {
			return model.noMore
		}
		
		@JvmStatic
		fun setNoMore(model: SearchResultModel, noMore: Boolean) {
			model.noMore = noMore
		}
	}
}
