/*
 * Fetches response bodies as text over HTTP with OkHttp, building URLs from a base address read
 * from a system property. Both getResponse overloads form an "Ajax/" URL and hand it to
 * getHttp3Callback, which builds one cached client per Fetcher instance on first use and then runs
 * the request synchronously. Building that client reads the shared static ctx, so ctx must be set
 * before the first request.
 */
package ixvizo.ir.tvtostandards

import android.content.Context
import android.util.Log

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class Fetcher {

    companion object {
        /**
         * Must be assigned before any Fetcher's first request, because the client build
         * dereferences it with !! to get the cache directory.
         */
        var ctx : Context? = null
    }

    internal var client: OkHttpClient? = null
    /**
     * The default applies only when the property is unset; it must end with a slash since paths
     * are appended to it directly.
     */
    val BaseUrl = System.getProperty("tvtostandards.api", "http://api.example/")


    @Throws(IOException::class)
    fun getResponse(action : String) : String {
        return getHttp3Callback(BaseUrl + "Ajax/" + action ,null)
    }

    @Throws(IOException::class)
    fun getResponse(action : String , param1 : String) : String {
        // For example, action "news" with param1 "5" gives BaseUrl + "Ajax/news/5".
        return getHttp3Callback(BaseUrl + "Ajax/" + action + "/" + param1,null)
    }


    @Throws(IOException::class)
    fun getHttp3Callback(url : String , rb : RequestBody?): String {

        // The client lives on the instance, so each new Fetcher() builds its own client over the
        // same cache directory.
        if(client == null) {
            val cacheSize = 2 * 1024 * 1024 // 2 MiB
            val cache = Cache(ctx!!.cacheDir, cacheSize.toLong())
            client = OkHttpClient.Builder().cache(cache)

                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build()

        }

        val b = Request.Builder()
        b.url(url)
        // With no body the builder keeps its default GET; a non-null body makes it a POST.
        if(rb != null)
            b.post(rb)
        val request  = b.build()
        val response = client!!.newCall(request ).execute()

        if (response.cacheResponse() != null) {
            Log.d("OkHttpClient", "Response From Cache " + response.cacheResponse()!!.toString())
        } else {
            Log.d("OkHttpClient", "Response From Network " + response.networkResponse()!!.toString())
        }

        // string() reads the whole body into memory and closes it.
        return response.body()!!.string()

    }

}
