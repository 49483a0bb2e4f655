/*
 * Checks how the model classes fetch, parse and cache the API's answers, without any activity.
 * Each test starts a server through serve that returns one fixed body for every path. A failed
 * request is produced by stopping that server and calling again. AppTest also uses serve to get an
 * empty answer.
 */
package ixvizo.ir.tvtostandards;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the API's answers become lists. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Answers every request with the body, and points the app at it. */
    static HttpServer serve(final String body) throws IOException {
        // Port 0 takes a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(UTF_8);
            // The length is the UTF-8 byte count, which for non-ASCII text is more than the number
            // of characters.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Overwrites the property, so whichever server set it last receives the requests that
        // follow.
        System.setProperty("tvtostandards.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Test
    public void groupsAreCachedPerInstanceAndNullWhenTheRequestFails() throws IOException {
        HttpServer server = serve("[{\"id\":1,\"name\":\"a\"}]");
        TStdGrp groups = new TStdGrp();
        ArrayList<TStdGrp> first = groups.all();
        server.stop(0);
        // The same instance returns the very same list after the server stops, so the first answer
        // was cached.
        assertSame(first, groups.all());
        // A new instance has nothing cached, and its failed request gives null.
        assertNull(new TStdGrp().all());
    }

    /**
     * A full standard: id as a number and every other value as a string, as ApiServer writes them.
     */
    static final String STANDARD = "{\"id\":7,\"id_std_groups\":1,\"name\":\"n\",\"name_en\":\"e\",\"code_new\":\"c1\","
            + "\"code\":\"c2\",\"std_sum\":\"10\",\"std_sum_nazari\":\"1\",\"std_sum_amali\":\"2\",\"std_sum_karvarzi\":\"3\","
            + "\"std_sum_project\":\"4\",\"sathe_tahsilate_voroodi\":\"s\",\"pishniaz\":\"p\"}";

    @Test
    public void standardsParseToAnEmptyListOrUpToTheFirstBadItem() {
        // Both null and "" give an empty list, not null.
        assertTrue(TStd.getAll(null).isEmpty());
        assertTrue(TStd.getAll("").isEmpty());
        // The second item lacks most fields, so parsing stops there and keeps only the first.
        ArrayList<TStd> read = TStd.getAll("[" + STANDARD + ",{\"id\":8}]");
        assertEquals(1, read.size());
        assertEquals(7, read.get(0).id);
    }

    @Test
    public void standardsAreKeptPerGroupAndAFailedRequestIsNotKept() throws IOException {
        // lst is static, so it is cleared here to keep results from earlier tests out of the
        // cache.
        TStd.lst = null;
        HttpServer server = serve("[" + STANDARD + "]");
        ArrayList<TStd> group1 = TStd.all("1");
        server.stop(0);
        // Group 1 now comes from the cache even though the server is stopped.
        assertSame(group1, TStd.all("1"));
        assertTrue(TStd.all("2").isEmpty());
        server = serve("[" + STANDARD + "]");
        assertEquals(1, TStd.all("2").size());
        server.stop(0);
    }

    @Test
    public void newsAreNullWhenTheRequestFailsAndKeepTheItemsBeforeABadOne() throws IOException {
        // The second item has no title or short text.
        HttpServer server = serve("[{\"id\":1,\"title\":\"t\",\"content_short\":\"c\"},{\"id\":2}]");
        ArrayList<TNews> news = new TNews().all();
        assertEquals(1, news.size());
        assertEquals("t", news.get(0).getTitle());
        server.stop(0);
        // A fresh instance with the server stopped gets null rather than an empty list.
        assertNull(new TNews().all());
    }
}
