/*
 * Holds one news item and loads the full list from the "news" endpoint. The response is parsed as
 * a JSON array of objects with id, title and content_short fields.
 */
package ixvizo.ir.tvtostandards

import java.io.IOException
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TNews {
    var id : Int = 0
    var title : String = ""
    var content_short : String = ""


    fun all() : ArrayList<TNews>? {
        val JSON : String
        try {
            JSON = Fetcher().getResponse("news")
        } catch (e: IOException) {
            e.printStackTrace()
            // Null marks a network failure, which callers can tell apart from an empty list.
            return null
        }
        val lst = ArrayList<TNews>()
        try {
            val ja = JSONArray(JSON)

            for (i in 0..ja.length() - 1) {
                val cc = TNews()
                val obj = JSONObject(ja.get(i).toString())
                cc.id = obj.getInt("id")
                cc.title = obj.getString("title")
                cc.content_short = obj.getString("content_short")
                lst.add(cc)
            }
        } catch (e: JSONException) {
            // A parse error ends the loop early, and the items parsed before it are still
            // returned.
            e.printStackTrace()
        }


        return lst
    }
}
