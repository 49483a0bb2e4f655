package ixvizo.ir.tvtostandards;

import com.sun.net.httpserver.HttpServer;

import api.ApiServer;
import ixvizo.ir.tvtostandards.Activities.Main.MainActivity;
import ixvizo.ir.tvtostandards.tvtostandards.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (mvn test -Dtest=AppStart): Robolectric launches the launcher activity
 * against the API stand-in, and the groups that the screen lists are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer api = ApiServer.start(0);
        System.setProperty("tvtostandards.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.waitLoaded(main, R.id.progressbar);
        System.out.println(main.getTitle() + ": " + AppTest.rows(main, R.id.rv, R.id.tvName));
        api.stop(0);
    }
}
