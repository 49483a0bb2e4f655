/*
 * Holds one standard's fields and loads lists of them from JSON returned by Fetcher, keeping the
 * last list in the shared static lst. all reuses lst only when it was loaded for the same group.
 * allSearch always clears it and fetches anew. Both parse through getAll, which replaces lst with
 * a fresh list on every call.
 */
package ixvizo.ir.tvtostandards;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TStd {

    public int id;
    public int id_std_groups;
    public String name;
    public String name_en;
    public String code_new;
    public String std_sum;
    public String code;
    public String std_sum_nazari;
    public String std_sum_amali;
    public String std_sum_karvarzi;
    public String std_sum_project;
    public String sathe_tahsilate_voroodi;
    public String pishniaz;


    /**
     * Shared by all three loaders; a caller holding an earlier returned list keeps it even after a
     * later call assigns a new list to lst.
     */
    public static ArrayList<TStd> lst = null;
    /** The group whose standards lst holds; null while it holds search results or a failed fetch. */
    static String lstGroup = null;

    /**
     * Null or empty input gives an empty list. A JSON error stops parsing and returns the objects
     * read before it, since the catch lies outside the loop.
     */
    static ArrayList<TStd> getAll(String JSON) {
        lst = new ArrayList<>();
        try {
            if (JSON == null || JSON.equals("")) return lst;
            JSONArray ja = new JSONArray(JSON);

            for (int i = 0; i < ja.length(); i++) {
                TStd cc = new TStd();
                // Each element is re-read from its text, so an element that is not an object
                // raises JSONException; a missing key does the same in the getters below.
                JSONObject obj = new JSONObject(ja.get(i).toString());

                cc.id = obj.getInt("id");
                cc.name = obj.getString("name");
                cc.id_std_groups = obj.getInt("id_std_groups");
                cc.code_new = obj.getString("code_new");
                cc.std_sum = obj.getString("std_sum");
                cc.code = obj.getString("code");
                cc.std_sum_nazari = obj.getString("std_sum_nazari");
                cc.std_sum_amali = obj.getString("std_sum_amali");
                cc.std_sum_karvarzi = obj.getString("std_sum_karvarzi");
                cc.std_sum_project = obj.getString("std_sum_project");
                cc.name_en = obj.getString("name_en");
                cc.sathe_tahsilate_voroodi = obj.getString("sathe_tahsilate_voroodi");
                cc.pishniaz = obj.getString("pishniaz");

                lst.add(cc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    public static ArrayList<TStd> all(String std_grp) {
        // A list already built is returned only for the group it was fetched for.
        if (lst != null && std_grp.equals(lstGroup)) return lst;

        String JSON = null;
        try {
            JSON = new Fetcher().getResponse("std_list", std_grp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException JSON stays null: the result is empty and the next call fetches again.
        lstGroup = JSON == null ? null : std_grp;
        // Any response that arrives sets lstGroup, so even a list cut short by a parse error is
        // reused for that group.
        return getAll(JSON);
    }


    /**
     * Clearing lst and lstGroup first means a search never returns a cached list, and the next
     * call to all fetches its group again.
     */
    public static ArrayList<TStd> allSearch(String query) {
        lst = null;
        lstGroup = null;
        String JSON = null;
        if (lst != null) return lst;
        try {
            JSON = new Fetcher().getResponse("std_search", query);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getAll(JSON);
    }
}
