/*
 * Holds one standards group and loads the group list from the "std_groups" endpoint. The result is
 * cached in lst on the instance, so repeated all() calls on the same object skip the network,
 * while a new TStdGrp() fetches again.
 */
package ixvizo.ir.tvtostandards

import java.io.IOException
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TStdGrp {

    var id: Int = 0
    var name :String = ""

    internal var lst: java.util.ArrayList<TStdGrp>? = null

    fun all(): java.util.ArrayList<TStdGrp>? {

        // A failed fetch leaves lst null, so the next call on the same instance tries again.
        if (lst != null) {
            return lst
        }

        val JSON : String
        try {
            JSON = Fetcher().getResponse("std_groups")
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // lst is assigned before parsing, so if parsing fails partway, the partial list is cached
        // and returned from then on.
        lst = ArrayList<TStdGrp>()
        try {
            val ja = JSONArray(JSON)

            for (i in 0..ja.length() - 1) {
                val cc = TStdGrp()
                val obj = JSONObject(ja.get(i).toString())
                cc.id = obj.getInt("id")
                cc.name = obj.getString("name")
                // Entries whose name is exactly "-" are skipped.
                if (cc.name != "-")
                    lst!!.add(cc)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return lst
    }

    companion object
}
