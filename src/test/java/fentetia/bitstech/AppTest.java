package fentetia.bitstech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.model.User;
import fentetia.bitstech.utility.Utility;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test class against a fresh stand-in betting server (stubs/), started from its data
 * file on a free port of this machine, and gives the tests a user's way of waiting and looking.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    static Process server;
    protected static String address;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("stub.classpath"),
                "stub.BettingServer", String.valueOf(port), System.getProperty("stub.data")).inheritIO().start();
        address = "127.0.0.1:" + port;
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                assertTrue("stub server did not start", i < 200);
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** The app keeps its session in statics, which outlive one test here as they would one start. */
    @Before
    public void resetSession() {
        Utility.web_ip = "";
        Utility.lang = "0";
        Utility.TempUser = new User();
        Utility.MixBetTreeMap = new TreeMap<>();
        Utility.betMatchList = new ArrayList<>();
        Utility.handiMatchList = new ArrayList<>();
        MainActivity.filterBy = "league";
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Saves the server address as the address dialog does. */
    public static void saveAddress() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Utility.keyIPAddress, address).commit();
    }

    /** The next activity the given one started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the latest dialog, or "" when it has none. */
    public static String dialogMessage() {
        TextView message = latestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
